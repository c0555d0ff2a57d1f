/*
 * Shows one mixed list of wallpapers and native ads in a RecyclerView. The view type comes from
 * each element's runtime class. onCreateViewHolder inflates a matching layout and uses the
 * inflated row itself as the holder's view. onBindViewHolder sets an ad row's headline, or loads a
 * thumbnail with Picasso and wires the tap that opens the large image.
 */
package privaria.flowerslivewallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The wallpaper grid: a thumbnail row for each Images, which opens ViewImageActivity with its large image, and a
 * headline row for each native ad.
 */
public class CustomeAdPctAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_AD = 1;

    private final Context mContext;
    private final List<Object> mItems;

    public CustomeAdPctAdapter(Context context, List<Object> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Only UnifiedNativeAd counts as an ad; any other element is treated as Images and cast
        // when bound, so the list must hold nothing else.
        return mItems.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int layout = viewType == TYPE_AD ? R.layout.row_native_ad : R.layout.row_thumb;
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract;
        // the row is reached through itemView.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        if (item instanceof UnifiedNativeAd) {
            ((TextView) holder.itemView).setText(((UnifiedNativeAd) item).getHeadline());
            return;
        }
        final Images image = (Images) item;
        Picasso.get().load(image.thumb).into((ImageView) holder.itemView);
        // The listener is set again on every bind, so a recycled row opens the image now bound to
        // it and not its earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViewImageActivity.class);
                // ViewImageActivity reads the large image's URL under "full_url".
                intent.putExtra("full_url", image.image);
                mContext.startActivity(intent);
            }
        });
    }
}

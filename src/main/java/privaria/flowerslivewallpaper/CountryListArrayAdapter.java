/*
 * Turns each FlyColor into a list row: getView takes a recycled row or inflates row_color, then
 * fills its image and name from the item at that position.
 */
package privaria.flowerslivewallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the butterfly colour dialog, each with the colour's image and name.
 */
public class CountryListArrayAdapter extends ArrayAdapter<FlyColor> {

    public CountryListArrayAdapter(Context context, List<FlyColor> colors) {
        super(context, R.layout.row_color, colors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, since a recycled row already holds the row_color
        // views; passing false attaches nothing to parent yet.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.row_color, parent, false);
        }
        FlyColor color = getItem(position);
        ((ImageView) row.findViewById(R.id.color_image)).setImageDrawable(color.drawable);
        ((TextView) row.findViewById(R.id.color_name)).setText(color.name);
        return row;
    }
}

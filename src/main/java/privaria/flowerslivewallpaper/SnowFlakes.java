/*
 * Animates falling snow as a list of white ovals with random position, size and opacity. Each
 * updateEffect call creates the flakes on its first run. After that, each call moves every flake
 * down by a speed read through GetData and sideways by a cosine sway plus the wind value, wrapping
 * at the edges, and draw paints the current positions. setIntensity rebuilds the list at once, and
 * destroy drops it so later updates and draws do nothing.
 */
package privaria.flowerslivewallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnowFlakes implements SnowEffect {
	private List<SnowFlakeData> lista;
	/**
	 * Serves both as the creation loop counter and as a flag: createSnow leaves it at
	 * numberOfFlakes, so updateEffect rebuilds only while it is 0 (every frame when the intensity
	 * is 0).
	 */
	private int count = 0;
	private int movieWidth = 1100;
	private int movieHeight = 800;
	
	private int numberOfFlakes = 200;
	private int minimalSnow;
	private int maximalSnow;
	private int wind = 0;
	private Context mContext;
	private int speed=4;

	/**
	 * minimalFlakeSize must be less than maximumFlakeSize, because their difference is passed to
	 * Random.nextInt, which rejects zero or negative bounds.
	 */
	public SnowFlakes(int minimalFlakeSize, int maximumFlakeSize,Context mContext) {
		this.lista = new ArrayList<SnowFlakeData>();
		this.minimalSnow = minimalFlakeSize;
		this.maximalSnow = maximumFlakeSize;
		this.mContext=mContext;
	}

	@Override
	public int getTipo() {
		return TIPO_EFEITO;
	}

	@Override
	public double intersects(float actualX, float actualY) {
		return INTERSECTS_FALSE;
	}

	@Override
	public void draw(Canvas canvas, int actualX, int actualY) {
		this.draw(canvas);

	}

	private void createSnow() {
		if (lista == null) {
			lista = new ArrayList<SnowFlakeData>();
		}
		lista.clear();
		for (count = 0; count < numberOfFlakes; count++) {
			Random r = new Random();
			SnowFlakeData flake = new SnowFlakeData();
			flake._x = r.nextInt(movieWidth);
			flake._y = r.nextInt(movieHeight);
			// k lies in [-π, 0), and each update adds k/180·π to rad, so every flake sways at its
			// own slow cosine rate.
			flake.k = (Math.random() * Math.PI) - Math.PI;
			flake.alpha = r.nextInt(20) + 90;
			// Alpha ranges from 90 to 109. Sizes fall in [min, max-1]; with 4 and 10, a flake is 4
			// to 9 pixels on each axis.
			flake.largura = minimalSnow + r.nextInt(maximalSnow - minimalSnow);
			flake.altura = minimalSnow + r.nextInt(maximalSnow - minimalSnow);
			lista.add(flake);
		}

	}

	@Override
	public void setIntensity(int quantity) {
		numberOfFlakes = quantity;
		createSnow();
	}

	@Override
	public void setDirection(int windDirection) {
		wind = windDirection;
	}

	@Override
	public int getDirection() {
		return wind;
	}

	@Override
	public void updateEffect(int width, int height ) {
		movieWidth = width;
		movieHeight = height;
		
		if(count==0){
			createSnow();
		}
		if (lista == null)
			return;
		for (SnowFlakeData flake : lista) {
			flake.updateSnowPosition();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);

		if (lista == null)
			return;
		for (SnowFlakeData flake : lista) {
			paint.setAlpha(flake.alpha);
			// Integer halving means a width of 9 gives a radius of 4, so the oval is 8 pixels
			// wide, centred on the flake.
			int raioAltura = flake.altura / 2;
			int raioLargura = flake.largura / 2;
			RectF r = new RectF((int) flake._x - raioLargura, (int) flake._y
					- raioAltura, (int) flake._x + raioLargura, (int) flake._y
					+ raioAltura);
			canvas.drawOval(r, paint);
		}

	}

	@Override
	public int getIntensity() {
		return numberOfFlakes;
	}

	@Override
	public void destroy() {
		if (lista != null) {
			lista.clear();
		}
		lista = null;

	}

	class SnowFlakeData {
		double rad;
		double k;
		double _x;
		double _y;
		int alpha;
		int altura;
		int largura;

		public void updateSnowPosition() {
			speed=GetData.getSpeed(mContext, "Snow_Flakes_speed");
			
			rad += ((k / 180) * Math.PI);
			// Wind is subtracted, so DIRECTION_RIGHT (-6) moves a flake about 6 pixels right per
			// update and DIRECTION_LEFT (6) moves it left.
			_x -= Math.cos(rad) + wind;
			_y += speed;
			// lado vertical
			if (_y >= movieHeight) {
				_y = -5;
			}
			if (_x >= movieWidth)
				_x = 1;
			if (_x <= 0) {
				_x = movieWidth - 1;
			}
		}
	}

	@Override
	public void storePoint(float actualX, float actualY) {

	}

	@Override
	public void setSelected(boolean isSelected) {

	}

	@Override
	public int getVelocity() {
return  GetData.getSpeed(mContext, "Snow_Flakes_speed");
	}

	@Override
	public void setVelocity() {
		speed=GetData.getSpeed(mContext, "Snow_Flakes_speed");
		
	}

}

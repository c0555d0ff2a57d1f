/*
 * Declares the snow animation contract on top of SnowInflater: wind direction constants, intensity
 * and speed accessors, a per-frame update, drawing and teardown.
 */
package privaria.flowerslivewallpaper;

import android.graphics.Canvas;

public interface SnowEffect extends SnowInflater {

	int DIRECTION_DOWN = 0;
	int DIRECTION_RIGHT = -6;
	int DIRECTION_LEFT = 6;

	void setDirection(int direction);

	int getDirection();

	void updateEffect(int width, int height);

	void setIntensity(int intensity);

	int getIntensity();
	
	int getVelocity();
	
	void setVelocity();

	void draw(Canvas canvas);

	void destroy();
}

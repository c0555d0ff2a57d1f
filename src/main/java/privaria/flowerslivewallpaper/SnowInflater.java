/*
 * Declares a drawable-item contract with type codes, a hit test that returns INTERSECTS_FALSE on a
 * miss, point storing, selection, drawing and teardown.
 */
package privaria.flowerslivewallpaper;

import android.graphics.Canvas;

public interface SnowInflater {

	int TIPO_ROSTO = 1;

	int TIPO_TEXT = 2;

	int TIPO_BITMAP = 3;

	int TIPO_MOLDURA = 4;

	int TIPO_EFEITO = 5;
	int TIPO_FREE_DRAW =6;

	double INTERSECTS_FALSE = -1;

	int getTipo();

	double intersects(float actualX, float actualY);

	void storePoint(float actualX, float actualY);

	void setSelected(boolean isSelected);

	void draw(Canvas canvas, int velocity, int amount);

	void destroy();

}

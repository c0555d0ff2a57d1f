package privaria.flowerslivewallpaper;

import java.util.Random;

/**
 * A butterfly: it drifts up the screen with a sideways sway until it leaves it, and is then placed anew with init.
 */
public class bFlyApp {
    public int x;
    public int y;
    public String color;
    private int stepX;
    private int stepY;
    private int distOrigin = 0;
    private final Random random = new Random();

    public bFlyApp(int x, int y, String color) {
        this.color = color;
        init(x, y);
    }

    /**
     * Starts the butterfly from a new point, in a new direction: 1 to 3 px up and -2 to 2 px sideways a step.
     */
    public void init(int x, int y) {
        distOrigin = 0;
        this.x = x;
        this.y = y;
        stepX = random.nextInt(5) - 2;
        stepY = -1 - random.nextInt(3);
    }

    /**
     * One step of its path; every 16 steps the sway turns the other way.
     */
    public synchronized void move() {
        distOrigin++;
        if (distOrigin % 16 == 0) {
            stepX = -stepX;
        }
        x += stepX;
        y += stepY;
    }
}

package privaria.flowerslivewallpaper;

/**
 * A light: it fades in from transparent to full and back out over its life, counted in ticks.
 */
public class bFly {
    public int x;
    public int y;
    public float radius;
    public int alpha = 0;
    public int color;
    private final int life;
    private int age = 0;

    public bFly(int x, int y, float size, int color, int life) {
        this.x = x;
        this.y = y;
        this.radius = size / 2;
        this.color = color;
        this.life = life;
    }

    /**
     * Ages the light by one tick; alpha peaks at 255 halfway through its life and is 0 at its end.
     */
    public void tick() {
        age++;
        float half = life / 2f;
        alpha = Math.max(0, Math.round(255 * (1 - Math.abs(age - half) / half)));
    }

    public boolean isDone() {
        return age >= life;
    }
}

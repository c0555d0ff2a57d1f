/*
 * Tracks a point that starts at a given position and moves down from it, keeping its size.
 */
package privaria.flowerslivewallpaper;

public class bDrops {
    public int xf;
    public int yf;
    private int initfX;
    private int initfY;
    public int distOrigin=0;
    public int size=0;
    public bDrops(int xf, int yf, int size){
        initf(xf,yf,size);
    }
    public void initf(int xf, int yf, int size){
        distOrigin=0;
        this.xf=xf;
        this.initfX=xf;
        this.yf=yf;
        this.initfY=yf;
        this.size=size;
    }
    /**
     * Each call adds 2 to distOrigin, so after three calls yf is initfY plus 6 while xf stays
     * unchanged.
     */
    public synchronized void move(){
        distOrigin+=2;
        yf=initfY+distOrigin;
    }
}

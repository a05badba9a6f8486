import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The player's soldier; the keys move it and the enemies aim at it.
public final class Player extends Sprite {

    /**
     * These flags are static and shared by every Player, so each new World resets them in its
     * constructor before the loop starts.
     */
    public static boolean playerDead = false;
    public static boolean playerHit = false;
    public static boolean flashing = false;
    public static int playerTimer = 0;

    public Player(int x, int y, int width, int height, int MaxareaWidth, int MaxareaHeight) {
        super((Image[]) null, x, y, width, height, 0, false, 0, 0, MaxareaWidth, MaxareaHeight);
    }

    // No art exists for the player, so its frame box is filled; while flashing odd ticks skip it.
    public boolean draw2(Graphics g) {
        // World.tick advances once per 50 ms step, so a flashing player is drawn on even ticks
        // only and blinks at 10 Hz.
        if (!flashing || World.tick % 2 == 0) {
            g.setColor(0, 120, 0);
            g.fillRect(posX, posY, frameWidth, frameHeight);
        }
        return true;
    }
}

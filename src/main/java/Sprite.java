import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Sprite Class is a GENERIC OBJECT or Entity that is part of the game
public class Sprite {

// Frame and animation support 
    private Image[] frames;
    protected int posX;
    protected int posY;
    protected int frameWidth;
    protected int frameHeight;
    public byte kind; // Object kind 
    public int stage; // Object state
    public int anchor;
    protected int velX;
    protected int velY;
    private int frameIndex;
    private int animCount;
    private int areaWidth;
    private int areaHeight;
    protected boolean finished = false;

    public Sprite() {
    }


//Constructor with single image; starts without velocity
    public Sprite(Image image, int x, int y, int width, int height, int anchor, boolean finished, int velx, int vely, int MaxareaWidth, int MaxareaHeight) {
        this.frames = new Image[1];
        this.frames[0] = image;
        this.frameWidth = width;
        this.frameHeight = height;
        this.anchor = anchor;
        this.finished = finished;

        frameIndex = 0;
        animCount = 0;

        this.areaWidth = MaxareaWidth;
        this.areaHeight = MaxareaHeight;

        setVelocity(0, 0);
        setPosition(x, y);
    }

    public Sprite(Image[] frames, int x, int y, int width, int height, int anchor, boolean finished, int velx, int vely, int MaxareaWidth, int MaxareaHeight) {
        this.frames = frames;
        this.frameWidth = width;
        this.frameHeight = height;
        this.anchor = anchor;
        this.finished = finished;

        // Set up animation support - start on first frame
        frameIndex = 0;
        animCount = 0;

        // Save screen size and velocity
        this.areaWidth = MaxareaWidth;
        this.areaHeight = MaxareaHeight;

        setVelocity(velx, vely);
        setPosition(x, y);
    }

    public final void setVelocity(int vx, int vy) {
        this.velX = vx;
        this.velY = vy;
    }

    public final void setPosition(int x, int y) {

        this.posX = x;
        this.posY = y;

    }

 // Drawing 
    public boolean draw2(Graphics g) {
        // The base sprite draws nothing; Projectile supplies its own drawing.
        return true;
    }

    public boolean isActive() {
        return true;
    }

 // Update position, and check for leaving the area
    public boolean update() {
        boolean blFinishStatus = false;
        try {
            // Check for out-of-bounds, off ends of screen
            int x = this.posX;
            int y = this.posY;

            // Velocity is zeroed before the move below, so a sprite found outside the area stays
            // where it is.
            if (x < 0 || x > areaWidth - frameWidth) {
                x = Math.max(0, Math.min(x, areaWidth - frameWidth));
                // Stop moving 
                setVelocity(0, 0);
                // Mark as finished
                finished = true;
            }
            if (y < 0 || y > areaHeight - frameHeight) {
                y = Math.max(0, Math.min(y, areaHeight - frameHeight));
                // Stop moving 
                setVelocity(0, 0);
                // Mark as finished
                finished = true;
            }
            // Moves by velocity once per call; the method returns true unless an exception occurs.
            setPosition(this.posX + velX, this.posY + velY);
            blFinishStatus = true; 
        } catch (Exception err) {
            System.out.println("Err in Sprite Update :" + err);
        }

        return blFinishStatus;
    }
}

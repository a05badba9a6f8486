/*
 * Models projectiles as Sprites whose kind picks both the picture and the motion rule. draw2
 * paints the current kind and stage, then calls update, so one draw2 per frame advances a
 * projectile once. update applies Sprite movement, shifts x by the player's stage and facing from
 * the owning World, then runs the kind's rule: leaving a range ends kinds 0 to 3, kind 5 scores
 * and can end the game, kind 30 drifts in bands, and kind 41 is a beam counting hits on the
 * player.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Defines a projectile.
public final class Projectile extends Sprite {

    /**
     * Indexed by image, not kind: 0 enemy bullet, 1 rocket, 3 beam; slot 2 stays null. draw2 reads
     * this field directly, so loadImages must run before kinds 1, 5 or 41 are drawn.
     */
    public static Image[] images;
    /**
     * Supplies player state, facing and error messages to update and drawing.
     */
    private World owner;
    /**
     * Launch point; kinds 1 to 3 end once more than a screen width or height away from it.
     */
    private int originX = 0;
    private int originY = 0;
    /**
     * Raises the kind 30 band limits by this many pixels.
     */
    private int offset;
    private int cycle = 0;
    /**
     * Updates on which the beam overlapped the live player.
     */
    private int hitCount = 0;
    /**
     * Toggled on each draw to flicker the rocket flame and the kind 1 bullet.
     */
    private boolean flip = false;
    private boolean blink = false;
    /**
     * Position of the most recently updated kind 5 projectile while the game runs, shared by all
     * instances.
     */
    public static int lastX = 0;
    public static int lastY = 0;
    private Random random = new Random();

//**********************************
    /**
     * Construction: call super, save origin and owner
     */
    public Projectile(int x, int y, int width, int height, int offset, boolean paused, int Maxwidth, int Maxheight, int velx, int vely, byte kind, World owner) {
        super(images, x, y, width, height, 0, false, velx, vely, Maxwidth, Maxheight);
        // Set after super because the Sprite constructors do not set kind.
        this.kind = kind;
        this.originX = x;
        this.originY = y;
        this.owner = owner;
        
        this.offset = offset;
    }


   public static void loadImages() {
        try {
            // A fresh array is made on every call, so the null checks always pass and all three
            // images are loaded again.
            images = new Image[4];
            if (images[0] == null) {
                images[0] = Image.createImage("/enemybullet.png");
            }
            if (images[1] == null) {
                images[1] = Image.createImage("/rocket.png");
            }
            if (images[3] == null) {
                images[3] = Image.createImage("/beam.png");
            }
        } catch (Exception ie) {
            // On failure later slots stay null, and drawFrame reports an error when drawing them.
            System.out.println("Err in load Bg Objects:" + ie.toString());
        }
    }

    //**********************************



   /**
     * Paint the object, then update its state for the next paint
     */
    public final boolean draw2(Graphics g) {
        boolean blSt = true;
        try {
            // A finished projectile draws nothing, but update below still runs.
            if (!finished)
            {
                switch (kind) {
                    case 1:
                        // Kind 1 alternates between the 4x4 cells at source x 0 and 5, the second
                        // drawn 15 px further right.
                        if (blink) {
                            drawFrame(posX, posY + 2, 4, 4, 0, 0, images[0], g);
                            blink = false;
                        } else {
                            drawFrame(posX + 15, posY + 2, 4, 4, 5, 0, images[0], g);
                            blink = true;
                        }
                        break;
                    case 2:
                        // Kinds 2, 3, 6 and 7 are plain filled shapes; 6 draws its line right of
                        // posX and 7 left of it.
                        g.setColor(0, 0, 0);
                        g.fillRect(posX, posY, 10, 7);
                        break;

                    case 3:
                        g.setColor(0, 0, 200);
                        g.fillRect(posX, posY, 5, 5);
                        break;
                    case 5:
                        // Kind 5 draws a flickering flame cell behind the rocket, then the 14x6
                        // body from source x 14.
                        if (flip) {
                            drawFrame(posX - 8, posY, 8, 5, 0, 1, images[1], g);
                            flip = false;
                        } else {
                            drawFrame(posX - 4, posY, 4, 7, 9, 0, images[1], g);
                            flip = true;
                        }
                        drawFrame(posX, posY, 14, 6, 14, 0, images[1], g);
                        break;
                    case 6:
                        g.setColor(255, 0, 0);
                        g.fillRect(posX, posY, 20, 1);
                        break;

                    case 7:
                        g.setColor(255, 0, 0);
                        g.fillRect(posX - 20, posY, 20, 1);
                        break;
                        
                        
                    case 41:
                        // These set the box Sprite.update tests against the area: 1 px wide, 40 px
                        // tall.
                        frameWidth = 1;
                        frameHeight = 40;
                        // Stages 0 to 4 grow the beam from the cycle count, 5 to 7 are hit
                        // pictures set by the hit count, and any other stage uses the stage 4
                        // cell.
                        switch (stage) {
                            case 0:
                            case 1:
                                drawFrame(posX, posY, 9, 8, 0, 13, images[3], g);
                                break;

                            case 2:
                                drawFrame(posX, posY, 17, 16, 10, 9, images[3], g);
                                break;

                            case 3:
                                drawFrame(posX, posY, 30, 34, 28, 0, images[3], g);
                                break;

                            case 4:
                                drawFrame(posX, posY, 40, 37, 59, 0, images[3], g);
                                break;

                            case 5:
                                drawFrame(posX + 7, posY + 5, 26, 28, 0, 55, images[3], g);
                                break;

                            case 6:
                                drawFrame(posX + 4, posY - 15, 32, 56, 27, 41, images[3], g);
                                break;

                            case 7:
                                drawFrame(posX, posY - 20, 40, 62, 60, 37, images[3], g);
                                break;

                            default:
                                drawFrame(posX, posY, 40, 37, 59, 0, images[3], g);
                                break;
                        }
                        break;
                }
            }
        } catch (Exception ie) {
            // Returns false, but update below still runs.
            owner.showMessage("Err draw bullet BgObjects " + ie.toString(), true);
            blSt = false;
        }

        update();
        return blSt;
    }


    public final boolean update() {
        boolean blUpdateResult = false;

        try {

            // A beam left in a hit stage by the previous update is not moved by its velocity, so
            // it holds still while it keeps hitting.
            if (kind == 41) {
                if (stage < 5) {
                    super.update();
                }
            } else {
                super.update();
            }
            /////////////////////////////////////////////////////////////////////////////////
            //Adjustment depending on player stage 
            /////////////////////////////////////////////////////////////////////////////////
            switch (owner.players[0].stage) {
                // Player stages 1 and 6 shift every projectile 2 px, stage 2 5 px, stage 10 10 px
                // unless the player is dead; playerFacing 1 shifts left, any other value right;
                // other stages leave x alone.
                case 1:
                    if (owner.playerFacing == 1) {
                        this.posX -= 2;
                    } else {
                        this.posX += 2;
                    }
                    break;

                case 2:
                    if (owner.playerFacing == 1) {
                        this.posX -= 5;
                    } else {
                        this.posX += 5;
                    }
                    break;

                case 6:
                    if (owner.playerFacing == 1) {
                        this.posX -= 2;
                    } else {
                        this.posX += 2;
                    }
                    break;

                case 10:

                    if (Player.playerDead != true) {
                        if (owner.playerFacing == 1) {
                            this.posX -= 10;
                        } else {
                            this.posX += 10;
                        }
                    }
                    break;
            }

            /////////////////////////////////////////////////////////////////////////////////
            //Adjustment depending on bullet type 
            /////////////////////////////////////////////////////////////////////////////////
            switch (kind) {

                case 0:
                    if (posX < 0 || posX > World.screenWidth || posY < 0 || posY > World.screenHeight) {
                        finished = true;
                    }
                    break;
                case 1:
                    // With origin x 100 and screen width 240, x may run from -140 to 340 before
                    // the projectile ends.
                    if (!(posX >= originX - World.screenWidth && posX <= originX + World.screenWidth && posY >= originY - World.screenHeight && posY <= originY + World.screenHeight)) {
                        finished = true;
                    }
                    break;
                case 2:
                    if (!(posX >= originX - World.screenWidth && posX <= originX + World.screenWidth && posY >= originY - World.screenHeight && posY <= originY + World.screenHeight)) {
                        finished = true;
                    }
                    break;
                case 3:
                    if (!(posX >= originX - World.screenWidth && posX <= originX + World.screenWidth && posY >= originY - World.screenHeight && posY <= originY + World.screenHeight)) {
                        finished = true;
                    }
                    break;

                case 5:

                    if (World.running) {

                        // Facing 1 moves it 1 px right and adds 2 to the score per update;
                        // otherwise it moves 2 px left. It falls 1 px per update either way.
                        if (owner.playerFacing == 1) {
                            posX++;
                            World.score += 2;

                        } else {
                            posX -= 2;
                        }

                        posY++;
                        lastX = posX;
                        lastY = posY;

                        // Passing y 211, or being finished by Sprite.update's bounds check, ends
                        // the game and raises event 7.
                        if ((posY > 211) || (finished == true)) {
                            System.out.println("in bullet>>>>>>>>>>>" + posY);
                            World.gameOver = true;
                            owner.triggerEvent(7);

                        }

                        // A game over set anywhere, not just here, finishes the rocket.
                        if (World.gameOver) {
                            finished = true;
                        }
                    }
                    break;

                case 30:

                    // Bands are screen thirds raised by offset: height 300 and offset 20 give
                    // stage 1 above y 80, stage 2 above 180, stage 3 below that.
                    if (posY < World.screenHeight / 3 - offset) {
                        stage = 1;
                    } else if (posY < 2 * World.screenHeight / 3 - offset) {
                        stage = 2;
                    } else {
                        stage = 3;
                    }

                    switch (stage) {
                        case 1:
                            // Stage 1 drifts right 0-2 px and down 1-3 px; stage 2 drifts left
                            // instead; stage 3 jumps 5 px left or right at random.
                            posX = posX + randomRange(0, 2);
                            posY = posY + randomRange(1, 3);
                            break;
                        case 2:
                            posX = posX - randomRange(0, 2);
                            posY = posY + randomRange(1, 3);
                            break;
                        case 3:
                            if (randomRange(1, 2) == 1) {
                                posX += 5;
                            } else {
                                posX -= 5;
                            }
                            posY = posY + randomRange(1, 3);
                            break;
                        default:
                            if (randomRange(1, 2) == 1) {
                                posX += 2;
                                posY = posY + randomRange(1, 3);
                            } else {
                                posX -= 2;
                                posY = posY + randomRange(1, 3);
                            }
                            break;
                    }
                    if (posY > World.screenHeight) {
                        finished = true;
                    }
                    break;


                case 41:
                    // Cycling count for this stage 
                    if (cycle < 2 * World.screenWidth) {
                        // Counts up to twice the screen width, then wraps to 0.
                        cycle = cycle + 1;
                    } else {
                        cycle = 0;
                    }
                    // Beam States   
                    if (cycle <= 0) {
                        // Cycle 0 gives stage 1, 1 stage 2, 2 stage 3 and any later count stage 4,
                        // so the beam grows over three updates and then holds.
                        stage = 1;
                    } else if (cycle < 2) {
                        stage = 2;
                    } else if (cycle < 3) {
                        stage = 3;
                    } else {
                        stage = 4;
                    }

                    // Bullet damage. 
                    // Hit the player if the bullet intersects with the player co-ordinates 
                    {

                        boolean hit;

                        // Player 
                        int X2 = owner.players[0].posX - 19;
                        // Player box, taken 19 px left of its posX, tested against a beam box 2 px
                        // wide and 40 px tall at the beam's position.
                        int Y2 = owner.players[0].posY;
                        int W2 = owner.players[0].frameWidth;
                        int H2 = owner.players[0].frameHeight;
                        int X1 = posX;
                        int Y1 = posY;
                        int H1 = 40;
                        int W1 = 2;

                        hit = false;
                        // Boxes overlap on an axis when either start lies inside the other's span:
                        // beam x 10 against player x 5, width 10, overlaps since 10 is in [5, 15).
                        if (((X1 >= X2) && (X1 < X2 + W2)) || ((X2 >= X1) && (X2 < X1 + W1))) {
                            if (((Y1 >= Y2) && (Y1 < Y2 + H2)) || ((Y2 >= Y1) && (Y2 < Y1 + H1))) {
                                hit = true;
                            }
                        }

                        if ((hit) && (!finished) && (!Player.playerDead)) {

                            // Every overlapping update counts: hits 1-2 show stage 5, 3-5 stage 6,
                            // 6 on stage 7, and the 13th ends the beam, kills the player and
                            // resets the world tick and player timer.
                            hitCount++;
                           

                            // The beam stage advances with the number of hits 
                            if (hitCount < 3) {
                                stage = 5;
                            } else if (hitCount < 6) {
                                stage = 6;
                            } else {
                                stage = 7;

                                // Kill the player after more than 12 hits
                                if (hitCount > 12) {
                                    finished = true;
                                    Player.playerDead = true;
                                    World.tick = 0;
                                    Player.playerTimer = 0;
                                    Player.flashing = false;
                                    Player.playerHit = true;

                                }
                            }
                        }
                    }

                    // A beam leaving the bottom of the screen ends.
                    if (posY > World.screenHeight) {
                        finished = true;
                    }
                    break;

            }

            blUpdateResult = true;
        } // End Try 
        catch (Exception e) {
            System.out.println("Err update BgObj " + e);

        }
        return blUpdateResult;
    }

    private int randomRange(int min, int max) {
        // The unsigned shift makes the value non-negative and the remainder spans max - min + 1
        // values, so randomRange(1, 3) returns 1, 2 or 3.
        return min + (Math.abs(random.nextInt() >>> 1) % ((max - min) + 1));
    }

    // Draws the part of the image at (topx, topy) clipped to the given rectangle
    private void drawFrame(int x, int y, int width, int height, int topx, int topy, Image image, Graphics g) {
        try {
            // Draws the whole image shifted so its (topx, topy) lands at (x, y), clipped to the
            // cell: topx 5 and x 100 place the image at 95 and show source columns from 5.
            g.setClip(x, y, width, height);
            g.drawImage(image, x - topx, y - topy, Graphics.LEFT | Graphics.TOP);
            // Restores a full-screen clip so later drawing is not cut to this cell.
            g.setClip(0, 0, World.screenWidth, World.screenHeight);
        } catch (Exception ef) {
            owner.showMessage("Error Weapon Image drawClip::" + ef.toString(), true);
        }
    }
}

/*
 * Runs one enemy or pickup per instance. Each call to draw2 first calls update, which moves the
 * sprite according to its type and may add Projectile objects to game.projectiles, and then draws
 * the frame chosen by type, facing and the animation step kept in kind. Most types rebuild posX on
 * every tick as spawnX minus World.scrollOffset, so spawnX is a level coordinate and posX a screen
 * coordinate; types 1, 30 and 31 instead shift posX directly. The sprite sheets are static and
 * shared by all instances, so loadImages has to run before any instance draws. The explosion and
 * mine effects are static sequences driven by the shared counters explosionStep and mineStep, one
 * step per call, and they clear World.explosionActive or World.mineActive when done.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An enemy or pickup sprite. Its kind selects how it moves, when it fires at
 * the player and how it is drawn.
 */
public final class Enemy extends Sprite {

    /**
     * Selects the branch in both update and draw2; the constructor overwrites this default with
     * its kind argument. A value with no branch in draw2 (2, 16, 20, 61 and others) draws nothing
     * there, although update may still move it or set flags.
     */
    public byte type = 1;
    /**
     * Ticks since the last shot. Each type caps it (25, or 40 for type 41), so the byte never
     * overflows.
     */
    private byte shotCooldown = 20;
    /**
     * Sheet for type 41. Its 37x64 walking frames run across the top row, the firing frame sits at
     * x 177 and a death frame at x 215.
     */
    public static Image enemyImage = null;
    /**
     * The left and right soldier sheets are drawn by types 4, 10 and 14; types 5 and 7 draw a
     * 20x30 piece of the left sheet.
     */
    private static Image fireLeftImage = null;
    private static Image fireRightImage = null;
    /**
     * Loaded only while still null, so later calls to loadImages keep the first copy.
     */
    private static Image mineEffectImage = null;
    private static Image enemyActionImage = null;
    private static Image enemyDieImage = null;
    /**
     * Death frames in four rows: y 0 and 63 for types 4, 10 and 14, and y 127 and 190 for types 15
     * and 17. The first row of each pair is used when game.playerFacing is 1, the second
     * otherwise.
     */
    private static Image footDieImage = null;
    /**
     * Shared by drawExplosion and drawMineEffect, which cut different frames from it through
     * drawClippedStatic.
     */
    private static Image explosionImage = null;
    private static Image commandoLeftImage = null;
    private static Image commandoRightImage = null;
    private static Image bulletImage = null;
    /**
     * Icons for the pickup types 100 and 101. Each type alternates between two 18 or 19 px wide
     * regions while dying.
     */
    private static Image powerupImage = null;
    /**
     * Shared by all instances: drawExplosion reads it as the current step and adds one per call.
     * Steps 1 to 20 draw, and step 21 clears World.explosionActive.
     */
    public static int explosionStep = 0;
    /**
     * Shared counter for drawMineEffect: steps 1 to 21 draw, and step 22 clears World.mineActive.
     */
    public static int mineStep = 0;
    public static int spawnCount = 0;
    /**
     * Meaning depends on type. For the patrolling types, 1 and 4 are the firing stances to the
     * left and right, and 2 and 3 are the left and right walks. Types 3 and 12 use 1, 2 and 3 for
     * the left, middle and right aiming windows, and type 1 uses 0 and 1 to pick its scroll
     * compensation.
     */
    public int facing = 0;           //This will be the direction which the enemy is facing

    /**
     * Counts the draws of a hit flash. When it passes 5, draw2 clears blinking and resets it, so a
     * flash lasts six draws.
     */
    private int flashTimer = 0;
    /**
     * Drives type 10's facing cycle and swings between -31 and 51.
     */
    private int wobble = 0;
    /**
     * Drives type 20's facing cycle, from 0 to 101.
     */
    private int idleTimer = 0;
    /**
     * Draws since the last animation step. Walk cycles advance kind when it passes frameDelay,
     * which is every fifth draw. Most death sequences advance when it reaches a multiple of
     * frameDelay, which is every fourth draw.
     */
    private int frameCounter = 0;
    /**
     * Never changed in this class. It also sets the patrol step interval through turnCounter, and
     * assigning frameDelay + 1 to turnCounter forces an immediate step.
     */
    private int frameDelay = 4;
    /**
     * For the pickup types it counts 1 to 9 and then wraps to 0. While dying, the icon shows one
     * frame for values 1 to 3 and the other for 4 to 9.
     */
    private int pickupTimer = 0;
    /**
     * Switches draw2 to the death sequence and blocks firing for every type. For pickups it starts
     * the savedY countdown instead. kind is reused as the death frame index, and the sequences
     * here start cleanly from 1.
     */
    public boolean dying = false;
    /**
     * While true and not dying, draw2 draws the hit overlay every fourth draw and turns the flag
     * off after six draws.
     */
    public boolean blinking = false;
    /**
     * Direction of type 10's wobble: true while wobble climbs toward 51, false while it falls
     * toward -31.
     */
    private boolean bobbingDown = false;
    /**
     * Set by update when a shot is fired. draw2 clears it once it has shown the firing frame
     * (type 41 waits until shotCooldown passes 15).
     */
    private boolean justFired = false;
    /**
     * Level position passed to the constructor. Most types derive posX = spawnX -
     * World.scrollOffset on each tick, so scrolling moves them on screen without spawnX changing.
     */
    private int spawnX = 0;
    private int spawnY = 0;
    /**
     * Horizontal offset from the scrolled spawn point for the patrolling types 4, 14, 15, 17 and
     * 41. Its range depends on type, for example -4 to 12 for type 4 and -84 to 4 for type 17.
     */
    private int patrolOffset = 0;
    /**
     * Counts draws while blinking, and the overlay shows when it passes 3. It is not reset when
     * the flash ends, so a following flash can show the overlay before its fourth draw.
     */
    private int blinkCounter = 0;
    /**
     * Ticks since the last patrol step. A step happens when it passes frameDelay, that is on the
     * fifth tick.
     */
    private int turnCounter = 0;
    /**
     * Patrol direction: true while patrolOffset is decreasing.
     */
    private boolean movingLeft = false;
    /**
     * True on ticks when the player is close enough to face. Patrol steps are skipped while it is
     * set, so the enemy holds its offset.
     */
    private boolean chasing = false;
    private boolean active = false;
    private boolean engaged = false;
    /**
     * Set by types 16 and 61 once the player reaches their x threshold. Nothing in this class
     * clears it.
     */
    public boolean triggered = false;
    /**
     * The owning world, used for player 0, playerFacing, the projectile list, currentEnemy and
     * messages.
     */
    private World game;
    /**
     * Player 0's collision box, refreshed at the start of every update. The x value sits 14 px
     * left of the player's posX and is passed as the first box to intersects.
     */
    private int targetX = 0;
    private int targetY = 0;
    private int targetW = 0;
    private int targetH = 0;
    /**
     * Feeds randomRange, which types 30 and 31 use to decide when to drift.
     */
    private Random random = new Random();
    /**
     * Copy of posY taken by draw2 while a pickup is alive. Once the pickup is dying, update lowers
     * it 5 per tick as a countdown, while the icon itself keeps drawing at posY.
     */
    private int savedY;

    /**
     * static method to load the shared enemy images
     */
    public static void loadImages() {
        // The images load in order. An exception stops at the failing image, leaves the later
        // sheets unassigned (null on a first call) and is only printed, so draw calls that use
        // those sheets land in drawClipped's error handler.
        try {
            enemyImage = Image.createImage("/enemy.png");
            fireLeftImage = Image.createImage("/enemy-fire1L.png");
            fireRightImage = Image.createImage("/enemy-fire1R.png");
            enemyActionImage = Image.createImage("/enemyaction.png");
            enemyDieImage = Image.createImage("/enemydie.png");
            footDieImage = Image.createImage("/footenemydie.png");
            explosionImage = Image.createImage("/explosion.png");
            commandoLeftImage = Image.createImage("/commandoL.png");
            commandoRightImage = Image.createImage("/commandoR.png");
            powerupImage = Image.createImage("/powerup.png");
            // Only the mine effect sheet keeps its first copy; each of the other sheets is loaded
            // again on every call.
            if (mineEffectImage == null) {
                mineEffectImage = Image.createImage("/mineeffect.png");
            }
        } catch (Exception ex) {
            System.out.println("Error in Enemy initResources : " + ex);
        }

    }
    
    /**
     * Stores the world and the type, records the spawn point and primes the collision target from
     * player 0, so game and game.players[0] must already exist. The sprite is built 40 px high
     * whatever h is, and draw2 later overwrites frameWidth and frameHeight for types 4, 14, 15, 17
     * and 41.
     */
    public Enemy(int x, int y, int w, int h, int frameType, boolean antialias, int screen_w, int screen_h, byte kind, World game) {
        super((Image[]) null, x, y, w, 40, -1, false, 0, 0, screen_w, screen_h);
        this.game = game;
        this.type = kind;

        this.frameWidth = w;
        this.frameHeight = 40;
        // spawnY also becomes posY. No branch in update moves posY except types 16 and 61, which
        // pin it to 0.
        spawnX = x;
        spawnY = y;
        posY = spawnY;

        //Initialize collision target       
        targetX = game.players[0].posX - 14;
        // The same four assignments open every update, so these starting values only matter if
        // something reads them before the first update.
        targetY = game.players[0].posY;
        targetW = game.players[0].frameWidth;
        targetH = game.players[0].frameHeight;

        // Types 30 and 31 take x as a screen position because update shifts them directly. The
        // other types subtract the current scroll so that they first appear where update will put
        // them, for example spawn 500 with scrollOffset 320 gives posX 180.
        if (kind == 30 || kind == 31) {
            posX = spawnX;
        } else {
            posX = spawnX - World.scrollOffset;
        }

    }

    //Clipping method for sprite animation

    private void drawClipped(int x, int y, int clipX, int clipY, int frameX, int frameY, Image anim, Graphics g) {
        try {
            g.setClip(x, y, clipX, clipY);
            g.drawImage(anim, x - frameX, y - frameY, Graphics.TOP | Graphics.LEFT);
            // Each call narrows the clip, so it is widened again to the whole screen before later
            // drawing. If setClip or drawImage throws, this reset is skipped and the narrow clip
            // stays in place.
            g.setClip(0, 0, World.screenWidth, World.screenHeight);
        } catch (Exception e) {
            // Drawing errors are reported through the world's message display, so this method
            // needs an instance.
            game.showMessage("Error Enemy Image drawClip::" + e.toString(), true);
        }
    }
//Clipping method for sprite animation

    private static void drawClippedStatic(int x, int y, int frameX, int frameY, int clipX, int clipY, Image anim, Graphics g) {
        try {
            g.setClip(x, y, clipX, clipY);
            g.drawImage(anim, x - frameX, y - frameY, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, World.screenWidth, World.screenHeight);
        } catch (Exception e) {
            System.out.println("Error Enemy Image drawClip::" + e.toString());
        }
    }

    /**
     * Updates the enemy and then paints it
     *
     * @param g The graphics context to draw on
     * @return Success of the drawing operation
     */
    public final boolean draw2(Graphics g) {
        try {
            // update runs first, so the frame drawn reflects this tick's facing, justFired and
            // death state, and the cooldown increments below follow update's firing check.
            update();

            // type picks the branch. kind is used within each type as the animation or
            // death-sequence step.
            switch (type) {
                // Types 3 and 12 keep their shot cooldown here instead of in update, and it only
                // advances while the enemy is not finished. Because update needs a value above 20
                // and the counter restarts at 0 after a shot, shots come at most every 21 ticks.
                case 3:
                case 12:
                    if (!finished) {
                        if (shotCooldown < 25) {
                            shotCooldown++;
                        }
                        if (!dying) {
                            // facing picks the aim pose from enemyActionImage. Each pose is drawn
                            // 19 px left of posX and 40 px above posY, and any unknown value shows
                            // the left pose.
                            switch (facing) {
                                case 1:
                                    drawClipped(posX - 19, posY - 40, 31, 39, 0, 0, enemyActionImage, g);
                                    break;
                                case 2:
                                    drawClipped(posX - 19, posY - 40, 23, 43, 140, 0, enemyActionImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX - 19, posY - 40, 31, 39, 33, 0, enemyActionImage, g);
                                    break;
                                default:
                                    drawClipped(posX - 19, posY - 40, 31, 39, 0, 0, enemyActionImage, g);
                            }
                        } else {

                            // kind steps once per draw through the kind++ below. Starting at 1,
                            // case 1 also sets kind to 2, so the steps run 1, 3, 4, up to 33.
                            // Steps 3 to 23 drop the dying frame 10 px every three steps (posY +
                            // 10 up to + 70), steps 24 to 32 show a 44x18 frame 120 px down, and
                            // 33 sets finished, which ends drawing in this branch.
                            switch (this.kind) {
                                case 1:
                                    drawClipped(posX - 19, posY, 38, 51, 0, 0, enemyActionImage, g);
                                    kind = 2;
                                    break;

                                case 2:
                                    drawClipped(posX - 19, posY, 38, 51, 0, 0, enemyActionImage, g);
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                    drawClipped(posX - 19, posY + 10, 38, 51, 0, 0, enemyDieImage, g);
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                    drawClipped(posX - 19, posY + 20, 38, 51, 0, 0, enemyDieImage, g);
                                    break;
                                case 9:
                                case 10:
                                case 11:
                                    drawClipped(posX - 19, posY + 30, 38, 51, 0, 0, enemyDieImage, g);
                                    break;
                                case 12:
                                case 13:
                                case 14:
                                    drawClipped(posX - 19, posY + 40, 38, 51, 0, 0, enemyDieImage, g);
                                    break;
                                case 15:
                                case 16:
                                case 17:
                                    drawClipped(posX - 19, posY + 50, 38, 51, 0, 0, enemyDieImage, g);
                                    break;
                                case 18:
                                case 19:
                                case 20:
                                    drawClipped(posX - 19, posY + 60, 38, 51, 0, 0, enemyDieImage, g);
                                    break;
                                case 21:
                                case 22:
                                case 23:
                                    drawClipped(posX - 19, posY + 70, 38, 51, 0, 0, enemyDieImage, g);
                                    break;
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                case 31:
                                case 32:
                                    drawClipped(posX - 19, posY + 120, 44, 18, 40, 0, enemyDieImage, g);
                                    break;

                                case 33:
                                    finished = true;
                                    break;

                            }
                            // Values above 33 match no case and keep climbing without drawing
                            // anything.
                            kind++;

                        }
                    }

                    // Only a living enemy flashes. The overlay, a 26x21 piece of enemyDieImage,
                    // lands at a fixed spot inside the aim pose on top of this draw's frame.
                    if ((blinking) && (!this.dying)) {

                        //The hit sprite is shown every fourth tick
                        blinkCounter++;
                        if (blinkCounter > 3) {
                            drawClipped(posX - 19 + 15, posY + 9, 26, 21, 41, 18, enemyDieImage, g);
                            blinkCounter = 0;

                        }
                        flashTimer++;
                        // After 5 ticks disable blinking
                        if (flashTimer > 5) {
                            blinking = false;
                            flashTimer = 0;
                        }
                    }

                    break;

                // The collision box is set to 40x40 on every draw, and update's intersects test
                // reads it on the next tick, so only the first update sees the constructor's
                // width. Facings 1 and 4 are the firing stances, and 2 and 3 are six-frame walk
                // cycles chosen by kind 1 to 6.
                case 4:

                    frameWidth = 40;
                    frameHeight = 40;
                    if (!dying) {
                        switch (facing) {
                            case 1:
                                // After a shot the stance is drawn in two 29 px halves, with the
                                // top half 1 px further right. Clearing justFired here means the
                                // split frame lasts a single draw.
                                if (justFired) {
                                    drawClipped(posX - 18 + 1, posY, 56, 29, 0, 0, fireLeftImage, g);
                                    drawClipped(posX - 18, posY + 29, 56, 29, 0, 29, fireLeftImage, g);
                                    justFired = false;
                                } else {
                                    drawClipped(posX - 18, posY, 56, 58, 0, 0, fireLeftImage, g);
                                }
                                break;
                            case 2:
                                // The six walk frames run right to left across fireLeftImage. A
                                // kind outside 1 to 6 draws nothing this draw but is still
                                // advanced and wrapped below.
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 266, 0, fireLeftImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX - 1, posY, 44, 58, 221, 0, fireLeftImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 2, posY, 37, 58, 183, 0, fireLeftImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX + 2, posY, 42, 58, 140, 0, fireLeftImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 3, posY, 37, 58, 102, 0, fireLeftImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX - 1, posY, 44, 58, 57, 0, fireLeftImage, g);
                                        break;
                                }
                                // Advances only when frameCounter exceeds frameDelay, that is
                                // every fifth draw, so one six-frame walk takes 30 draws. Reaching
                                // 7 wraps back to 1.
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }
                                break;
                            case 3:
                                // Right walk: the same six poses read left to right from
                                // fireRightImage, with small x nudges to line up their different
                                // widths.
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 0, 0, fireRightImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 44, 58, 45, 0, fireRightImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 37, 58, 90, 0, fireRightImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 42, 58, 128, 0, fireRightImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 37, 58, 171, 0, fireRightImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 44, 58, 209, 0, fireRightImage, g);

                                        break;

                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }

                                break;
                            case 4:
                                // Right-facing firing stance, cut from x 254 of fireRightImage.
                                // Like the left stance, the split frame lasts one draw.
                                if (justFired) {
                                    drawClipped(posX - 2, posY, 56, 29, 254, 0, fireRightImage, g);
                                    drawClipped(posX, posY + 29, 56, 29, 254, 29, fireRightImage, g);
                                    justFired = false;
                                } else {
                                    drawClipped(posX, posY, 56, 58, 254, 0, fireRightImage, g);
                                }
                                break;
                            default:

                                // Facing 0 or any value not listed uses the right walk cycle.
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 0, 0, fireRightImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 44, 58, 45, 0, fireRightImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 37, 58, 90, 0, fireRightImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 42, 58, 128, 0, fireRightImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 37, 58, 171, 0, fireRightImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 44, 58, 209, 0, fireRightImage, g);

                                        break;

                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }

                                break;

                        }
                    } else {
                        // The death frames are mirrored according to game.playerFacing, not this
                        // enemy's facing. A value of 1 uses the row at y 0 and anything else the
                        // row at y 63.
                        if (game.playerFacing == 1) {
                            // Case 1 has no break and runs the default as well, so kind stays 1.
                            // Any value outside 1 to 7 also restarts at 1. Steps 4 to 6 repeat the
                            // fallen pose, and step 7 sets finished and clears game.currentEnemy.
                            switch (kind) {
                                case 1:
                                    drawClipped(posX - 15, posY - 4, 42, 63, 0, 0, footDieImage, g);
                                default:
                                    kind = 1;
                                    break;
                                case 2:
                                    drawClipped(posX - 4, posY - 9, 39, 63, 43, 0, footDieImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX + 4, posY, 44, 51, 83, 12, footDieImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX + 2, posY + 28, 57, 23, 129, 40, footDieImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX + 2, posY + 28, 57, 23, 129, 40, footDieImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX + 2, posY + 28, 57, 23, 129, 40, footDieImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                            }
                            frameCounter++;
                            // Steps when frameCounter reaches a multiple of frameDelay, every
                            // fourth draw from 0. Starting at kind 1, kind 7 arrives after about
                            // 24 draws and the next draw finishes the enemy.
                            if (frameCounter % frameDelay == 0) {
                                kind++;
                                frameCounter = 0;
                            }
                        } else {
                            // The same seven steps using the mirrored frames at y 63 and 103,
                            // placed to the left of posX.
                            switch (this.kind) {
                                case 1:
                                    drawClipped(posX - 19 - 4, posY - 4, 42, 63, 144, 63, footDieImage, g);
                                default:
                                    kind = 1;
                                    break;
                                case 2:
                                    drawClipped(posX - 19 - 15, posY - 9, 38, 63, 104, 63, footDieImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX - 19 - 23, posY, 44, 51, 59, 75, footDieImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 103, footDieImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 103, footDieImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 103, footDieImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                            }

                            frameCounter++;
                            if (frameCounter % frameDelay == 0) {
                                kind++;
                                frameCounter = 0;
                            }
                        }

                    }

                    // With frameWidth 40 the overlay sits at posX + 20. For type 41, frameWidth
                    // 37 gives posX + 18 under integer division.
                    if ((blinking) && (!this.dying)) {
                        blinkCounter++;
                        if (blinkCounter > 3) {
                            drawClipped(posX + frameWidth / 2, posY + 9, 18, 13, 30, 13, enemyDieImage, g);
                            blinkCounter = 0;

                        }
                        flashTimer++;
                        if (flashTimer > 5) {
                            blinking = false;
                            flashTimer = 0;
                        }

                    }
                    break;

                // Types 5 and 7 draw one 20x30 piece, and only when the inherited anchor equals 1;
                // type 7 sits 10 px higher. update has no branch for either type, so they keep the
                // constructor's posX.
                case 5:

                    if (this.anchor == 1) {
                        drawClipped(posX, posY, 20, 30, 13, 0, fireLeftImage, g);
                    }
                    break;
                case 7:
                    if (this.anchor == 1) {
                        drawClipped(posX, posY - 10, 20, 30, 13, 0, fireLeftImage, g);
                    }
                    break;

                // Types 10's facings 1 to 3 draw the same frame 30, 20 and 10 px lower. As wobble
                // climbs past 5, 10 and 15, the figure rises in three steps before standing at
                // facing 4, which is the only facing that fires.
                case 10:
                    if (!finished) {
                        if (shotCooldown < 25) {
                            shotCooldown++;
                        }
                        if (!dying) {
                            switch (facing) {
                                case 1:
                                    drawClipped(posX - 18, posY + 1 + 30, 44, 58, 266, 0, fireLeftImage, g);
                                    break;
                                case 2:
                                    drawClipped(posX - 18, posY + 1 + 20, 44, 58, 266, 0, fireLeftImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX - 18, posY + 1 + 10, 44, 58, 266, 0, fireLeftImage, g);
                                    break;
                                default:
                                    if (justFired) {
                                        drawClipped(posX - 18 + 1, posY, 56, 29, 0, 0, fireLeftImage, g);
                                        drawClipped(posX - 18, posY + 29, 56, 29, 0, 29, fireLeftImage, g);
                                        justFired = false;
                                    } else {
                                        drawClipped(posX - 18, posY, 56, 58, 0, 0, fireLeftImage, g);
                                    }

                                    break;

                            }

                        } else {
                            // Dies with the same frames and four-draw timing as type 4, mirrored
                            // according to game.playerFacing.
                            if (game.playerFacing == 1) {
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX - 15, posY - 4, 42, 63, 0, 0, footDieImage, g);
                                    default:
                                        kind = 1;
                                        break;
                                    case 2:
                                        drawClipped(posX - 4, posY - 9, 39, 63, 43, 0, footDieImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 4, posY, 44, 51, 83, 12, footDieImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX + 2, posY + 28, 57, 23, 129, 40, footDieImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY + 28, 57, 23, 129, 40, footDieImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 2, posY + 28, 57, 23, 129, 40, footDieImage, g);
                                        break;
                                    case 7:
                                        finished = true;
                                        game.currentEnemy = null;
                                        break;
                                }
                                frameCounter++;
                                if (frameCounter % frameDelay == 0) {
                                    kind++;
                                    frameCounter = 0;
                                }
                            } else {
                                switch (this.kind) {
                                    case 1:
                                        drawClipped(posX - 19 - 4, posY - 4, 42, 63, 144, 63, footDieImage, g);
                                    default:
                                        kind = 1;
                                        break;
                                    case 2:
                                        drawClipped(posX - 19 - 15, posY - 9, 38, 63, 104, 63, footDieImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX - 19 - 23, posY, 44, 51, 59, 75, footDieImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 103, footDieImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 103, footDieImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 103, footDieImage, g);
                                        break;
                                    case 7:
                                        finished = true;
                                        game.currentEnemy = null;
                                        break;
                                }

                                frameCounter++;
                                if (frameCounter % frameDelay == 0) {
                                    kind++;
                                    frameCounter = 0;
                                }
                            }

                        }
                    }
                    // frameWidth is not set in type 10's branch, so the overlay x uses the
                    // constructor's w.
                    if ((blinking) && (!this.dying)) {
                        //The hit sprite is shown every fourth tick
                        blinkCounter++;
                        if (blinkCounter > 3) {
                            drawClipped(posX + frameWidth / 2, posY + 9, 18, 13, 30, 13, enemyDieImage, g);
                            blinkCounter = 0;

                        }
                        flashTimer++;
                        // After 5 ticks disable blinking
                        if (flashTimer > 5) {
                            blinking = false;
                            flashTimer = 0;
                        }
                    }
                    break;

                // Draws like type 4 and differs only in the death frames. The fallen frames sit 35
                // px below posY instead of 28, and on the first row step 3 sits 2 px further left.
                case 14:
                    frameWidth = 40;
                    frameHeight = 40;
                    if (!dying) {
                        switch (facing) {
                            case 1:
                                if (justFired) {
                                    drawClipped(posX - 18 + 1, posY, 56, 29, 0, 0, fireLeftImage, g);
                                    drawClipped(posX - 18, posY + 29, 56, 29, 0, 29, fireLeftImage, g);
                                    justFired = false;
                                } else {
                                    drawClipped(posX - 18, posY, 56, 58, 0, 0, fireLeftImage, g);
                                }
                                break;
                            case 2:
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 266, 0, fireLeftImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX - 1, posY, 44, 58, 221, 0, fireLeftImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 2, posY, 37, 58, 183, 0, fireLeftImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX + 2, posY, 42, 58, 140, 0, fireLeftImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 3, posY, 37, 58, 102, 0, fireLeftImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX - 1, posY, 44, 58, 57, 0, fireLeftImage, g);
                                        break;
                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }
                                break;
                            case 3:
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 0, 0, fireRightImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 44, 58, 45, 0, fireRightImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 37, 58, 90, 0, fireRightImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 42, 58, 128, 0, fireRightImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 37, 58, 171, 0, fireRightImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 44, 58, 209, 0, fireRightImage, g);

                                        break;

                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }

                                break;
                            case 4:
                                if (justFired) {
                                    drawClipped(posX - 2, posY, 56, 29, 254, 0, fireRightImage, g);
                                    drawClipped(posX, posY + 29, 56, 29, 254, 29, fireRightImage, g);
                                    justFired = false;
                                } else {
                                    drawClipped(posX, posY, 56, 58, 254, 0, fireRightImage, g);
                                }
                                break;
                            default:

                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 0, 0, fireRightImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 44, 58, 45, 0, fireRightImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 37, 58, 90, 0, fireRightImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 42, 58, 128, 0, fireRightImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 37, 58, 171, 0, fireRightImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 44, 58, 209, 0, fireRightImage, g);

                                        break;

                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }

                                break;

                        }
                    } else {
                        if (game.playerFacing == 1) {
                            switch (kind) {
                                case 1:
                                    drawClipped(posX - 15, posY - 4, 42, 63, 0, 0, footDieImage, g);
                                default:
                                    kind = 1;
                                    break;
                                case 2:
                                    drawClipped(posX - 4, posY - 9, 39, 63, 43, 0, footDieImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX + 2, posY, 44, 51, 83, 12, footDieImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX + 2, posY + 35, 57, 23, 129, 40, footDieImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX + 2, posY + 35, 57, 23, 129, 40, footDieImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX + 2, posY + 35, 57, 23, 129, 40, footDieImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                            }
                            frameCounter++;
                            if (frameCounter % frameDelay == 0) {
                                kind++;
                                frameCounter = 0;
                            }
                        } else {
                            switch (this.kind) {
                                case 1:
                                    drawClipped(posX - 19 - 4, posY - 4, 42, 63, 144, 63, footDieImage, g);
                                default:
                                    kind = 1;
                                    break;
                                case 2:
                                    drawClipped(posX - 19 - 15, posY - 9, 38, 63, 104, 63, footDieImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX - 19 - 23, posY, 44, 51, 59, 75, footDieImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX - 19 - 21, posY + 35, 57, 23, 0, 103, footDieImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX - 19 - 21, posY + 35, 57, 23, 0, 103, footDieImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX - 19 - 21, posY + 35, 57, 23, 0, 103, footDieImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                            }

                            frameCounter++;
                            if (frameCounter % frameDelay == 0) {
                                kind++;
                                frameCounter = 0;
                            }
                        }

                    }

                    // Unlike the other types, the overlay sits at posX itself rather than half a
                    // box width in.
                    if ((blinking) && (!this.dying)) {
                        blinkCounter++;
                        if (blinkCounter > 3) {
                            drawClipped(posX, posY + 9, 18, 13, 30, 13, enemyDieImage, g);
                            blinkCounter = 0;

                        }
                        flashTimer++;
                        if (flashTimer > 5) {
                            blinking = false;
                            flashTimer = 0;
                        }

                    }
                    break;

                case 15:
                case 17:
                    // Types 15 and 17 draw from the commando sheets: kneeling frames for facings 1
                    // and 4, and walk cycles for 2 and 3.
                    frameWidth = 40; //The collision box will be 40 by 40
                    frameHeight = 40;
                    if (!dying) {
                        switch (facing) {
                            case 1:
                            {//Kneeling and firing to the left
                                // Both branches draw the same kneeling frame, so here justFired is
                                // only cleared.
                                if (justFired) {
                                    drawClipped(posX - 1 + 1, posY + 15, 53, 43, 0, 15, commandoLeftImage, g);
                                    justFired = false;
                                } else {//just kneeling to the left
                                    drawClipped(posX - 1 + 1, posY + 15, 53, 43, 0, 15, commandoLeftImage, g);
                                }
                                break;
                            }
                            case 2://Walking to the left
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 265, 0, commandoLeftImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX - 1, posY, 44, 58, 220, 0, commandoLeftImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 2, posY, 37, 58, 182, 0, commandoLeftImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX + 2, posY, 42, 58, 139, 0, commandoLeftImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 3, posY, 37, 58, 101, 0, commandoLeftImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX - 1, posY, 44, 58, 56, 0, commandoLeftImage, g);
                                        break;
                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }
                                break;
                            case 3:
                            //Walking to the right
                                switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 0, 0, commandoRightImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 44, 58, 45, 0, commandoRightImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 37, 58, 90, 0, commandoRightImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 42, 58, 129, 0, commandoRightImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 37, 58, 174, 0, commandoRightImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 44, 58, 212, 0, commandoRightImage, g);
                                        break;
                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }
                                break;
                            case 4:
                            {//Kneeling and firing to the right
                                // The same applies on the right: firing and idle kneeling share
                                // one frame at x 259.
                                if (justFired) {
                                    drawClipped(posX - 2, posY + 15, 53, 43, 259, 15, commandoRightImage, g);

                                    justFired = false;
                                } else {
                                    drawClipped(posX - 2, posY + 15, 53, 43, 259, 15, commandoRightImage, g);
                                }
                                break;
                            }
                            default:
                               switch (kind) {
                                    case 1:
                                        drawClipped(posX, posY, 44, 58, 0, 0, commandoRightImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 44, 58, 45, 0, commandoRightImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 37, 58, 90, 0, commandoRightImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 42, 58, 129, 0, commandoRightImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 37, 58, 174, 0, commandoRightImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 44, 58, 212, 0, commandoRightImage, g);

                                        break;

                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }
                                break;

                        }
                    } else {
                        // Uses the lower death rows of footDieImage, y 127 onward and y 190 onward
                        // when mirrored. It steps when frameCounter exceeds frameDelay, every
                        // fifth draw, so from kind 1 this death takes about 30 draws rather than
                        // 24.
                        if (game.playerFacing == 1) {
                            switch (this.kind) {
                                case 1:
                                    drawClipped(posX - 15, posY - 4, 42, 63, 0, 127, footDieImage, g);
                                default:
                                    kind = 1;
                                    break;
                                case 2:
                                    drawClipped(posX - 4, posY - 9, 38, 63, 44, 127, footDieImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX + 4, posY, 44, 51, 83, 139, footDieImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX + 2, posY + 28, 57, 23, 129, 167, footDieImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX + 2, posY + 28, 57, 23, 129, 167, footDieImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX + 2, posY + 28, 57, 23, 129, 167, footDieImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                            }
                            frameCounter++;
                            if (frameCounter > frameDelay) {
                                kind++;
                                frameCounter = 0;
                            }
                        } else {
                            switch (this.kind) {
                                case 1:
                                    drawClipped(posX - 19 - 4, posY - 4, 42, 63, 144, 190, footDieImage, g);
                                default:
                                    kind = 1;
                                    break;
                                case 2:
                                    drawClipped(posX - 19 - 15, posY - 9, 38, 63, 104, 190, footDieImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX - 19 - 23, posY, 44, 51, 59, 202, footDieImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 230, footDieImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 230, footDieImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX - 19 - 21, posY + 28, 57, 23, 0, 230, footDieImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                            }

                            frameCounter++;
                            if (frameCounter > frameDelay) {
                                kind++;
                                frameCounter = 0;
                            }
                        }

                    }
                    if ((blinking) && (!this.dying)) {
                        blinkCounter++;
                        if (blinkCounter > 3) {
                            drawClipped(posX + frameWidth / 2, posY + 9, 18, 13, 30, 13, enemyDieImage, g);
                            blinkCounter = 0;

                        }
                        flashTimer++;
                        if (flashTimer > 5) {
                            blinking = false;
                            flashTimer = 0;
                        }
                    }
                    break;

                // Type 41 uses enemyImage with a taller 37x64 box. Facings 1 and 4 show one firing
                // frame at x 177, the same frame for both directions, or a standing frame. Facings
                // 2 and 3 run the same six frames in opposite orders.
                case 41:
                    frameWidth = 37;
                    frameHeight = 64;
                    if (!dying) {
                        switch (facing) {
                            case 1:
                                // The firing frame stays until shotCooldown passes 15. update
                                // raises the cooldown by one per tick from 0 after a shot, so,
                                // counting the firing tick, the pose holds for 17 draws.
                                if (justFired) {
                                    drawClipped(posX, posY, 37, 64, 177, 0, enemyImage, g);
                                    if (shotCooldown > 15) {
                                        justFired = false;
                                    }

                                } else {
                                    drawClipped(posX + 3, posY, 25, 64, 61, 0, enemyImage, g);
                                }
                                break;
                            case 2:
                                // Left walk reads the frames from x 154 back to x 0. The right
                                // walk below reads them from x 0 forward, with the same four-draw
                                // hold per frame.
                                switch (this.kind) {
                                    case 1:
                                        drawClipped(posX + 1, posY, 22, 64, 154, 0, enemyImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 2, posY, 27, 64, 126, 0, enemyImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX - 1, posY, 37, 64, 88, 0, enemyImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX + 3, posY, 25, 64, 61, 0, enemyImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 1, posY, 22, 64, 38, 0, enemyImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                        break;
                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }
                                break;
                            case 3:
                                switch (this.kind) {
                                    case 1:
                                        drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 22, 64, 38, 0, enemyImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 25, 64, 61, 0, enemyImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 37, 64, 88, 0, enemyImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 27, 64, 126, 0, enemyImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 22, 64, 154, 0, enemyImage, g);
                                        break;

                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }

                                break;
                            case 4:
                                if (justFired) {
                                    drawClipped(posX, posY, 37, 64, 177, 0, enemyImage, g);
                                    if (shotCooldown > 15) {
                                        justFired = false;
                                    }

                                } else {
                                    drawClipped(posX + 3, posY, 25, 64, 61, 0, enemyImage, g);
                                }
                                break;
                            default:

                                switch (this.kind) {
                                    case 1:
                                        drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                        break;
                                    case 2:
                                        drawClipped(posX + 1, posY, 22, 64, 38, 0, enemyImage, g);
                                        break;
                                    case 3:
                                        drawClipped(posX + 3, posY, 25, 64, 61, 0, enemyImage, g);
                                        break;
                                    case 4:
                                        drawClipped(posX - 1, posY, 37, 64, 88, 0, enemyImage, g);
                                        break;
                                    case 5:
                                        drawClipped(posX + 2, posY, 27, 64, 126, 0, enemyImage, g);
                                        break;
                                    case 6:
                                        drawClipped(posX + 1, posY, 22, 64, 154, 0, enemyImage, g);
                                        break;

                                }
                                frameCounter++;
                                if (frameCounter > frameDelay) {
                                    kind++;
                                    if (kind >= 7) {
                                        kind = 1;
                                    }
                                    frameCounter = 0;
                                }
                                break;

                        }
                    } else {
                        // Alternates the first standing frame with the frame at x 215 for six
                        // steps, one step every fourth draw, then finishes. Both branches are
                        // identical, so this death looks the same whichever way the player faces,
                        // and a kind outside 1 to 7 restarts at 1.
                        if (game.playerFacing == 1) {
                            switch (kind) {
                                case 1:
                                    drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                    break;
                                case 2:
                                    drawClipped(posX, posY, 34, 60, 215, 0, enemyImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX, posY, 34, 60, 215, 0, enemyImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX, posY, 34, 60, 215, 0, enemyImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                                default:
                                    kind = 1;
                                    break;
                            }
                            frameCounter++;
                            if (frameCounter % frameDelay == 0) {
                                kind++;
                                frameCounter = 0;
                            }
                        } else {
                            switch (this.kind) {
                                case 1:
                                    drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                    break;
                                case 2:
                                    drawClipped(posX, posY, 34, 60, 215, 0, enemyImage, g);
                                    break;
                                case 3:
                                    drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                    break;
                                case 4:
                                    drawClipped(posX, posY, 34, 60, 215, 0, enemyImage, g);
                                    break;
                                case 5:
                                    drawClipped(posX, posY, 37, 64, 0, 0, enemyImage, g);
                                    break;
                                case 6:
                                    drawClipped(posX, posY, 34, 60, 215, 0, enemyImage, g);
                                    break;
                                case 7:
                                    finished = true;
                                    game.currentEnemy = null;
                                    break;
                                default:
                                    kind = 1;
                                    break;
                            }

                            frameCounter++;
                            if (frameCounter % frameDelay == 0) {
                                kind++;
                                frameCounter = 0;
                            }
                        }

                    }

                    // With frameWidth 37, the overlay is drawn at posX + 18.
                    if ((blinking) && (!this.dying)) {
                        blinkCounter++;
                        if (blinkCounter > 3) {
                            drawClipped(posX + frameWidth / 2, posY + 9, 18, 13, 30, 13, enemyDieImage, g);
                            blinkCounter = 0;

                        }
                        flashTimer++;
                        if (flashTimer > 5) {
                            blinking = false;
                            flashTimer = 0;
                        }

                    }

                    break;

                // Type 100's icon is drawn 60 px right of posX. While it is alive its posY is
                // copied to savedY, so update's countdown starts from the last position drawn
                // alive.
                case 100:
                    if (!finished) {
                        pickupTimer++;
                        if (!dying) {

                            savedY = posY;

                            drawClipped(posX + 60, posY, 19, 29, 54, 0, powerupImage, g);
                            if (pickupTimer > 8) {
                                pickupTimer = 0;
                            }
                        } else {
                            System.out.println("health2");
                            // While dying the icon alternates between two regions: three draws of
                            // the one at x 54, then six of the one at x 36.
                            if (pickupTimer < 4) {
                                drawClipped(posX + 60, posY, 19, 29, 54, 0, powerupImage, g);
                            } else {
                                drawClipped(posX + 60, posY, 19, 29, 36, 0, powerupImage, g);
                            }
                            if (pickupTimer > 8) {
                                pickupTimer = 0;
                            }
                        }
                    }
                    break;
                // Same as type 100, but drawn at posX itself. The alive icon is the region at x
                // 19, and the dying icon alternates between x 0 and x 19.
                case 101:
                    if (!finished) {
                        pickupTimer++;
                        if (!dying) {

                            savedY = posY;

                            drawClipped(posX, posY, 18, 29, 19, 0, powerupImage, g);
                            if (pickupTimer > 8) {
                                pickupTimer = 0;
                            }
                        } else {
                            System.out.println("magzine2");
                            if (pickupTimer < 4) {
                                drawClipped(posX, posY, 18, 29, 0, 0, powerupImage, g);
                            } else {
                                drawClipped(posX, posY, 18, 29, 19, 0, powerupImage, g);
                            }
                            if (pickupTimer > 8) {
                                pickupTimer = 0;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // update catches its own exceptions, so anything caught here comes from drawing. It is
            // shown through game.showMessage and reported as false.
            game.showMessage("Exception : Error in Enemy draw()::" + e.toString(), true);
            return false;
        }
        return true;

    }

    /**
     * Draws one step of the shared explosion and advances explosionStep. Steps 1 to 5 show the
     * small 47x37 frame, and then three larger frames each last five steps, raised 24, 32 and 30
     * px so the blast grows upward from y. Step 0 and steps past 21 draw nothing but still
     * advance. This method never resets explosionStep, so a new explosion needs it set back to 0
     * or 1 first. It always returns true.
     */
    public static boolean drawExplosion(Graphics g, int x, int y) {
        switch (explosionStep) {

            case 1:

                drawClippedStatic(x, y, 0, 0, 47, 37, explosionImage, g);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                drawClippedStatic(x, y, 0, 0, 47, 37, explosionImage, g);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                drawClippedStatic(x, y - 24, 46, 38, 44, 59, explosionImage, g);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                drawClippedStatic(x, y - 32, 91, 57, 44, 56, explosionImage, g);
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                drawClippedStatic(x, y - 30, 0, 97, 46, 20, explosionImage, g);
                break;
            case 21:

                // Step 21 only clears the flag; nothing is drawn on this call.
                World.explosionActive = false;
        }
        explosionStep += 1;
        return true;
    }

    /**
     * Works like drawExplosion, driven by mineStep. Steps 1 to 21 each draw the wide 186x35 strip
     * 65 px left of and 25 px below (x, y), with an explosion frame on top. The explosion frame
     * changes every three steps and rises as it grows, up to 59 px above y. This method never
     * resets mineStep either, and it always returns true.
     */
    public static boolean drawMineEffect(Graphics g, int x, int y) {
        switch (mineStep) {

            case 1:

                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y, 0, 0, 47, 37, explosionImage, g);
                break;
            case 2:
            case 3:
                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y, 0, 0, 47, 37, explosionImage, g);
                break;
            case 4:
            case 5:
            case 6:
                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y - 2, 48, 0, 43, 35, explosionImage, g);
                break;
            case 7:
            case 8:
            case 9:
                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y - 22, 91, 0, 48, 55, explosionImage, g);
                break;
            case 10:
            case 11:
            case 12:
                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y - 29, 0, 38, 46, 57, explosionImage, g);
                break;
            case 13:
            case 14:
            case 15:
                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y - 43, 46, 38, 44, 59, explosionImage, g);
                break;
            case 16:
            case 17:
            case 18:
                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y - 59, 91, 57, 44, 56, explosionImage, g);
                break;
            case 19:
            case 20:
            case 21:
                drawClippedStatic(x - 65, y + 25, 0, 0, 186, 35, mineEffectImage, g);
                drawClippedStatic(x, y - 59, 0, 97, 46, 20, explosionImage, g);
                break;
            case 22:
                // After step 22 the counter keeps rising but nothing more is drawn.
                World.mineActive = false;
        }
        mineStep += 1;

        return true;
    }

    /**
     * Shifting right by one without sign clears the sign bit, so the remainder lies in 0 to e-1
     * and the result in 1 to e. For e = 3 the result is 1, 2 or 3. e must be at least 1, because 0
     * makes the remainder throw ArithmeticException.
     */
    private int randomRange(int s, int e) {
        //Pseudorandom value from 1 to e
        return 1 + Math.abs(random.nextInt() >>> 1) % e;
    }

    /**
     * Moves the enemy relative to the player's avatar and fires when the
     * player is in range.
     *
     * @return true when the update completed
     */
    public final boolean update() {
        // ret stays false if anything throws, and the exception is only printed. draw2 does not
        // read this return value.
        boolean ret = false;
        try {
            // Refreshed before any branch so that the intersects tests use the player's position
            // on this tick. It also runs for a finished enemy.
            targetX = game.players[0].posX - 14;
            targetY = game.players[0].posY;
            targetW = game.players[0].frameWidth;
            targetH = game.players[0].frameHeight;

            if (!finished) {
                randomRange(1, 176);
                // Type 1 faces 0 while it is less than 85 px right of the player, or anywhere to
                // the player's left, and faces 1 beyond that. For example, posX 200 with the
                // player at 100 gives 100, so facing is 1.
                if (type == 1) {
                    if ((posX - game.players[0].posX) < 85) {
                        facing = 0;
                    } else {
                        facing = 1;
                    }
                    // Only the first matching branch applies, chosen by player 0's stage,
                    // game.playerFacing and facing. For stage 1 with playerFacing 1, facing 1
                    // moves 4 px left, while facing 0 falls to the later stage 1 branch and moves
                    // 2 px. Stage 2 with facing 0 moves 5 px opposite playerFacing. A combination
                    // not listed leaves posX unchanged.
                    if (game.players[0].stage == 0 && facing == 1) {
                        posX -= 2;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 1 && facing == 1) {
                        posX -= 4;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 2 && facing == 1) {
                        posX -= 5;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 2 && facing == 0) {
                        posX -= 5;
                    } else if (game.playerFacing == -1 && game.players[0].stage == 2 && facing == 0) {
                        posX += 5;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 1) {
                        posX -= 2;
                    } else if (game.playerFacing == -1 && game.players[0].stage == 1) {
                        posX += 2;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 10) {
                        posX -= 12;
                    } else if (game.playerFacing == -1 && game.players[0].stage == 10) {
                        posX += 12;
                    }
                    // More than 30 px past the left edge the enemy clears game.currentEnemy. This
                    // type has no check on the right edge.
                    if (posX < -30) {
                        game.currentEnemy = null;
                    }
                } else if (type == 2) {
                    // Type 2 tracks only the player's height: facing 3 when the player is more
                    // than 10 px below posY, 1 when more than 10 px above, and 2 otherwise. This
                    // branch never fires.
                    posX = spawnX - World.scrollOffset;
                    if (game.players[0].posY > (posY + 10)) {
                        facing = 3;
                    } else if (game.players[0].posY < (posY - 10)) {
                        facing = 1;
                    } else {
                        facing = 2;

                    }
                } else if (type == 3) {
                    // Three aiming windows around posX. A player left of posX - 20 gives 1,
                    // strictly between posX - 20 and posX + 10 gives 2, and anything else gives 3.
                    // A player exactly at posX - 20 matches neither of the first two tests and
                    // gets 3.
                    posX = spawnX - World.scrollOffset;
                    if ((game.players[0].posX) < (posX - 20)) {
                        facing = 1;
                    } else if ((game.players[0].posX) > (posX - 20) && (game.players[0].posX) < (posX + 10)) {
                        facing = 2;
                    } else {
                        facing = 3;
                    }
                    // Facing 2 fires whenever the cooldown allows. Facings 1 and 3 also need the
                    // player within reach, 20 to 100 px left or 10 to 55 px right. Each shot
                    // resets shotCooldown to 0, and this type never sets justFired.
                    if (shotCooldown > 20 && !dying && !World.inputLocked) {
                        switch (facing) {
                            case 1:
                                if ((game.players[0].posX) < (posX - 20) && (game.players[0].posX) > (posX - 100)) {
                                    //Adds the projectile to the screen so that the player can collide with it
                                    game.projectiles.addElement(new Projectile(posX - 19 + 1, posY + 39, 5, 5, 0, false, World.screenWidth, World.screenHeight, -8, 8, (byte) 1, game));

                                    shotCooldown = 0;
                                }
                                break;
                            case 2:
                                game.projectiles.addElement(new Projectile(posX - 19 + 5, posY + 43, 5, 5, 0, false, World.screenWidth, World.screenHeight, 0, 8, (byte) 1, game));
                                shotCooldown = 0;
                                break;
                            case 3:
                                if ((game.players[0].posX) > (posX + 10) && (game.players[0].posX) < (posX + 55)) {
                                    game.projectiles.addElement(new Projectile(posX - 19 + 29, posY + 37, 5, 5, 0, false, World.screenWidth, World.screenHeight, 8, 8, (byte) 1, game));
                                    shotCooldown = 0;
                                }
                                break;

                        }
                    }
                } else if (type == 12) {
                    // Aims like type 3; only the starting points of the shots and the left-hand
                    // reach differ.
                    posX = spawnX - World.scrollOffset;
                    if ((game.players[0].posX) < (posX - 20)) {
                        facing = 1;
                    } else if ((game.players[0].posX) > (posX - 20) && (game.players[0].posX) < (posX + 10)) {
                        facing = 2;
                    } else {
                        facing = 3;
                    }
                    if (shotCooldown > 20 && !dying && !World.inputLocked) {
                        switch (facing) {
                            case 1:
                                // Same windows as type 3, except the left-hand range reaches 150
                                // px.
                                if ((game.players[0].posX) < (posX - 20) && (game.players[0].posX) > (posX - 150)) {
                                    game.projectiles.addElement(new Projectile(posX - 19, posY + 26, 5, 5, 0, false, World.screenWidth, World.screenHeight, -8, 8, (byte) 1, game));
                                    shotCooldown = 0;
                                }
                                break;
                            case 2:
                                game.projectiles.addElement(new Projectile(posX - 19 + 3, posY + 29, 5, 5, 0, false, World.screenWidth, World.screenHeight, 0, 8, (byte) 1, game));
                                shotCooldown = 0;
                                break;
                            case 3:
                                if ((game.players[0].posX) > (posX + 10) && (game.players[0].posX) < (posX + 55)) {
                                    game.projectiles.addElement(new Projectile(posX - 19 + 20, posY + 26, 5, 5, 0, false, World.screenWidth, World.screenHeight, 8, 8, (byte) 1, game));
                                    shotCooldown = 0;
                                }
                                break;

                        }
                    }
                } else if (type == 4) {
                    // posX is rebuilt from spawnX minus World.scrollOffset on every tick, so
                    // patrolOffset is this enemy's offset from its spawn point. Chasing adds
                    // patrolOffset but never changes it, so the enemy holds its current offset
                    // while it faces and fires.
                    posX = spawnX - World.scrollOffset;
                    // No chase while this enemy's box at its current offset overlaps the player's
                    // box. Otherwise the player must be less than 80 px away horizontally and
                    // within 20 px vertically. The side decides facing 1 (player to the left) or 4
                    // (player to the right). For example, an enemy at 300 with the player at 240
                    // on the same row gives 60, so facing is 1.
                    if (!intersects(targetX, targetY, targetW, targetH, posX + patrolOffset, posY, frameWidth, frameHeight)) {

                        if (((posX + patrolOffset) > (game.players[0].posX) && ((posX + patrolOffset) - (game.players[0].posX)) < 80)
                                && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                            chasing = true;
                            posX += patrolOffset;
                            facing = 1;
                        } else if ((game.players[0].posX) > (posX + patrolOffset) && ((game.players[0].posX) - (posX + patrolOffset)) < 80
                                && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                            chasing = true;
                            posX += patrolOffset;
                            facing = 4;
                        } else {
                            chasing = false;
                        }
                    } else {
                        chasing = false;
                    }

                    // Patrol step: every fifth tick (turnCounter above frameDelay, which is 4) the
                    // offset moves by 4 px. Starting at 0 it rises until patrolOffset passes 10, then
                    // falls until it drops below 0, so type 4 walks over offsets -4 to 12. Facing
                    // 3 marks the rising leg and facing 2 the falling leg.
                    if (!chasing) {
                        if (movingLeft) {
                            turnCounter += 1;
                            if (turnCounter > frameDelay) {
                                patrolOffset -= 4;
                                facing = 2;
                                turnCounter = 0;
                            }
                        } else {
                            turnCounter++;
                            if (turnCounter > frameDelay) {
                                patrolOffset += 4;
                                facing = 3;
                                turnCounter = 0;
                            }
                        }
                        posX += patrolOffset;

                        if (!movingLeft && patrolOffset > 10) {
                            movingLeft = true;
                        }
                        if (movingLeft && patrolOffset < 0) {
                            movingLeft = false;
                        }
                    }
                    // Unlike types 3 and 12, this type counts its cooldown here. Needing more than
                    // 20 gives at most one shot every 21 ticks.
                    if (shotCooldown < 25) {
                        shotCooldown++;
                    }

                    // Only facings 1 and 4, set by the chase, fire; the patrol facings 2 and 3
                    // never do. facing keeps its chase value until the next patrol step, so a shot
                    // can still come a few ticks after the chase ends. justFired tells draw2 to
                    // show the split firing frame once.
                    if (shotCooldown > 20 && !dying && !World.inputLocked) {
                        switch (facing) {
                            case 1:
                                //Adds the projectile to the screen so that the player can collide with it
                                game.projectiles.addElement(new Projectile(posX, posY + 5, 5, 5, 0, false, World.screenWidth, World.screenHeight, -18, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                            case 4:
                                // Right-hand shots start 40 px in, at the far edge of the 40 px
                                // box, and left-hand shots start at posX. Both start 5 px below
                                // posY.
                                game.projectiles.addElement(new Projectile(posX + 40, posY + 5, 5, 5, 0, false, World.screenWidth, World.screenHeight, 18, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                        }
                    }
                } else if (type == 10) {
                    // Type 10 stays on its scrolled spawn point, and facing is taken from wobble
                    // before this tick's wobble step.
                    posX = spawnX - World.scrollOffset;
                    if (wobble < 5) {
                        facing = 1;
                    } else if (wobble < 10) {
                        facing = 2;
                    } else if (wobble < 15) {
                        facing = 3;
                    } else {
                        facing = 4;
                    }
                    // wobble falls from 8 to -31, then rises to 51 and jumps back to 8. That gives
                    // 39 falling ticks and 82 rising ticks per cycle, and facing 4 holds on the 36
                    // ticks when wobble starts at 15 or more. The first cycle starts from 0.
                    if (bobbingDown) {
                        wobble++;
                        if (wobble > 50) {
                            wobble = 8;
                            bobbingDown = false;
                        }
                    } else {
                        wobble--;
                        if (wobble < -30) {
                            bobbingDown = true;
                        }
                    }
                    if (shotCooldown < 25) {
                        shotCooldown++;
                    }
                    // Only facing 4 may fire, and only at a player left of posX. With more than 20
                    // needed on the cooldown, at most two shots fit into the 36 facing-4 ticks of
                    // one cycle.
                    if (shotCooldown > 20 && !dying && !World.inputLocked) {
                        switch (facing) {
                            case 1:
                            case 2:
                            case 3:
                                break;
                            default:
                                // Only fires at a player to the left
                                if (game.players[0].posX < posX) {
                                    game.projectiles.addElement(new Projectile(posX - 19, posY + 5, 5, 5, 0, false, World.screenWidth, World.screenHeight, -20, 0, (byte) 1, game));
                                    justFired = true;
                                    shotCooldown = 0;
                                }
                                break;
                        }
                    }
                } else if (type == 41) {
                    // Type 41 chases on horizontal distance alone, with no vertical window and no
                    // overlap test, so it keeps facing the player even while touching.
                    posX = spawnX - World.scrollOffset;
                    if ((posX + patrolOffset) > (game.players[0].posX) && ((posX + patrolOffset) - (game.players[0].posX)) < 80) {                       
                        chasing = true;
                        posX += patrolOffset;
                        facing = 1;
                    } else if ((game.players[0].posX) > (posX + patrolOffset) && ((game.players[0].posX) - (posX + patrolOffset)) < 80) {                           
                        chasing = true;
                        posX += patrolOffset;
                        facing = 4;
                    } else {
                        chasing = false;
                    }
                    // The step is 6 px here, so patrolOffset rises 0, 6, ... 84 and then falls to -6;
                    // offsets run from -6 to 84.
                    if (!chasing) {
                        if (movingLeft) {
                            turnCounter += 1;
                            if (turnCounter > frameDelay) {
                                patrolOffset -= 6;
                                facing = 2;
                                turnCounter = 0;
                            }
                        } else {
                            turnCounter++;
                            if (turnCounter > frameDelay) {
                                patrolOffset += 6;
                                facing = 3;
                                turnCounter = 0;
                            }
                        }
                        posX += patrolOffset;
                        if (!movingLeft && patrolOffset > 80) {
                            movingLeft = true;
                        }
                        if (movingLeft && patrolOffset < 0) {
                            movingLeft = false;
                        }
                    } 
                    // A cap of 40 and a threshold above 30 give at most one shot every 31 ticks.
                    // The firing pose in draw2 waits for 15 of those ticks.
                    if (shotCooldown < 40) {
                        shotCooldown++;
                    }
                    if (shotCooldown > 30 && !dying && !World.inputLocked) {
                        // Both facings create the same projectile at posX + 26, posY + 27, so the
                        // shot does not depend on which side the player is on.
                        switch (facing) {
                            case 1:
                                    //Adds the projectile to the screen so that the player can collide with it
                                    game.projectiles.addElement(new Projectile(posX + 26, posY + 27, 30, 30, 0, false, World.screenWidth, World.screenHeight, 4, 1, (byte) 41, game));
                                    justFired = true;
                                    shotCooldown = 0;
                                break;
                            case 4:
                                    //Adds the projectile to the screen so that the player can collide with it
                                    game.projectiles.addElement(new Projectile(posX + 26, posY + 27, 30, 30, 0, false, World.screenWidth, World.screenHeight, 4, 1, (byte) 41, game));
                                    justFired = true;
                                    shotCooldown = 0;
                                break;
                        }
                    } 

                } else if (type == 14) {
                    posX = spawnX - World.scrollOffset;
                    // Contact with the player's box at the next position stops the chase. Setting
                    // turnCounter past frameDelay makes the patrol step below change patrolOffset in
                    // this same tick, so the enemy steps away at once instead of waiting five
                    // ticks. A dying enemy skips the forced step.
                    if (intersects(targetX, targetY, targetW, targetH, posX + patrolOffset, posY, frameWidth, frameHeight)) {
                        if (!dying) {
                            turnCounter = frameDelay + 1;
                        }
                        chasing = false;
                    } else if (((posX + patrolOffset) > (game.players[0].posX) && ((posX + patrolOffset) - (game.players[0].posX)) < 80)
                            && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                        chasing = true;
                        posX += patrolOffset;
                        facing = 1;
                    } else if ((game.players[0].posX) > (posX + patrolOffset) && ((game.players[0].posX) - (posX + patrolOffset)) < 80
                            && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                        chasing = true;
                        posX += patrolOffset;
                        facing = 4;
                    } else {
                        chasing = false;
                    } //Patrolling back and forth
                    // Same patrol with a wider turn point: patrolOffset rises by 4 to 84 (the first
                    // value above 80), then falls to -4, so this kind walks over offsets -4 to 84.
                    if (!chasing) {
                        if (movingLeft) {
                            turnCounter += 1;
                            if (turnCounter > frameDelay) {
                                patrolOffset -= 4;
                                facing = 2;
                                turnCounter = 0;
                            }
                        } else {
                            turnCounter++;
                            if (turnCounter > frameDelay) {
                                patrolOffset += 4;
                                facing = 3;
                                turnCounter = 0;
                            }
                        }
                        posX += patrolOffset;
                        if (!movingLeft && patrolOffset > 80) {
                            movingLeft = true;
                        }
                        if (movingLeft && patrolOffset < 0) {
                            movingLeft = false;
                        }
                    }
                    // Cooldown and shots work as for type 4: at most one shot every 21 ticks,
                    // fired only from the chase facings 1 and 4.
                    if (shotCooldown < 25) {
                        shotCooldown++;
                    }
                    if (shotCooldown > 20 && !dying && !World.inputLocked) {
                        switch (facing) {
                            case 1:
                                //Adds the projectile to the screen so that the player can collide with it
                                game.projectiles.addElement(new Projectile(posX, posY + 5, 5, 5, 0, false, World.screenWidth, World.screenHeight, -18, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                            case 4:
                                game.projectiles.addElement(new Projectile(posX + 40, posY + 5, 5, 5, 0, false, World.screenWidth, World.screenHeight, 18, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                        }
                    }

                } else //Commando type
                if (type == 15) {
                    // Type 15 chases and patrols like type 14. Its shots start 11 px lower and
                    // pass -8 and 8 where type 14 passes -18 and 18.
                    posX = spawnX - World.scrollOffset;
                    if (intersects(targetX, targetY, targetW, targetH, posX + patrolOffset, posY, frameWidth, frameHeight)) {
                        if (!dying) {
                            turnCounter = frameDelay + 1;
                        }
                        chasing = false;
                    } else if ((posX + patrolOffset) > (game.players[0].posX) && ((posX + patrolOffset) - (game.players[0].posX)) < 80
                            && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                        chasing = true;
                        posX += patrolOffset;
                        facing = 1;
                    } else if ((game.players[0].posX) > (posX + patrolOffset) && ((game.players[0].posX) - (posX + patrolOffset)) < 80
                            && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                        chasing = true;
                        posX += patrolOffset;
                        facing = 4;
                    } else {
                        chasing = false;
                    }
                    // Same patrol as type 14: offsets -4 to 84, one 4 px step every fifth tick.
                    if (!chasing) {
                        if (movingLeft) {
                            turnCounter += 1;
                            if (turnCounter > frameDelay) {
                                patrolOffset -= 4;
                                facing = 2;
                                turnCounter = 0;
                            }
                        } else {
                            turnCounter++;
                            if (turnCounter > frameDelay) {
                                patrolOffset += 4;
                                facing = 3;
                                turnCounter = 0;
                            }
                        }
                        posX += patrolOffset;
                        if (!movingLeft && patrolOffset > 80) {
                            movingLeft = true;
                        }
                        if (movingLeft && patrolOffset < 0) {
                            movingLeft = false;
                        }
                    }

                    if (shotCooldown < 25) {
                        shotCooldown++;
                    }

                    // At most one shot every 21 ticks. Only the chase facings fire, and draw2
                    // shows the same kneeling frame whether or not a shot was just fired.
                    if (shotCooldown > 20 && !dying && !World.inputLocked) {
                        switch (facing) {
                            case 1:
                                //Adds the projectile to the screen so that the player can collide with it
                                game.projectiles.addElement(new Projectile(posX, posY + 5 + 11, 5, 5, 0, false, World.screenWidth, World.screenHeight, -8, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                            case 4:
                                game.projectiles.addElement(new Projectile(posX + 40, posY + 5 + 11, 5, 5, 0, false, World.screenWidth, World.screenHeight, 8, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                        }
                    }

                } else if (type == 16) {
                    // Types 16 and 61 follow the scroll, pin posY to 0 and set triggered. Type 16
                    // sets it once the player's x is greater than posX - 100, and type 61 once it
                    // is greater than posX + 10.
                    posX = spawnX - World.scrollOffset;
                    if ((posX - 100) < game.players[0].posX) {
                        triggered = true;
                    }
                    posY = 0;
                } else if (type == 61) {
                    posX = spawnX - World.scrollOffset;
                    if ((posX + 10) < game.players[0].posX) {
                        triggered = true;
                    }
                    posY = 0;
                } else if (type == 20) {
                    // Type 20 turns on a 101-tick timer: idleTimer 1 to 40 gives facing 1, 41 to
                    // 50 facing 2, 51 to 90 facing 4, and 91 to 101 facing 3, after which it
                    // restarts from 0. Its cooldown only needs to pass 10, so it can shoot every
                    // 11 ticks.
                    posX = spawnX - World.scrollOffset;
                    if (shotCooldown < 25) {
                        shotCooldown++;
                    }
                    idleTimer++;
                    if (idleTimer <= 40) {
                        facing = 1;
                    } else if (idleTimer <= 50) {
                        facing = 2;
                    } else if (idleTimer <= 90) {
                        facing = 4;
                    } else {
                        facing = 3;
                        if (idleTimer > 100) {
                            idleTimer = 0;
                        }

                    }

                    // A left shot needs the player 19 to 100 px left of posX, with posY above 90,
                    // while facing 1. Resetting idleTimer to 0 keeps the left stretch going for
                    // another 40 ticks. A right shot needs the player between posX + 15 and posX +
                    // 150 while facing 4, and setting idleTimer to 60 keeps facing 4 for 30 more
                    // ticks.
                    if (game.players[0].posX < posX - 19 && game.players[0].posX > (posX - 100) && shotCooldown > 10 && !World.inputLocked) {
                        if (game.players[0].posY > 90) {
                            if (facing == 1 && !World.inputLocked) {
                                game.projectiles.addElement(new Projectile(posX - 19 - 20, posY + 6, 5, 5, 0, false, World.screenWidth, World.screenHeight, -10, 0, (byte) 6, game));
                                shotCooldown = 0;
                                idleTimer = 0;
                            }
                        }
                    } else if (game.players[0].posX > posX - 19 + 34 && game.players[0].posX < posX + 150 && shotCooldown > 10 && !World.inputLocked) {
                        if (game.players[0].posY > 90) {
                            if (facing == 4 && !World.inputLocked) {
                                game.projectiles.addElement(new Projectile(posX - 19 + 34, posY + 6, 5, 5, 0, false, World.screenWidth, World.screenHeight, 10, 0, (byte) 6, game));
                                shotCooldown = 0;
                                idleTimer = 60;
                            }
                        }
                    }
                } else if (type == 17) {
                    // Type 17 chases and shoots like type 15 but patrols to the left of its spawn
                    // point.
                    posX = spawnX - World.scrollOffset;
                    if (intersects(targetX, targetY, targetW, targetH, posX + patrolOffset, posY, frameWidth, frameHeight)) {
                        if (!dying) {
                            turnCounter = frameDelay + 1;
                        }
                        chasing = false;
                    } else if (((posX + patrolOffset) > (game.players[0].posX) && ((posX + patrolOffset) - (game.players[0].posX)) < 80)
                            && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                        chasing = true;
                        posX += patrolOffset;
                        facing = 1;
                    } else if ((game.players[0].posX) > (posX + patrolOffset) && ((game.players[0].posX) - (posX + patrolOffset)) < 80
                            && (posY > (game.players[0].posY - 20) && posY < (game.players[0].posY + 20))) {
                        chasing = true;
                        posX += patrolOffset;
                        facing = 4;
                    } else {
                        chasing = false;
                    }
                    if (!chasing) {
                        if (movingLeft) {
                            turnCounter += 1;
                            if (turnCounter > frameDelay) {
                                patrolOffset -= 4;
                                facing = 2;
                                turnCounter = 0;
                            }
                        } else {
                            turnCounter++;
                            if (turnCounter > frameDelay) {
                                patrolOffset += 4;
                                facing = 3;
                                turnCounter = 0;
                            }
                        }
                        posX += patrolOffset;
                        // The turn points are mirrored. The offset rises to 4, which is above 0
                        // and turns it, then falls to -84, the first value under -80, and rises
                        // again, so type 17 walks over offsets -84 to 4.
                        if (!movingLeft && patrolOffset > 0) {
                            movingLeft = true;
                        }
                        if (movingLeft && patrolOffset < -80) {
                            movingLeft = false;
                        }
                    }
                    if (shotCooldown < 25) {
                        shotCooldown++;
                    }
                    if (shotCooldown > 20 && !dying && !World.inputLocked) {
                        switch (facing) {
                            case 1:
                                //Adds the projectile to the screen so that the player can collide with it
                                game.projectiles.addElement(new Projectile(posX, posY + 5 + 11, 5, 5, 0, false, World.screenWidth, World.screenHeight, -8, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                            case 4:
                                game.projectiles.addElement(new Projectile(posX + 40, posY + 5 + 11, 5, 5, 0, false, World.screenWidth, World.screenHeight, 8, 0, (byte) 1, game));
                                justFired = true;
                                shotCooldown = 0;
                                break;
                        }
                    }

                } else if (type == 30 || type == 31) {
                    // On about one tick in three (randomRange(1, 3) returning 2), type 30 moves 5
                    // px right and type 31 moves 5 px left.
                    if (randomRange(1, 3) == 2)
                    {
                        if (type == 30) {
                            posX += 5;
                        } else {
                            posX -= 5;
                        }
                    }
                    // More than 30 px off screen on either side clears game.currentEnemy. The
                    // scroll compensation below still runs on this tick.
                    if ((posX < -30) || (posX > World.screenWidth + 30)) {
                        game.currentEnemy = null;
                    }
                    // Scroll compensation identical to type 1's; only the first matching branch
                    // applies.
                    if (game.players[0].stage == 0 && facing == 1) {
                        posX -= 2;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 1 && facing == 1) {
                        posX -= 4;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 2 && facing == 1) {
                        posX -= 5;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 2 && facing == 0) {
                        posX -= 5;
                    } else if (game.playerFacing == -1 && game.players[0].stage == 2 && facing == 0) {
                        posX += 5;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 1) {
                        posX -= 2;
                    } else if (game.playerFacing == -1 && game.players[0].stage == 1) {
                        posX += 2;
                    } else if (game.playerFacing == 1 && game.players[0].stage == 10) {
                        posX -= 12;
                    } else if (game.playerFacing == -1 && game.players[0].stage == 10) {
                        posX += 12;
                    }

                }

                //Power-ups update stuff
                if (type == 100) {
                    // The pickup checks sit outside the type chain above, so types 100 and 101
                    // reach only this part. Their posX follows the scroll.
                    posX = spawnX - World.scrollOffset;
                    if (dying) {
                        // savedY falls 5 per tick from the posY copied by draw2. Below 10 the
                        // pickup finishes and sets World.gameState to 6 with stateArg 0. For
                        // example, posY 100 falls to 5 after 19 ticks.
                        savedY -= 5;
                        if (savedY < 10) {
                            World.gameState = 6;
                            World.stateArg = 0;
                            finished = true;
                        }
                    }
                } else if (type == 101) {
                    posX = spawnX - World.scrollOffset;
                    if (dying) {
                        savedY -= 5;
                        if (savedY < 10) {
                            // The 5 rounds are added once, because finished stops all later
                            // updates of this pickup.
                            World.ammo += 5;
                            finished = true;
                        }
                    }
                }

            }
            ret = true;
        } catch (Exception ex) {
            System.out.println("Error in enemy  update : " + ex.toString());
        }
        return ret;

    }

    /**
     * Axis-aligned overlap using half-open spans: on each axis, one box's start must lie in
     * [start, start + size) of the other box. Boxes that only touch do not overlap, for example x
     * 0 width 10 and x 10 width 5. update passes the player's box first and this enemy's box at
     * posX + patrolOffset second.
     */
    static boolean intersects(int tx1, int ty1, int w1, int h1, int tx2, int ty2, int w2, int h2) {
        boolean overlap = false;
        if ((tx2 >= tx1 && tx2 < tx1 + w1) || (tx1 >= tx2 && tx1 < tx2 + w2)) {
            if ((ty2 >= ty1 && ty2 < ty1 + h1) || (ty1 >= ty2 && ty1 < ty2 + h2)) {
                overlap = true;
            }

        }
        return overlap;
    }
}

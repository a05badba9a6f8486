/*
 * Runs the game on its own thread. Each 50 ms tick of run applies the rules to the shared statics
 * and the current enemy, then repaint and serviceRepaints draw the result before the thread
 * sleeps. Enemies come one at a time from the level table; once the 17th row is gone, a single
 * rocket projectile goes up and spawning stops. The key handlers only set facing and walking, add
 * player shots or quit, and all but quit are ignored once inputLocked is set. triggerEvent(7) sets
 * gameOver, after which every tick skips the rules and only paints.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game canvas: runs the game loop, applies the rules of each step, paints and takes the keys.
public final class World extends Canvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Changes by 2 a tick in the facing direction while the player walks; spawned enemies other
     * than kinds 30 and 31 are placed relative to it.
     */
    public static int scrollOffset;
    public static int score;
    public static int tick;
    public static int ammo;
    /**
     * Set by triggerEvent; run treats 6 as a heal and resets it to 0, and 7 marks the end of the
     * game.
     */
    public static int gameState;
    public static int stateArg;
    public static boolean running;
    public static boolean gameOver;
    public static boolean explosionActive;
    public static boolean mineActive;
    /**
     * Blocks walking and firing in the key handlers but not the quit key; set on death, when the
     * rocket goes up and at game over.
     */
    public static boolean inputLocked;

    public Player[] players;
    public int playerFacing = 1; // 1 right, -1 left
    public Enemy currentEnemy = null;
    /**
     * Holds shots from both sides and the rocket; finished ones are removed in paint, not in run.
     */
    public Vector projectiles;

    private WMidlet midlet;
    /**
     * Reset to 0 on each spawn; the third player hit sets the enemy dying, and a dying enemy takes
     * no further hits.
     */
    private byte enemyHits = 0; // player shots on the current enemy
    private int mineX = 0; // where the last mine went off

    /**
     * The level: one enemy at a time, as kind and y pairs. Walkers and pickups stand at the
     * player's y (160), turrets above it.
     */
    private static final short[] level = {1, 160, 2, 160, 3, 130, 4, 160, 10, 160, 12, 130, 14, 160,
        15, 160, 16, 160, 17, 160, 20, 160, 30, 160, 31, 160, 41, 160, 61, 160, 100, 160, 101, 160};

    /**
     * Every World is a new game: all statics are reset before the loop starts.
     */
    public World(WMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        scrollOffset = 0;
        score = 0;
        tick = 0;
        gameState = 0;
        stateArg = 0;
        gameOver = false;
        explosionActive = false;
        mineActive = false;
        inputLocked = false;
        Player.playerDead = false;
        Player.playerHit = false;
        Player.flashing = false;
        Player.playerTimer = 0;
        Enemy.spawnCount = 0;

        // Images and the font are loaded before the loop thread starts, so the first step and
        // paint find them ready.
        Enemy.loadImages();
        Projectile.loadImages();
        BitmapFont.loadFont("/font.dat", "/font.png", (byte) 0);

        players = new Player[1];
        // The player stands at x 60, y 160 and is 20x40, so paint's ground line falls at y 200.
        players[0] = new Player(60, 160, 20, 40, screenWidth, screenHeight);
        projectiles = new Vector();
        ammo = 20;

        // running is set last, after every static is reset, because the new thread reads them at
        // once.
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            try {
                // tick advances on every pass, also after game over; Player.draw2 reads it to
                // blink.
                tick++;
                if (!gameOver) {
                    Player player = players[0];

                    // A dead player ends the game after 30 ticks; flashing ends after 20.
                    if (Player.playerDead) {
                        // playerTimer was zeroed when death was set, so the 31st dead tick, about
                        // 1.5 s in, calls triggerEvent(7); gameOver then keeps this block from
                        // running again.
                        inputLocked = true;
                        // stage 0 stops the scroll below even while a walk key is held.
                        player.stage = 0;
                        if (++Player.playerTimer > 30) {
                            triggerEvent(7);
                        }
                    }
                    // Shares playerTimer with the death count; the two never overlap, because
                    // death is only set while not flashing, so flashing ends on its 21st tick.
                    if (Player.flashing && ++Player.playerTimer > 20) {
                        Player.flashing = false;
                    }

                    // The world scrolls while the player walks.
                    if (player.stage == 1) {
                        // Example: facing -1 for 10 walking ticks lowers scrollOffset by 20.
                        scrollOffset += 2 * playerFacing;
                    }

                    // One enemy at a time; after the last row the rocket goes up once.
                    Enemy enemy = currentEnemy;
                    // With a 240 px screen an enemy is dropped once its x is below -60 or above
                    // 300.
                    if (enemy != null && (enemy.finished || enemy.posX < -60 || enemy.posX > screenWidth + 60)) {
                        currentEnemy = null;
                    }
                    // level holds 17 pairs and spawnCount indexes the next one, so row n is kind
                    // level[2n] at y level[2n+1].
                    if (currentEnemy == null && Enemy.spawnCount < level.length / 2) {
                        byte kind = (byte) level[2 * Enemy.spawnCount];
                        // Kinds 30 and 31 ignore scrollOffset: with width 240 and scroll 100 they
                        // get x 200, every other kind 300.
                        int x = (kind == 30 || kind == 31) ? screenWidth - 40 : scrollOffset + screenWidth - 40;
                        enemyHits = 0;
                        currentEnemy = new Enemy(x, level[2 * Enemy.spawnCount + 1], 40, 40, 0, false, screenWidth, screenHeight, kind, this);
                        Enemy.spawnCount++;
                    } else if (currentEnemy == null && Enemy.spawnCount == level.length / 2) {
                        // Runs only when spawnCount is exactly 17; raising it to 18 makes this
                        // branch run once and lets triggerEvent tell that the rocket is up.
                        inputLocked = true;
                        projectiles.addElement(new Projectile(player.posX, player.posY, 14, 6, 0, false, screenWidth, screenHeight, 0, 0, (byte) 5, this));
                        Enemy.spawnCount++;
                    }

                    // Hits.
                    enemy = currentEnemy;
                    // Several enemy shots in one tick count as a single strike, since each only
                    // sets this flag.
                    boolean playerStruck = false;
                    for (int i = 0; i < projectiles.size(); i++) {
                        Projectile shot = (Projectile) projectiles.elementAt(i);
                        // Finished shots stay in the vector until paint removes them, so they are
                        // skipped here.
                        if (shot.finished) {
                            continue;
                        }
                        // A player shot hurts only the kinds that draw2 gives a death sequence.
                        if (shot.kind == 3 && enemy != null && !enemy.dying && !enemy.finished
                                && (enemy.type == 3 || enemy.type == 4 || enemy.type == 10 || enemy.type == 12
                                || enemy.type == 14 || enemy.type == 15 || enemy.type == 17 || enemy.type == 41)
                                && Enemy.intersects(shot.posX, shot.posY, shot.frameWidth, shot.frameHeight, enemy.posX, enemy.posY, enemy.frameWidth, enemy.frameHeight)) {
                            shot.finished = true;
                            enemy.blinking = true;
                            // The check is for exactly 3 and a dying enemy fails the test above,
                            // so the score rises by 10 once per enemy.
                            if (++enemyHits == 3) {
                                enemy.kind = 1;
                                enemy.dying = true;
                                score += 10;
                            }
                        } else if ((shot.kind == 1 || shot.kind == 6)
                                && Enemy.intersects(shot.posX, shot.posY, shot.frameWidth, shot.frameHeight, player.posX, player.posY, player.frameWidth, player.frameHeight)) {
                            // Only kinds 1 and 6 strike the player; a player shot that misses the
                            // enemy falls through both tests.
                            shot.finished = true;
                            playerStruck = true;
                        }
                    }
                    // Touching a kind-100 or 101 pickup only marks it dying here.
                    if (enemy != null && (enemy.type == 100 || enemy.type == 101) && !enemy.dying
                            && Enemy.intersects(player.posX, player.posY, player.frameWidth, player.frameHeight, enemy.posX, enemy.posY, enemy.frameWidth, enemy.frameHeight)) {
                        enemy.dying = true;
                    }
                    // The mine is finished at once, so this runs a single time; mineX keeps its x
                    // for paint's effect after the enemy is gone.
                    if (enemy != null && (enemy.type == 16 || enemy.type == 61) && enemy.triggered && !enemy.finished) {
                        mineActive = true;
                        Enemy.mineStep = 0;
                        mineX = enemy.posX;
                        enemy.finished = true;
                        playerStruck = true;
                    }
                    // A first hit wounds and makes the player flash; a hit while wounded kills.
                    if (playerStruck && !Player.flashing && !Player.playerDead) {
                        // A strike while flashing or dead is ignored. playerHit stays true after
                        // flashing ends, so the next strike kills.
                        if (Player.playerHit) {
                            Player.playerDead = true;
                            tick = 0;
                        } else {
                            Player.playerHit = true;
                            Player.flashing = true;
                        }
                        // Restarts the count for whichever phase began: 21 ticks of flashing or 31
                        // ticks until game over.
                        Player.playerTimer = 0;
                    }

                    // The health pickup heals the wound.
                    if (gameState == 6) {
                        // gameState is reset so the heal applies once.
                        Player.playerHit = false;
                        gameState = 0;
                    }
                }
                repaint();
                // serviceRepaints waits for the pending paint, so each frame shows one finished
                // step before the thread sleeps.
                serviceRepaints();
                // 50 ms a tick, about 20 ticks a second.
                Thread.sleep(50);
            } catch (Exception e) {
                // Caught inside the loop: a failing step is printed and the next tick still runs.
                System.out.println("Err in World run " + e);
            }
        }
    }

    protected void paint(Graphics g) {
        try {
            // The ground is drawn at the player's feet, y 200 for the starting player.
            int ground = players[0].posY + players[0].frameHeight;
            g.setColor(150, 200, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(90, 60, 30);
            g.drawLine(0, ground, screenWidth, ground);
            players[0].draw2(g);
            Enemy enemy = currentEnemy;
            if (enemy != null) {
                enemy.draw2(g);
            }
            for (int i = 0; i < projectiles.size(); i++) {
                Projectile shot = (Projectile) projectiles.elementAt(i);
                shot.draw2(g);
                if (shot.finished) {
                    // i-- keeps the element that slides into slot i from being skipped; a finished
                    // shot is still drawn this one last time.
                    projectiles.removeElementAt(i--);
                }
            }
            if (explosionActive) {
                Enemy.drawExplosion(g, Projectile.lastX, Projectile.lastY);
            }
            if (mineActive) {
                Enemy.drawMineEffect(g, mineX, ground);
            }
            g.setColor(0, 0, 0);
            g.drawString("SCORE " + score + "  AMMO " + ammo, 2, 2, Graphics.TOP | Graphics.LEFT);
            if (gameOver) {
                // Drawn with font id 0, loaded in the constructor, from x 20 and wrapped at a
                // width of 320.
                BitmapFont.drawText(g, (byte) 0, "GAME OVER SCORE " + score, (short) 20, (short) 100, (short) 320);
            }
        } catch (Exception e) {
            System.out.println("Err in World paint " + e);
        }
    }

    protected void keyPressed(int keyCode) {
        try {
            // -7 is tested before the input lock, so the game can be left even after it ends.
            if (keyCode == -7) {
                midlet.QuitApp();
            } else if (!inputLocked) {
                int action = getGameAction(keyCode);
                if (action == LEFT || action == RIGHT) {
                    playerFacing = (action == LEFT) ? -1 : 1;
                    players[0].stage = 1;
                } else if (action == FIRE && ammo > 0) {
                    ammo--;
                    Player player = players[0];
                    // The shot starts outside the body: facing right at posX + frameWidth (80 for
                    // the starting player), facing left at posX - 5 (55), where the 5 px shot ends
                    // at the body's edge.
                    int x = (playerFacing == 1) ? player.posX + player.frameWidth : player.posX - 5;
                    // Kind 3 is the player shot that run tests against the enemy; its x speed
                    // argument is 12 times the facing.
                    projectiles.addElement(new Projectile(x, player.posY + 5, 5, 5, 0, false, screenWidth, screenHeight, 12 * playerFacing, 0, (byte) 3, this));
                }
            }
        } catch (Exception e) {
            System.out.println("Err in World keyPressed " + e);
        }
    }

    protected void keyReleased(int keyCode) {
        try {
            int action = getGameAction(keyCode);
            // Only the arrows stop the walk, and not while input is locked.
            if (!inputLocked && (action == LEFT || action == RIGHT)) {
                players[0].stage = 0;
            }
        } catch (Exception e) {
            System.out.println("Err in World keyReleased " + e);
        }
    }

    // The platform also hides the old World when a resume shows a new one; only the World that
    // the MIDlet holds may stop the loop, or the new game would stop with it.
    public void hideNotify() {
        if (midlet.canvas == this) {
            running = false;
        }
    }

    public void stopGame() {
        // The loop leaves after finishing its current tick and sleep.
        running = false;
    }

    public void showMessage(String text, boolean flag) {
        // Without the flag the text is dropped.
        if (flag) {
            System.out.println(text);
        }
    }

    /**
     * Sets the game state and posts a StateChanger; event 7 ends the game, with the crash
     * explosion once the rocket is up.
     */
    public void triggerEvent(int event) {
        gameState = event;
        stateArg = 0;
        if (event == 7) {
            gameOver = true;
            inputLocked = true;
            // spawnCount exceeds 17 only after the rocket branch in run has raised it to 18.
            if (Enemy.spawnCount > level.length / 2) {
                explosionActive = true;
                Enemy.explosionStep = 0;
            }
        }
        // callSerially runs the StateChanger later on the display's event thread, not on the game
        // thread that called this.
        midlet.getDisplay().callSerially(new StateChanger(this));
    }
}

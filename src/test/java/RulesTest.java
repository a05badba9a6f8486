/*
 * Tests the rules of World's step by setting up a fresh game, placing enemies, shots or counters
 * directly, running the loop for a set time and checking the statics. Timed runs count 50 ms a
 * tick, so 120 ms is about two ticks; open-ended waits poll every 20 ms up to a bound.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// The rules of a game step: enemies, kills, hurts, pickups, mines, the rocket and the end.
@RunWith(InHost.class)
public class RulesTest {

    private static final int PLACEHOLDER = 0x808080;

    // An enemy of the given kind at screen x, as World spawns them.
    private static Enemy place(World world, int kind, int x, int y) {
        world.currentEnemy = new Enemy(World.scrollOffset + x, y, 40, 40, 0, false, 240, 320, (byte) kind, world);
        return world.currentEnemy;
    }

    // An enemy shot that stands on the player.
    private static void shootPlayer(World world) {
        Player player = world.players[0];
        world.projectiles.addElement(new Projectile(player.posX + 5, player.posY + 5, 5, 5, 0, false, 240, 320, 0, 0, (byte) 1, world));
    }

    @Test
    public void eachKindComesOnceFromTheRightEdgeAfterTheLastIsFinished() {
        World world = Play.fresh();
        // With the scroll at 300 the turret row is still checked at screen x 200, 40 px in from
        // the 240 px edge.
        World.scrollOffset = 300;
        int[] kinds = new int[17];
        for (int row = 0; row < 17; row++) {
            Enemy enemy = world.currentEnemy;
            // fresh() has already spawned row 1, so spawnCount is one ahead of row.
            assertEquals(row + 1, Enemy.spawnCount);
            kinds[row] = enemy.type;
            if (enemy.type == 3) {
                assertEquals(200, enemy.posX);
            }
            // Finishing the enemy lets the next step drop it and spawn the next row; after row 17
            // the slot stays empty for the rocket.
            enemy.finished = true;
            Play.run(world, 120);
            assertNotSame(enemy, world.currentEnemy);
        }
        // Sorted, the 17 kinds match the level table, each once.
        Arrays.sort(kinds);
        assertArrayEquals(new int[] {1, 2, 3, 4, 10, 12, 14, 15, 16, 17, 20, 30, 31, 41, 61, 100, 101}, kinds);
    }

    @Test
    public void anEnemyMoreThan60PixelsOffScreenIsDropped() {
        World world = Play.fresh();
        // Starting at 5, a drop spawns the sixth row, which shows as spawnCount 6.
        Enemy.spawnCount = 5;
        // -50 is within the 60 px margin, so the enemy stays.
        Enemy near = place(world, 2, -50, 160);
        Play.run(world, 120);
        assertSame(near, world.currentEnemy);

        Enemy left = place(world, 2, -70, 160);
        Play.run(world, 120);
        assertNotSame(left, world.currentEnemy);
        assertEquals(6, Enemy.spawnCount);

        // 310 is past 240 + 60.
        Enemy right = place(world, 2, 240 + 70, 160);
        Play.run(world, 120);
        assertNotSame(right, world.currentEnemy);
    }

    @Test
    public void aTurretDropsItsShotsOnThePlayerBelow() {
        World world = Play.fresh();
        // A turret at y 130, above the player and over its x.
        place(world, 3, world.players[0].posX + 15, 130);
        Play.run(world, 300);
        assertTrue(Player.playerHit);
    }

    @Test
    public void threeShotsKillAnEnemyAndTheNextComes() {
        World world = Play.fresh();
        int fire = world.getKeyCode(Canvas.FIRE);
        // The killed enemy is followed by row 5, kind 10.
        Enemy.spawnCount = 4;
        // At screen x 75 the enemy overlaps the shot, which starts at x 80 facing right.
        Enemy enemy = place(world, 4, 75, 160);
        world.keyPressed(fire);
        Play.run(world, 120);
        assertTrue(enemy.blinking);
        assertFalse(enemy.dying);

        // One hit only makes it blink; two more bring enemyHits to 3 and the score to 10.
        world.keyPressed(fire);
        world.keyPressed(fire);
        Play.run(world, 120);
        assertTrue(enemy.dying);
        assertEquals(10, World.score);

        Play.start(world);
        // Waits until the dying enemy is finished and replaced.
        for (int i = 0; i < 150 && (world.currentEnemy == null || world.currentEnemy == enemy); i++) {
            Play.sleep(20);
        }
        Play.halt();
        assertTrue(enemy.finished);
        assertEquals(10, world.currentEnemy.type);
        assertEquals(5, Enemy.spawnCount);
    }

    @Test
    public void aShotPassesThroughAPickup() {
        World world = Play.fresh();
        // Kind 101 is not among the shootable kinds, so the shot flies on.
        Enemy pickup = place(world, 101, 100, 160);
        world.keyPressed(world.getKeyCode(Canvas.FIRE));
        Projectile shot = (Projectile) world.projectiles.lastElement();
        Play.run(world, 200);
        assertFalse(shot.finished);
        assertFalse(pickup.blinking);
        assertFalse(pickup.dying);
    }

    @Test
    public void enemyShotsWoundThenKillAndTheGameEndsWithoutExplosion() {
        World world = Play.fresh();
        // A kind-2 enemy fills the single slot so nothing new spawns during the test.
        place(world, 2, 200, 160);
        shootPlayer(world);
        Play.run(world, 120);
        assertTrue(Player.playerHit);
        assertTrue(Player.flashing);

        // A strike while flashing is ignored.
        shootPlayer(world);
        Play.run(world, 120);
        assertTrue(Player.flashing);
        assertFalse(Player.playerDead);

        Play.start(world);
        // Flashing ends after about 21 ticks.
        for (int i = 0; i < 150 && Player.flashing; i++) {
            Play.sleep(20);
        }
        Play.halt();
        shootPlayer(world);
        Play.run(world, 120);
        // Dead now, but gameOver waits for 31 dead ticks.
        assertTrue(Player.playerDead);
        assertFalse(World.gameOver);

        Play.runUntilGameOver(world);
        assertTrue(World.gameOver);
        assertEquals(7, World.gameState);
        // No explosion, since the rocket never went up; the game-over text shows at 20,100.
        assertFalse(World.explosionActive);
        assertEquals(PLACEHOLDER, Play.pixel(Play.frame(world), 21, 101));
    }

    @Test
    public void theBeamKillsOnItsThirteenthHit() {
        World world = Play.fresh();
        place(world, 2, 200, 160);
        Player player = world.players[0];
        // A 30x30 kind-41 beam over the player.
        Projectile beam = new Projectile(player.posX - 14, player.posY, 30, 30, 0, false, 240, 320, 0, 0, (byte) 41, world);
        world.projectiles.addElement(beam);
        // About 5 ticks leave the player alive; waiting longer kills it and finishes the beam.
        Play.run(world, 250);
        assertFalse(Player.playerDead);
        Play.start(world);
        for (int i = 0; i < 150 && !Player.playerDead; i++) {
            Play.sleep(20);
        }
        Play.halt();
        assertTrue(Player.playerDead);
        assertTrue(beam.finished);
    }

    @Test
    public void pickupsHealAndGiveFiveShotsOnce() {
        World world = Play.fresh();
        Player player = world.players[0];
        // A wounded player touching kind 100 sets it dying and is healed, with gameState back at
        // 0.
        Player.playerHit = true;
        Enemy health = place(world, 100, player.posX, player.posY);
        Play.start(world);
        for (int i = 0; i < 200 && Player.playerHit; i++) {
            Play.sleep(20);
        }
        Play.halt();
        assertTrue(health.dying);
        assertFalse(Player.playerHit);
        assertEquals(0, World.gameState);

        // Kind 101 raises ammo from 20 to 25, and running on adds no more.
        Enemy magazine = place(world, 101, player.posX, player.posY);
        Play.start(world);
        for (int i = 0; i < 200 && !magazine.finished; i++) {
            Play.sleep(20);
        }
        Play.halt();
        assertEquals(25, World.ammo);
        Play.run(world, 200);
        assertEquals(25, World.ammo);
    }

    @Test
    public void aTriggeredMineHitsThePlayerAndShowsItsEffect() {
        World world = Play.fresh();
        // A kind-16 mine near the player triggers within about 3 ticks; run finishes it, starts
        // the effect and wounds the player.
        Enemy mine = place(world, 16, 150, 160);
        Play.run(world, 150);
        assertTrue(mine.triggered);
        assertTrue(mine.finished);
        assertTrue(World.mineActive);
        assertTrue(Player.playerHit);
        assertEquals(PLACEHOLDER, Play.pixel(Play.frame(world), 90, 230));

        // Once started, the effect clears without further input.
        Play.start(world);
        for (int i = 0; i < 150 && World.mineActive; i++) {
            Play.sleep(20);
        }
        Play.halt();
        assertFalse(World.mineActive);
    }

    @Test
    public void theRocketGoesUpOnceAfterTheLastRowAndItsCrashEndsTheGame() throws Exception {
        World world = Play.fresh();
        world.currentEnemy = null;
        // 17 with no enemy is the state after the last row, so the next step sends the rocket.
        Enemy.spawnCount = 17;
        Play.run(world, 150);
        assertEquals(18, Enemy.spawnCount);
        assertTrue(World.inputLocked);
        assertEquals(1, world.projectiles.size());
        assertEquals(5, ((Projectile) world.projectiles.elementAt(0)).kind);

        int score = World.score;
        // Input is locked: fire spends nothing and left does not turn the player.
        world.keyPressed(world.getKeyCode(Canvas.FIRE));
        world.keyPressed(world.getKeyCode(Canvas.LEFT));
        assertEquals(20, World.ammo);
        assertEquals(1, world.playerFacing);
        // StateChanger reports on the console, where the host routes the MIDlet's prints.
        PrintStream console = (PrintStream) System.class.getField("out").get(null);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Play.runUntilGameOver(world);
        System.setOut(console);
        assertTrue(World.gameOver);
        assertEquals(7, World.gameState);
        assertTrue(printed.toString().indexOf("Application changing state") != -1);
        assertTrue(World.score > score);
        assertEquals(0, (World.score - score) % 2);
        assertEquals(18, Enemy.spawnCount);
        // spawnCount 18 made triggerEvent(7) start the explosion.
        assertTrue(World.explosionActive);
        Image frame = Play.frame(world);
        // The explosion is drawn at Projectile.lastX and lastY.
        assertEquals(PLACEHOLDER, Play.pixel(frame, Projectile.lastX + 2, Projectile.lastY + 2));

        // After the end no rule runs: a shot on the player does nothing, and the explosion clears.
        shootPlayer(world);
        // 1500 ms is about 30 ticks; with gameOver set the rules are skipped, so the new shot
        // wounds nobody.
        Play.run(world, 1500);
        assertFalse(Player.playerHit);
        assertFalse(World.explosionActive);
    }
}

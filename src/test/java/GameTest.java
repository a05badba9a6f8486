/*
 * Exercises the game end to end inside the headless host. Each in-host test gets a fresh World
 * through Play, drives it by calling its key handlers and running its loop for a set time, then
 * checks statics, objects and painted pixels. Quitting ends the JVM, so rightSoftKeyQuits launches
 * this class's main in a child JVM and reads what that child prints.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// Start, walk, shoot, pause and quit, as a player does them.
@RunWith(InHost.class)
public class GameTest {

    @Test
    public void startShowsTheWorldAndPaintsIt() {
        World world = Play.fresh();
        WMidlet midlet = Play.midlet();
        assertSame(world, midlet.display.getCurrent());
        // 240x320 is the --resizableDevice size that InHost starts the host with.
        assertEquals(240, World.screenWidth);
        assertEquals(320, World.screenHeight);

        // The loop steps and paints: the first enemy walks in through its own draw2.
        Enemy enemy = world.currentEnemy;
        int x = enemy.posX;
        int tick = World.tick;
        // About 6 ticks at 50 ms each.
        Play.run(world, 300);
        assertTrue(World.tick > tick);
        assertTrue(enemy.posX < x);

        Image frame = Play.frame(world);
        Player player = world.players[0];
        // 0x007800 is the player's fill (0,120,0) and 0x5a3c1e the ground line (90,60,30) at the
        // player's feet.
        assertEquals(0x007800, Play.pixel(frame, player.posX + 5, player.posY + 5));
        assertEquals(0x5a3c1e, Play.pixel(frame, 150, player.posY + player.frameHeight));
        boolean text = false;
        // A black pixel on row 8 within the first 100 px shows the score line drawn at 2,2.
        for (int x2 = 2; x2 < 100; x2++) {
            text |= Play.pixel(frame, x2, 8) == 0;
        }
        assertTrue("score line", text);
    }

    @Test
    public void arrowsWalkTheWorldAndReleaseStops() {
        World world = Play.fresh();
        world.keyPressed(world.getKeyCode(Canvas.RIGHT));
        assertEquals(1, world.playerFacing);
        int scroll = World.scrollOffset;
        int tick = World.tick;
        Play.run(world, 300);
        assertTrue(World.tick > tick);
        // Walking right adds 2 a tick: 6 ticks give 12.
        assertEquals(2 * (World.tick - tick), World.scrollOffset - scroll);

        world.keyPressed(world.getKeyCode(Canvas.LEFT));
        assertEquals(-1, world.playerFacing);
        scroll = World.scrollOffset;
        tick = World.tick;
        Play.run(world, 300);
        assertEquals(-2 * (World.tick - tick), World.scrollOffset - scroll);

        // Release stops the walk, so a further run leaves scrollOffset as it was.
        world.keyReleased(world.getKeyCode(Canvas.LEFT));
        scroll = World.scrollOffset;
        Play.run(world, 200);
        assertEquals(scroll, World.scrollOffset);
    }

    @Test
    public void fireSpendsAmmoOnAShotThatFliesAhead() {
        World world = Play.fresh();
        // Press then release turns the player left without walking, so the shot leaves at posX - 5
        // and moves to lower x.
        world.keyPressed(world.getKeyCode(Canvas.LEFT));
        world.keyReleased(world.getKeyCode(Canvas.LEFT));
        world.keyPressed(world.getKeyCode(Canvas.FIRE));
        assertEquals(19, World.ammo);
        assertEquals(1, world.projectiles.size());
        Projectile shot = (Projectile) world.projectiles.elementAt(0);
        assertEquals(3, shot.kind);
        int x = shot.posX;
        Play.run(world, 150);
        assertTrue(shot.posX < x);

        // With no ammo, fire neither spends ammo nor adds a shot.
        World.ammo = 0;
        world.projectiles.removeAllElements();
        world.keyPressed(world.getKeyCode(Canvas.FIRE));
        assertEquals(0, World.ammo);
        assertEquals(0, world.projectiles.size());
    }

    @Test
    public void pauseStopsTheLoopAndResumeStartsANewGame() {
        WMidlet midlet = Play.midlet();
        World world = Play.fresh();
        World.score = 30;
        World.scrollOffset = 100;
        Play.run(world, 100);
        midlet.pauseApp();
        // The first sleep lets the last tick end; equal ticks 200 ms apart then show the loop
        // stopped.
        Play.sleep(200);
        int tick = World.tick;
        Play.sleep(200);
        assertEquals(tick, World.tick);

        // Resume shows a new World, whose constructor zeroes score and starts its own loop.
        midlet.startApp();
        Play.sleep(300);
        assertNotSame(world, midlet.canvas);
        assertSame(midlet.canvas, midlet.display.getCurrent());
        assertEquals(0, World.score);
        assertTrue(World.running);
        tick = World.tick;
        Play.sleep(200);
        assertTrue(World.tick > tick);
        // Stops the new loop so later tests start from a halted game.
        Play.halt();
    }

    // The right soft key quits: the game runs in a JVM of its own, which the host ends.
    @Test
    public void rightSoftKeyQuits() throws Exception {
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "GameTest");
        // stderr is merged into the stream read here, and reading to its end waits until the child
        // exits.
        Process game = builder.redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(game.getInputStream()));
        StringBuffer lines = new StringBuffer();
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            lines.append(line.trim()).append('\n');
        }
        // The child must exit with 0, at least 500 ms after the key, with canvas, display and
        // running left null, null and false.
        assertEquals(0, game.waitFor());
        String log = lines.toString();
        assertTrue(log, log.indexOf("\n1\n") != -1);
        // 11 is the length of "quit after ", so at points at the number of ms.
        int at = log.indexOf("quit after ") + 11;
        assertTrue(log, Long.parseLong(log.substring(at, log.indexOf(" ms", at))) >= 500);
        assertTrue(log, log.indexOf("canvas null display null running false") != -1);
    }

    // The quitting game of rightSoftKeyQuits: starts the host, presses the right soft key and
    // reports, as the host ends the JVM, what exitMIDlet left.
    public static void main(String[] args) throws Exception {
        // --quit lets the host end the JVM when the MIDlet exits.
        Headless.main(new String[] {"--quit", "--resizableDevice", "240", "320", "WMidlet"});
        final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // main runs in the application class loader, so the game's World and fields are reached
        // through the MIDlet's loader and by reflection.
        final Class world = midlet.getClass().getClassLoader().loadClass("World");
        Canvas canvas = (Canvas) midlet.getClass().getField("canvas").get(midlet);
        // keyPressed is protected; invoking Canvas's method still dispatches to World's override.
        Method key = Canvas.class.getDeclaredMethod("keyPressed", new Class[] {int.class});
        key.setAccessible(true);
        final long start = System.currentTimeMillis();
        // The hook runs as the JVM shuts down after the quit, printing the elapsed time and what
        // exitMIDlet left in the fields.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    System.out.println("quit after " + (System.currentTimeMillis() - start) + " ms");
                    System.out.println("canvas " + midlet.getClass().getField("canvas").get(midlet)
                            + " display " + midlet.getClass().getField("display").get(midlet)
                            + " running " + world.getField("running").get(null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // -7 is the right soft key, which World.keyPressed answers with QuitApp.
        key.invoke(canvas, new Object[] {new Integer(-7)});
    }
}

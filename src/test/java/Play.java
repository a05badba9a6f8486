import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

/**
 * Test helper, loaded in the host's MIDlet class loader: starts new games, runs and stops the
 * game loop, and paints a frame where a test can read it.
 */
final class Play {

    static WMidlet midlet() {
        return (WMidlet) MIDletBridge.getCurrentMIDlet();
    }

    // A new game, by pause and resume as the phone does it, with its loop stopped after a few ticks.
    static World fresh() {
        WMidlet midlet = midlet();
        // Pause then resume is what makes a new World; each wait of 200 ms lets the display catch
        // up.
        midlet.pauseApp();
        sleep(200);
        midlet.startApp();
        sleep(200);
        // Tests run the loop themselves for as long as they need.
        halt();
        return midlet.canvas;
    }

    // Stops the game loop and waits until its thread has left its last tick.
    static void halt() {
        // running is static, so this stops whichever World's loop is running.
        World.running = false;
        // 200 ms is longer than one 50 ms tick plus its paint.
        sleep(200);
    }

    // Starts the game loop of world again, as its constructor does.
    static void start(World world) {
        World.running = true;
        new Thread(world).start();
    }

    // Runs the game loop for about the given time (a tick is 50 ms), then stops it.
    static void run(World world, int ms) {
        start(world);
        sleep(ms);
        halt();
    }

    // Runs the game loop until the game is over, or for about 5 s, then stops it.
    static void runUntilGameOver(World world) {
        start(world);
        // 250 waits of 20 ms make about 5 s.
        for (int i = 0; i < 250 && !World.gameOver; i++) {
            sleep(20);
        }
        halt();
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    // Paints one frame on a white 240x320 image.
    static Image frame(World world) {
        Image image = Image.createImage(240, 320);
        world.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so that colors compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }
}

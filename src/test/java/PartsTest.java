/*
 * Checks single parts against the resources the game loads: the line height BitmapFont.drawText
 * returns, its wrapping and per-id images, the kind-41 enemy and its beam, and WMidlet.logError.
 * Each pixel check reads an image the test paints itself.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// The bitmap font's id, arguments and images, the kind-41 enemy's sheet, the beam's image and logError's form.
@RunWith(InHost.class)
public class PartsTest {

    /**
     * The grey the tests expect where glyphs and game images are drawn.
     */
    private static final int PLACEHOLDER = 0x808080;

    @Test
    public void gameOverTextDrawsFromTheFontWorldLoaded() {
        Play.fresh();
        Image image = Image.createImage(240, 320);
        // One line returns 12; the pixel one past the origin 20,100 lies inside the first glyph.
        assertEquals(12, BitmapFont.drawText(image.getGraphics(), (byte) 0, "GAME OVER SCORE 0", (short) 20, (short) 100, (short) 320));
        assertEquals(PLACEHOLDER, Play.pixel(image, 21, 101));
        // 43 glyphs of 8 px are wider than 320 px, so the text wraps onto a second line.
        assertEquals(24, BitmapFont.drawText(image.getGraphics(), (byte) 0, "GAME OVER AND OVER AND OVER AND OVER SCORE 0", (short) 20, (short) 100, (short) 320));
    }

    @Test
    public void drawTextDrawsWithTheFontPositionAndWidthItIsGiven() {
        Play.fresh();
        Image image = Image.createImage(240, 320);
        assertEquals(12, BitmapFont.drawText(image.getGraphics(), (byte) 0, "AB CD", (short) 50, (short) 200, (short) 320));
        assertEquals(PLACEHOLDER, Play.pixel(image, 51, 201));
        // The earlier text position stays white, so the font drew at 50,200 as given.
        assertEquals(0xffffff, Play.pixel(image, 21, 101));
        // "AB " is 24 px and "CD" 16 more, so a width of 30 puts "CD" on a second line, 12 px down.
        assertEquals(24, BitmapFont.drawText(image.getGraphics(), (byte) 0, "AB CD", (short) 50, (short) 200, (short) 30));
        // 200 + 12 = 212, so y 213 lies in the second line.
        assertEquals(PLACEHOLDER, Play.pixel(image, 51, 213));
        // A font that was never loaded draws nothing.
        assertEquals(0, BitmapFont.drawText(image.getGraphics(), (byte) 5, "AB", (short) 0, (short) 0, (short) 320));
    }

    @Test
    public void eachFontDrawsWithItsOwnImage() {
        Play.fresh();
        Image image = Image.createImage(240, 320);
        // Font id 1 gets another image and returns 7 for one line while id 0 still returns 12, so
        // neither load replaces the other's image.
        assertTrue(BitmapFont.loadFont("/font.dat", "/rocket.png", (byte) 1));
        assertEquals(7, BitmapFont.drawText(image.getGraphics(), (byte) 1, "AB", (short) 0, (short) 0, (short) 320));
        assertEquals(12, BitmapFont.drawText(image.getGraphics(), (byte) 0, "AB", (short) 0, (short) 0, (short) 320));
    }

    @Test
    public void kind41EnemyDrawsItsFramesAndFiresABeamThatDraws() {
        World world = Play.fresh();
        Enemy enemy = new Enemy(World.scrollOffset + 120, 160, 40, 40, 0, false, 240, 320, (byte) 41, world);
        world.currentEnemy = enemy;
        world.projectiles.removeAllElements();
        Projectile beam = null;
        // Only paint runs here, no game loop; up to 20 frames are painted until a kind-41
        // projectile appears.
        for (int i = 0; i < 20 && beam == null; i++) {
            Image frame = Play.frame(world);
            assertEquals(PLACEHOLDER, Play.pixel(frame, enemy.posX + 12, enemy.posY + 10));
            for (int j = 0; j < world.projectiles.size(); j++) {
                if (((Projectile) world.projectiles.elementAt(j)).kind == 41) {
                    beam = (Projectile) world.projectiles.elementAt(j);
                }
            }
        }
        assertNotNull("beam fired", beam);
        // Each of four draws is checked at the x and y read before it, whatever stage the beam is
        // in.
        for (int i = 0; i < 4; i++) {
            Image image = Image.createImage(240, 320);
            int x = beam.posX;
            int y = beam.posY;
            int stage = beam.stage;
            beam.draw2(image.getGraphics());
            assertEquals("stage " + stage, PLACEHOLDER, Play.pixel(image, x + 3, y + 3));
        }
    }

    @Test
    public void logErrorShowsTheTextOnAForm() {
        WMidlet midlet = Play.midlet();
        Play.fresh();
        assertTrue(midlet.logError("boom"));
        Play.sleep(200); // the display changes on the host's event thread
        Form form = (Form) midlet.display.getCurrent();
        assertEquals("boom", ((StringItem) form.get(0)).getText());
    }
}

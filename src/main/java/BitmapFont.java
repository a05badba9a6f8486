/*
 * Loads bitmap fonts from a resource holding a glyph count, then a char and a byte width per
 * glyph, paired with an image strip whose glyphs sit side by side in that order, and draws
 * word-wrapped text with them. Fonts live in one static vector of alternating ids and font
 * objects; findFont resolves an id and remembers the last lookup. drawText wraps through wrapText,
 * which measures words with measureText and caches its results, then paints each line with
 * drawString. loadFont must succeed for an id before text in that font can be drawn.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    /**
     * Flat list of pairs: an even index holds the font id as a decimal string and the next index
     * its BitmapFont; a repeated id adds a second pair, but findFont stops at the first.
     */
    private static Vector fonts = new Vector();
    private static Vector wrappedLines = new Vector();
    /**
     * Also pairs: the key's hash as a string, then its String[] of lines; entries are only added,
     * never removed.
     */
    private static Vector wrapCache = new Vector();
    /**
     * Parallel to widths: glyph i is chars[i] and is widths[i] pixels wide.
     */
    private char[] chars = null;
    private byte[] widths = null;
    private Image fontImage = null;
    /**
     * Loop state for drawString and drawText is kept in static fields, shared by every call and
     * every font.
     */
    private static short charPos = 0;
    private static short glyphIndex = 0;
    private static short widthIndex = 0;
    private static short offsetX;
    private static int lineStart = 0;
    private static short lineIndex = 0;
    private static String[] lines = null;
    /**
     * -1 clears the cached lookup so the next findFont searches the list.
     */
    private static byte currentFontId = -1;
    private static BitmapFont currentFont = null;

    public static boolean loadFont(String fontDataFilename, String fontImageFName, byte fontId) {

        DataInputStream in = null;
        try {
            // A missing resource leaves a null stream, so readInt throws and loadFont returns
            // false.
            InputStream inputStream = fontDataFilename.getClass().getResourceAsStream(fontDataFilename);
            in = new DataInputStream(inputStream);

            int noOfGlyphs = in.readInt();

            BitmapFont bitmapFont = new BitmapFont();
            bitmapFont.chars = new char[noOfGlyphs];
            bitmapFont.widths = new byte[noOfGlyphs];

            for (int i = 0; i < noOfGlyphs; i++) {
                bitmapFont.chars[i] = in.readChar();
                bitmapFont.widths[i] = in.readByte();
            }

            // Fonts are stored as id/font pairs
            fonts.addElement("" + fontId);
            fonts.addElement(bitmapFont);
            // Each font keeps its own image.
            bitmapFont.fontImage = Image.createImage(fontImageFName);
            // Clears the findFont cache so an id that missed before this load is searched again.
            currentFontId = -1;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Closes the stream on every path; a failure here, including a null stream, is
            // ignored.
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Breaks text at spaces, keeping each space at the end of its word, and starts a new line when
     * the running width passes width. Example, width 50, "ab cd ef" with each word and its space
     * 20 px: 20, 40, then 60 > 50, giving "ab cd " and "ef". Returns null if the font is not
     * loaded.
     */
    private static String[] wrapText(byte fontId, String text, short width) {
      
        String[] result = null;
        // The cache key is the hash of the text with its font and width.
        int hash = (fontId + "," + width + "," + text).hashCode();

        // Check for a cached line (wrap) ID
        for (short i = 0; i < wrapCache.size(); i += 2) {
            if (Integer.parseInt(wrapCache.elementAt(i).toString()) == hash) {
                result = (String[]) wrapCache.elementAt(i + 1);
                i = (short) wrapCache.size();
            }
        }

        if (result == null) {
            try {
                BitmapFont bitmapFont = findFont(fontId);
                if (bitmapFont != null) {
                    int line_width = 0;
                    StringBuffer sb = new StringBuffer();
                    lineStart = 0;
                    wrappedLines.removeAllElements();
                    while (text.indexOf(' ', lineStart) != -1) {
                        line_width += measureText(fontId, text.substring(lineStart, text.indexOf(' ', lineStart) + 1));
                        // The word that overflowed starts the next line, so the running width
                        // restarts at that word's width.
                        if (line_width > width) {
                            line_width = measureText(fontId, text.substring(lineStart, text.indexOf(' ', lineStart) + 1));
                            wrappedLines.addElement(sb.toString());
                            sb = new StringBuffer();
                        }
                        sb.append(text.substring(lineStart, text.indexOf(' ', lineStart) + 1));
                        lineStart = text.indexOf(' ', lineStart) + 1;
                    }
                    // The text after the last space, or the whole text if it has none, is measured
                    // on its own.
                    line_width += measureText(fontId, text.substring(lineStart));
                    if (line_width > width) {
                        wrappedLines.addElement(sb.toString());
                        wrappedLines.addElement(text.substring(lineStart));
                    } else {
                        sb.append(text.substring(lineStart));
                        wrappedLines.addElement(sb.toString());
                    }
                    result = new String[wrappedLines.size()];
                    for (int i = 0; i < wrappedLines.size(); i++) {
                        result[i] = wrappedLines.elementAt(i).toString();
                    }
                    // Only reached when the font was found, so a missing font caches nothing.
                    wrapCache.addElement("" + hash);
                    wrapCache.addElement(result);
                    wrappedLines.removeAllElements();
                }
            } catch (Exception e) {
            }
        }
        
        return result;
    }

    /**
     * Returns the height used, lines times the font image height, or 0 when the font is not
     * loaded.
     */
    public static int drawText(Graphics g, byte fontId, String text, short x, short y, short width) {
  
        // Wraps to width with the font and draws line i at x, y + i * line height.
        lines = wrapText(fontId, text, width);
        if (lines == null) {
            return 0;
        }

        for (lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            drawString(g,
                    fontId,
                    lines[lineIndex], x,
                     (short)(y + getLineHeight(fontId) * lineIndex ),                     
                    (short) 0);
        }
         
        return lines.length * getLineHeight(fontId);
    }

    /**
     * Sums the widths of the text's characters, each found by a linear search; characters absent
     * from the font add nothing. Returns -1 for an unknown font and -2 on an exception.
     */
    private static short measureText(byte fontId, String text) {
        try {
            BitmapFont bitmapFont = findFont(fontId);
            if (bitmapFont == null) {
                return -1;
            }
            short width = 0;
            for (short i = 0; i < text.length(); i++) {
                for (short j = 0; j < bitmapFont.chars.length; j++) {
                    if (text.charAt(i) == bitmapFont.chars[j]) {
                        width += bitmapFont.widths[j];
                        j = (short) bitmapFont.chars.length;
                    }
                }
            }
            return width;
        } catch (Exception e) {
        }
        return -2;
    }

    /**
     * Line height is the full height of the font image strip; -1 for an unknown font, -2 on an
     * exception.
     */
    private static short getLineHeight(byte fontId) {
        try {
            BitmapFont bitmapFont = findFont(fontId);
            if (bitmapFont == null) {
                return -1;
            }
            return (short) bitmapFont.fontImage.getHeight();
        } catch (Exception e) {
        }
        return -2;
    }

    /**
     * The glyph's position in the font list is also its order in the image strip.
     */
    private static short indexOf(byte fontId, char ch) {
        try {
            BitmapFont bitmapFont = findFont(fontId);
            if (bitmapFont != null) {
                for (short i = 0; i < bitmapFont.chars.length; i++) {
                    if (ch == bitmapFont.chars[i]) {
                        return i;
                    }
                }
            } else {
                return -1;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    private static void drawString(Graphics g, byte fontId, String text, short x, short y, short width) {

        try {
            BitmapFont bitmapFont = findFont(fontId);
            if (bitmapFont == null) {
                return;
            }

            // Characters missing from the font are skipped without moving x.
            for (charPos = 0; charPos < text.length(); charPos++) {

                // Get the glyph position in the font
                glyphIndex = indexOf(fontId, text.charAt(charPos));

                if (glyphIndex != -1) {

                     // A glyph's left edge in the strip is the sum of the widths before it: widths
                     // 5, 6, 7 put glyph 2 at 11.
                     offsetX = 0;
                     for (widthIndex = 0; widthIndex < glyphIndex; widthIndex++) {
                            offsetX += bitmapFont.widths[widthIndex];
                     }

                     // Copies that glyph's column at full image height, untransformed, with its
                     // top-left corner at x, y.
                     g.drawRegion(bitmapFont.fontImage, offsetX , 0, bitmapFont.widths[glyphIndex], bitmapFont.fontImage.getHeight(), 0, x, y, 0);
                     x += bitmapFont.widths[glyphIndex];                  

                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Walks the pairs: index i << 1 is an id slot and the next index its font. Returns null when
     * nothing matches or an exception occurs.
     */
    private static BitmapFont findFont(byte fontId) {
        try {
            // Caches the last lookup, including a miss, so the same id returns the cached result
            // until a different id is requested or a font is loaded.
            if (currentFontId == fontId) {
                return currentFont;
            } else {
                BitmapFont bitmapFont = null;
                for (int i = 0; i < (fonts.size() / 2); i++) {
                    byte id = Byte.parseByte(fonts.elementAt(i << 1).toString());
                    if (id == fontId) {
                        bitmapFont = (BitmapFont) fonts.elementAt(((i << 1) + 1));
                        i = fonts.size() / 2;
                    }
                }
                currentFontId = fontId;
                currentFont = bitmapFont;               
                return bitmapFont;
            }
        } catch (Exception e) {
            return null;
        }
    }
}

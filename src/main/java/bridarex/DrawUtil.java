/*
 * Keeps the program's shared constants, lookup tables and mutable global state as public static
 * fields. It also offers stateless drawing helpers for MIDP Graphics: text with a one-pixel
 * outline, clipped image blits, a rectangle overlap test and PNG loading from /res/. Several
 * fields are computed from the small system font while the class initializes, so their values
 * follow the device's font metrics.
 */
package bridarex;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawUtil {

	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_OVER = 4;
	public static final int STATE_READY = 1;

	public static final int ITEM_HEIGHT = 23;
	/**
	 * Font.getFont(0, 0, 8) asks for the MIDP system face, plain style and small size. The extra
	 * pixel leaves a gap between stacked lines.
	 */
	public static int FONT_HEIGHT = Font.getFont(0, 0, 8).getHeight() + 1;
	public static final Font FONT_SMALL = Font.getFont(0, 0, 8);
	public static final int TYPE_TWO = 2;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_FIVE = 5;
	public static final int TYPE_SEVEN = 7;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_SIX = 6;
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_FOUR = 4;
	public static final int TRIGGER_FIRST = -100;
	public static final int TRIGGER_LAST = -122;
	public static int frameCounter = 24;

	public static final int LEVEL_FIVE = 5;
	public static final int SHADE_LIGHT = 204;
	/**
	 * Thirty rows of five values each, ordered by the first column, which rises from 10 to 9000.
	 */
	public static final short[][] LEVEL_TABLE = new short[][] { new short[] {
			10, 20, 5, 3, 4 }, new short[] { 40, 22, 6, 3,
			4 }, new short[] { 90, 24, 6, 3, 4 },
			new short[] { 160, 26, 7, 4, 5 }, new short[] { 250, 28, 7, 4, 5 },
			new short[] { 360, 30, 8, 4, 6 }, new short[] { 490, 33, 8, 5, 6 },
			new short[] { 640, 36, 9, 5, 7 }, new short[] { 810, 39, 9, 6, 7 },
			new short[] { 1000, 42, 10, 6, 8 },
			new short[] { 1210, 46, 11, 6, 8 },
			new short[] { 1420, 50, 12, 7, 9 },
			new short[] { 1690, 55, 13, 7, 10 },
			new short[] { 1960, 60, 14, 8, 11 },
			new short[] { 2250, 66, 15, 8, 11 },
			new short[] { 2560, 72, 16, 9, 12 },
			new short[] { 2890, 79, 17, 9, 13 },
			new short[] { 3240, 86, 18, 10, 14 },
			new short[] { 3610, 94, 19, 10, 14 },
			new short[] { 4000, 103, 20, 11, 15 },
			new short[] { 4410, 113, 21, 11, 16 },
			new short[] { 4840, 124, 23, 12, 17 },
			new short[] { 5290, 136, 24, 13, 18 },
			new short[] { 5760, 149, 26, 14, 20 },
			new short[] { 6250, 163, 27, 15, 21 },
			new short[] { 6760, 179, 29, 16, 22 },
			new short[] { 7290, 196, 30, 17, 23 },
			new short[] { 7840, 215, 32, 18, 25 },
			new short[] { 8410, 236, 33, 19, 26 },
			new short[] { 9000, 259, 35, 20, 27 } };

	public static final int BORDER_SIZE = 10;

	public static int speedLevel = 4;
	public static final int LEVEL_SIX = 6;
	public static final int LEVEL_TWO = 2;

	public static final int KEY_0 = 48;
	public static final int KEY_1 = 49;
	public static final int KEY_2 = 50;
	public static final int KEY_3 = 51;
	public static final int KEY_4 = 52;
	public static final int KEY_5 = 53;
	public static final int KEY_6 = 54;
	public static final int KEY_7 = 55;
	public static final int KEY_8 = 56;
	public static final int KEY_9 = 57;
	public static final int KEY_POUND = 35;
	public static final int GRID_FIVE = 5;
	public static final int KEY_OK = 22;
	public static final int KEY_BACK = 21;
	public static final int KEY_SELECT = 20;
	public static final int KEY_STAR = 42;
	public static final int LEVEL_ONE = 1;
	public static final int BLOCK_SIZE = 12;

	public static final String RECORD_DEFAULT = "0-0";
	public static final int SCREEN_WIDTH = 176;
	public static final String[] LABELS = new String[] { "毒", "冻", "定", "燃" };
	public static final byte[] COUNTS = new byte[] { 6, 6, 3, 6 };
	public static final int MAX_NAME_LEN = 11;

	public static boolean gameOver;
	public static boolean vibrateOn = false;
	public static boolean paused;
	public static boolean debugMode;
	public static int bestScore = 11184810;
	public static int nextScore = 11016437;
	public static int baseColor = 13421772;

	public static int blueColor = 255;
	public static int blackColor = 0;
	public static int greenColor = 0xff00;
	public static int redColor = 0xff0000;

	public static int whiteColor = 0xffffff;
	public static int goldColor = 15722252;

	public static int difficulty = LEVEL_ONE;
	public static byte playerIndex;
	public static byte selectedIndex;
	public static byte currentPage;
	public static final String RECORD_KEY = "y1";
	public static byte[] stateBuf = new byte[2];
	/**
	 * These three arrays take their length from stateBuf, so all four have two slots indexed
	 * alike. stateBuf must stay declared above them, since Java rejects a forward reference to it
	 * in a static initializer.
	 */
	public static byte[] flagBuf = new byte[stateBuf.length];
	public static long[] timeArray = new long[stateBuf.length];
	public static short[] hpArray = new short[stateBuf.length];
	public static int lastKey;
	public static long startTime;
	public static short[][] ITEM_TABLE = new short[][] {
			new short[] { 37, 10, GRID_FIVE, 1, 2, GRID_FIVE, 2, 1, GRID_FIVE,
					0, 10 },
			new short[] { 30, 20, 10, 3, 3, 10, 3, 0, 10, 0, 15 },
			new short[] { 36, 35, 17, 8, GRID_FIVE, 20, GRID_FIVE, 3, GRID_FIVE,
					0, 0 },
			new short[] { 29, 60, 20, 9, 4, 30, 6, 5, 8, 2, 10 },
			new short[] { 27, 80, 25, 12, 1, 40, 8, 6, 8, 0, 0 },
			new short[] { 26, 100, 30, 15, 8, 50, 10, 4, 8, 3, 20 },
			new short[] { 28, 120, 35, 18, 9, 60, 12, 7, 8, 1, 15 },
			new short[] { 31, 50, 33, 11, 7, 35, 9, 2, 3, 1, 10 },
			new short[] { 34, 70, 31, 13, 10, 45, 15, 9, 1, 2, 15 },
			new short[] { 35, 90, 28, 20, 6, 55, 11, 8, 2, 0, 0 },
			new short[] { 40, 100, 9, 2, 3, 80, 20, 11, 100, 0, 0 },
			new short[] { 43, 200, 15, 4, 6, 300, 50, 21, 100, 0, 20 },
			new short[] { 39, 400, 22, 6, 12, 800, 100, 23, 100, 2, 15 },
			new short[] { 38, 600, 28, 10, 18, 1500, 200, 20, 100, 3,
					30 },
			new short[] { 32, 800, 36, 16, 20, 3000, 500, 22, 100, 1, 20 },
			new short[] { 41, 1000, 40, 22, 24, 5000,
					1000, 14, 100, 2, 25 },
			new short[] { 42, 300, 23, 7, 4, 500, 80, 26, 100, 0, 0 },
			new short[] { 33, 500, 24, 11, 15, 1200, 150, 31, 100, 0, 0 },
			new short[] { 31, 700, 34, 14, 11, 2400, 300, 28, 100, 1, 15 } };
	/**
	 * Screen width divided by the pixel width of one CJK glyph, doubled, minus two: with 12-pixel
	 * glyphs, 176 / 12 = 14, 14 << 1 = 28, 28 - 2 = 26. It measures the glyph itself because
	 * CJK_CHAR_WIDTH is declared below and not yet set here.
	 */
	public static int visibleRows = ((SCREEN_WIDTH / FONT_SMALL.charWidth('我')) << 1) - 2;
	public static int CJK_CHAR_WIDTH = FONT_SMALL.charWidth('我');
	public static int CHAR_SPACING = CJK_CHAR_WIDTH;
	public static int bounceCount = 0;
	public static int frameDelay = 4;
	public static int lives = 4;
	public static int timer;
	/**
	 * LEFT | BOTTOM makes y the bottom edge of the drawn text rather than its top.
	 */
	public static int TEXT_ANCHOR = Graphics.LEFT | Graphics.BOTTOM;

	/**
	 * Draws the text four times in outlineColor, shifted one pixel right, left, down and up, then
	 * once in color at (x, y). The fill must come last, or the outline copies would cover it. MIDP
	 * treats anchor 0 as TOP | LEFT, so (x, y) is the top-left corner.
	 */
	public static void drawOutlined(Graphics graphics, String text, int color,
			int outlineColor, int x, int y, int font_width) {
		graphics.setColor(outlineColor);
		graphics.drawString(text, x + 1, y, 0);
		graphics.drawString(text, x - 1, y, 0);
		graphics.drawString(text, x, y + 1, 0);
		graphics.drawString(text, x, y - 1, 0);
		graphics.setColor(color);
		graphics.drawString(text, x, y, 0);
	}

	/**
	 * Same outline-then-fill order as drawOutlined, but with TEXT_ANCHOR, so y marks the bottom of
	 * the text.
	 */
	public static void drawOutlinedDefault(Graphics graphics, String text,
			int color, int outlineColor, int x, int y) {
		graphics.setColor(outlineColor);
		graphics.drawString(text, x + 1, y, TEXT_ANCHOR);
		graphics.drawString(text, x - 1, y, TEXT_ANCHOR);
		graphics.drawString(text, x, y + 1, TEXT_ANCHOR);
		graphics.drawString(text, x, y - 1, TEXT_ANCHOR);
		graphics.setColor(color);
		graphics.drawString(text, x, y, TEXT_ANCHOR);
	}

	/**
	 * Clips to the destination rectangle, then copies the width by height area that starts at (x1,
	 * y1). It uses transform 2, which MIDP defines as Sprite.TRANS_MIRROR, a left-right flip. The
	 * clip stays set after return until the caller resets it.
	 */
	public static void drawImageRegion(Graphics graphics, Image image, int x1,
			int y1, int width, int height, int x2, int y2, int ignored) {
		graphics.setClip(x2, y2, width, height);
		// drawRegion throws IllegalArgumentException for a region that starts outside the image,
		// so a negative x is moved to 0. y1 gets no such clamp.
		if (x1 < 0) {
			x1 = 0;
		}
		graphics.drawRegion(image, x1, y1, width, height, 2, x2, y2, 0);
	}

	/**
	 * Offsets the whole image so that its pixel (x1, y1) lands on (x2, y2), and the clip cuts it
	 * to width by height. For example, x1 = 24 and x2 = 100 place the image at x = 76. The clip is
	 * left in place.
	 */
	public static void drawImageAt(Graphics graphics, Image image, int x1,
			int y1, int width, int height, int x2, int y2) {
		graphics.setClip(x2, y2, width, height);
		graphics.drawImage(image, x2 - x1, y2 - y1, 0);
	}

	/**
	 * True only when all four sizes are positive and the ranges meet on both axes. The >= tests
	 * count shared edges, so (0, 0, 10, 10) and (10, 0, 5, 5) overlap though they only touch at x
	 * = 10.
	 */
	public static final boolean rectsOverlap(int x1, int y1, int width1,
			int height1, int x2, int y2, int width2, int height2) {
		if (width1 > 0 && height1 > 0 && width2 > 0 && height2 > 0
				&& y2 + height2 >= y1 && y1 + height1 >= y2
				&& x2 + width2 >= x1 && x1 + width1 >= x2) {
			return true;
		}
		return false;
	}

	/**
	 * Drops everything from the first dot, then loads /res/<name>.png, so hero.gif and hero both
	 * load /res/hero.png. On IOException the trace is printed and null is returned.
	 */
	public static Image loadImage(String filename) {
		Image image = null;
		try {
			for (int i = 0; i < filename.length(); ++i) {
				if (filename.substring(i, i + 1).endsWith(".")) {
					filename = filename.substring(0, i);
					break;
				}
			}
			return Image.createImage("/res/" + filename + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

}

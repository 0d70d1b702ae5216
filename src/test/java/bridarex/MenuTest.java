/*
 * Runs against the one MIDlet that Harness starts per JVM and checks the main menu's logo
 * hand-off, key navigation, help and about pages, plus DrawUtil.loadImage and ScrollingText
 * wrapping, paging and caption animation. The after-hook brings the menu back to page 0 and item
 * 0, so no test depends on the order in which the others ran.
 */
package bridarex;

import static bridarex.Harness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	/**
	 * The canvas is shared with every other test class, because start() launches the MIDlet only
	 * once.
	 */
	static BridaRexCanvas canvas;

	@BeforeClass
	public static void startGame() {
		canvas = start();
	}

	@After
	public void backToFirstItem() {
		// One BACK is enough here, since the help and about tests show it returns pages 2 and 3
		// straight to page 0.
		if (intField(canvas, "menuPage") != 0) {
			press(BACK);
		}
		select(0);
	}

	@Test
	public void startShowsTheLogoThenTheMenu() {
		assertSame(canvas, Display.getDisplay(MIDlet1.instance).getCurrent());
		// menuShownAt is taken when the scene first reads MENU_SCENE, so the logo phase lasted at
		// least 1500 ms.
		assertTrue(menuShownAt - canvas.startTime >= 1500);
		assertNull(canvas.logoImage);
		assertNotNull(canvas.menuItemsImage);
	}

	@Test
	public void leftAndRightMoveThroughSixItemsAndWrap() {
		// LEFT from item 0 lands on 5 and RIGHT from 5 lands on 0, which proves six items that
		// wrap both ways.
		press(LEFT);
		assertEquals(5, canvas.menuSelection);
		press(RIGHT);
		assertEquals(0, canvas.menuSelection);
		// 54 and 52 are the MIDP KEY_NUM6 and KEY_NUM4 codes, moving right and left like the arrow
		// keys.
		press(54);
		press(54);
		assertEquals(2, canvas.menuSelection);
		press(52);
		assertEquals(1, canvas.menuSelection);
	}

	@Test
	public void helpShowsUntilBack() {
		select(3);
		// 53 is KEY_NUM5, which chooses the item just as OK does.
		press(53);
		assertEquals(2, intField(canvas, "menuPage"));
		press(BACK);
		assertEquals(0, intField(canvas, "menuPage"));
		assertEquals(MENU_SCENE, intField(canvas, "scene"));
	}

	@Test
	public void aboutScrollsUpAndRestartsAtTheBottom() {
		choose(4);
		ScrollingText text = canvas.aboutView;
		assertEquals(3, intField(canvas, "menuPage"));
		int y = text.getY();
		sleep(300);
		assertTrue(text.getY() < y);
		int lowest = text.getY();
		// MIN_VALUE marks that no restart has been seen; the first sampled y above the lowest so
		// far is the jump back down.
		int restartedAt = Integer.MIN_VALUE;
		long end = System.currentTimeMillis() + 30000;
		while (restartedAt == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
			int now = text.getY();
			if (now > lowest) {
				restartedAt = now;
			}
			lowest = Math.min(lowest, now);
			sleep(5);
		}
		assertTrue("restarted at " + restartedAt, restartedAt <= 204 && restartedAt > 190);
		// The last y seen is at most a frame or two before the bottom passed above y 20.
		assertTrue(lowest + text.getHeight() < 20 + 3 * 2);
		press(BACK);
		assertEquals(0, intField(canvas, "menuPage"));
		assertNull(canvas.aboutView);
	}

	@Test
	public void loadImageDropsTheExtensionAndReturnsNullWhenMissing() {
		Image tiles = DrawUtil.loadImage("tiles.jpg");
		assertNotNull(tiles);
		assertEquals(DrawUtil.loadImage("tiles").getWidth(), tiles.getWidth());
		assertNull(DrawUtil.loadImage("nothing.png"));
	}

	@Test
	public void scrollingTextWrapsIntoAsManyLinesAsItsHeightCounts() {
		// perLine is how many 'a' characters fill the 176-pixel width; if an 'a' were 5 px wide,
		// 35 fit, so 70 give two lines and 75 give three.
		Font font = Font.getFont(0, 0, 8);
		int h = font.getHeight() + 1;
		String a = "aaaaaaaaaaaaaaaaaaaa";
		int perLine = 176 / (font.stringWidth(a) / a.length());
		StringBuffer twoLines = new StringBuffer();
		for (int i = 0; i < 2 * perLine; i++) {
			twoLines.append('a');
		}
		assertEquals(2 * h, new ScrollingText(twoLines.toString(), canvas, 1, 0, 8, true, 0, "").getHeight());
		ScrollingText three = new ScrollingText(twoLines + "aaaaa", canvas, 1, 0, 8, true, 0, "");
		assertEquals(3 * h, three.getHeight());
		ScrollingText shortText = new ScrollingText("ab", canvas, 1, 0, 8, true, 0, "");
		assertEquals(h, shortText.getHeight());
		assertEquals(font.stringWidth("ab"), shortText.getWidth());

		// On a black image the third line band must hold ink and the fourth must stay black, so
		// paint draws exactly three lines.
		Image image = Image.createImage(176, 4 * h);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 176, 4 * h);
		three.setX(0);
		three.setY(0);
		three.paint(g);
		assertTrue(inked(image, 2 * h, h));
		assertFalse(inked(image, 3 * h, h));
	}

	@Test
	public void scrollingTextPagesForwardAndBack() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 1000; i++) {
			text.append('a');
		}
		ScrollingText page = new ScrollingText(text.toString(), canvas, 1, 0, 8, true, 0, "");
		// After scroll(0) pos must point inside the 1000 characters, and scroll(1) must bring it
		// back to the start.
		page.setDirty(true);
		page.scroll(0);
		int pos = intField(page, "pos");
		assertTrue("pos " + pos, pos > 0 && pos < 1000);
		page.scroll(1);
		assertEquals(0, intField(page, "pos"));
	}

	@Test
	public void aCaptionThatHasSlidOffReentersFromTheRight() throws Exception {
		ScrollingText caption = new ScrollingText("a caption much wider than the whole screen of the phone",
				canvas, 0, 0, 8, false, 0, "");
		Field start = ScrollingText.class.getDeclaredField("animationStartTime");
		start.setAccessible(true);
		// Backdating the start by 100 s leaves the caption fully slid off, so paint must move the
		// start time into the future.
		start.setLong(caption, System.currentTimeMillis() - 100000);
		caption.paint(Image.createImage(176, 20).getGraphics());
		long wait = start.getLong(caption) - System.currentTimeMillis();
		// At the default speed of 4 the text moves charWidth * 4 pixels a second.
		int crossing = caption.getWidth() * 1000 / (intField(caption, "charWidth") * 4);
		// For example, a 400 px caption with charWidth 5 crosses in 400 * 1000 / 20 = 20000 ms.
		assertTrue("waits " + wait, wait > 0 && wait <= crossing + 500);
	}

	/**
	 * Any pixel whose RGB, ignoring alpha, is not black in the band from y to y + height counts as
	 * ink.
	 */
	private static boolean inked(Image image, int y, int height) {
		int[] rgb = new int[176 * height];
		image.getRGB(rgb, 0, 176, 0, y, 176, height);
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xFFFFFF) != 0) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Plays the shared MIDlet through real key presses: a new game, ball movement, the level exit,
 * falling off, pausing, and saving and continuing progress. Game state is read through the static
 * Stage.hero and the DrawUtil fields while the game runs on its own thread, which is why the tests
 * poll and sleep. Frame drawing and MathUtil.scaleByAngle are also checked on their own. After
 * every test, leaveGame and select(0) bring the menu back to item 0.
 */
package bridarex;

import static bridarex.Harness.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.function.Consumer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import animation.Frame;
import app.world.Stage;

public class PlayTest {
	static BridaRexCanvas canvas;

	@BeforeClass
	public static void startGame() {
		canvas = start();
	}

	@After
	public void backToMenu() {
		leaveGame();
		assertEquals(MENU_SCENE, intField(canvas, "scene"));
		select(0);
	}

	static String nextMap() {
		return Harness.nextMap(canvas.board);
	}

	/** Holds a direction key until the hero's x passes the given bound. */
	static void steer(int key, int beyondX) {
		hold(key);
		// RIGHT waits for x to reach the bound from below; any other key waits for it from above.
		waitUntil("the hero to move", 5000,
				() -> key == RIGHT ? Stage.hero.posX >= beyondX : Stage.hero.posX <= beyondX);
		release(key);
	}

	@Test
	public void newGameBouncesAndHeldKeysMoveTheBall() {
		choose(0);
		assertTrue(inGame());
		assertEquals(1, DrawUtil.difficulty);
		assertEquals(0, DrawUtil.bounceCount);
		assertEquals("2", nextMap());
		int topY = Stage.hero.posY;
		long end = System.currentTimeMillis() + 3000;
		// Tracks the highest point, the smallest y, over the first two bounces; it must rise more
		// than 30 px above 174.
		while (DrawUtil.bounceCount < 2 && System.currentTimeMillis() < end) {
			topY = Math.min(topY, Stage.hero.posY);
			sleep(5);
		}
		assertTrue("bounces: " + DrawUtil.bounceCount, DrawUtil.bounceCount >= 2);
		assertTrue(topY < 174 - 30);
		assertFalse(DrawUtil.gameOver);

		int x = Stage.hero.posX;
		long start = System.currentTimeMillis();
		hold(54);
		sleep(300);
		release(54);
		sleep(60);
		int moved = Stage.hero.posX - x;
		// A 30 ms tick is assumed, so 360 ms elapsed allows 13 ticks and at most 26 px of
		// movement, in even steps.
		long ticks = (System.currentTimeMillis() - start) / 30 + 1;
		assertTrue("moved " + moved, moved > 0 && moved % 2 == 0 && moved <= 2 * ticks);
		sleep(100);
		// Once the key is released the ball must not drift sideways.
		assertEquals(x + moved, Stage.hero.posX);
		hold(LEFT);
		sleep(200);
		release(LEFT);
		assertTrue(Stage.hero.posX < x + moved);
	}

	@Test
	public void mirroredAndTintedFramesDrawWhereTheirBoxesAre() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// One part at frame offset (4, 0): image 0 at part offset (6, 0), 10 by 10; one rect box
		// over it; no clip or sub boxes. Each count byte is followed by its ints.
		byte[] counts = { 1, 0, 1, 0, 0 };
		// Each count byte is followed by its int groups, which is the layout that loadFrame reads.
		int[][] ints = { { 4, 0 }, { 6, 0, 0, 0, 10, 10 }, { 6, 0, 10, 10 }, {}, {} };
		for (int i = 0; i < counts.length; i++) {
			out.writeByte(counts[i]);
			for (int v : ints[i]) {
				out.writeInt(v);
			}
		}
		Frame frame = new Frame();
		frame.loadFrame(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		Image[] images = Stage.levelImages;
		// levelImages is static and shared with the running game, so the finally block puts it
		// back.
		Stage.levelImages = new Image[] { Image.createImage(10, 10) };
		try {
			// Mirrored about x 50 plus offsetX, the box and the part span 38 to 48.
			assertEquals(38, leftEdge(g -> frame.drawFrame(g, 50, 0, 1, 1)));
			assertEquals(38, leftEdge(g -> frame.drawTinted(g, 50, 0, 1, 1)));
			// With 101 and 0 as the last arguments the part is drawn unmirrored, at 50 + 4 + 6 =
			// 60.
			assertEquals(60, leftEdge(g -> frame.drawTinted(g, 50, 0, 101, 0)));
		} finally {
			Stage.levelImages = images;
		}
	}

	/**
	 * Scans row 5 of a black 176 by 20 image and returns the first non-black x, or -1 if there is
	 * none.
	 */
	private static int leftEdge(Consumer<Graphics> draw) {
		Image image = Image.createImage(176, 20);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 176, 20);
		draw.accept(g);
		int[] row = new int[176];
		image.getRGB(row, 0, 176, 0, 5, 176, 1);
		for (int x = 0; x < row.length; x++) {
			if ((row[x] & 0xFFFFFF) != 0) {
				return x;
			}
		}
		return -1;
	}

	@Test
	public void scaleByAngleReadsTheCosineOf70And90Degrees() {
		// The cosine of 70 degrees is about 0.342, giving 342 at scale 1000; the cosine of 90
		// degrees gives 0.
		assertEquals(342, MathUtil.scaleByAngle(1000, 70, 1000));
		assertEquals(0, MathUtil.scaleByAngle(1000, 90, 1000));
	}

	@Test
	public void theExitLoadsTheNextMap() {
		choose(0);
		steer(RIGHT, 150);
		// The exit puts the hero back at x 15 once the next map is loaded.
		waitUntil("the next level", 5000, () -> Stage.hero.posX == 15);
		assertEquals(2, DrawUtil.difficulty);
		assertEquals("3", nextMap());
		assertFalse(DrawUtil.gameOver);
	}

	@Test
	public void fallingOffTheFloorIsGameOverAndOkReturnsToTheMenu() {
		choose(0);
		// Steering left past x -14 carries the hero off the floor, after which the ball falls
		// below y 234.
		steer(LEFT, -14);
		waitUntil("game over", 5000, () -> DrawUtil.gameOver);
		assertTrue(Stage.hero.posY > 234);
		press(OK);
		assertEquals(MENU_SCENE, intField(canvas, "scene"));
		// Leaving on game over also discards the board.
		assertNull(canvas.board);
	}

	@Test
	public void okPausesBackResumesAndOkWhilePausedLeaves() {
		choose(0);
		sleep(200);
		press(OK);
		assertTrue(DrawUtil.paused);
		int y = Stage.hero.posY;
		sleep(300);
		// While paused the ball's y stays frozen for 300 ms.
		assertEquals(y, Stage.hero.posY);
		press(BACK);
		assertFalse(DrawUtil.paused);
		waitUntil("the ball to move again", 2000, () -> Stage.hero.posY != y);
		press(OK);
		assertTrue(DrawUtil.paused);
		press(OK);
		assertEquals(MENU_SCENE, intField(canvas, "scene"));
		assertFalse(DrawUtil.paused);
	}

	@Test
	public void leavingSavesProgressThatContinueAndStartupReadBack() throws Exception {
		choose(0);
		waitUntil("a bounce", 3000, () -> DrawUtil.bounceCount >= 1);
		leaveGame();
		int bounces = DrawUtil.bounceCount;
		byte[] record = savedRecord();
		// Nine bytes: the sound flag byte, then the difficulty int and the bounce count int (1 + 4
		// + 4).
		assertEquals(9, record.length);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		assertEquals(canvas.soundOn, in.readByte());
		assertEquals(1, in.readInt());
		assertEquals(bounces, in.readInt());

		// Other values are set first, so the equal values afterwards prove that the constructor
		// read the record.
		DrawUtil.difficulty = 7;
		DrawUtil.bounceCount = 0;
		new BridaRexCanvas();
		assertEquals(1, DrawUtil.difficulty);
		assertEquals(bounces, DrawUtil.bounceCount);

		DrawUtil.difficulty = 7;
		DrawUtil.bounceCount = 0;
		choose(1);
		assertTrue(inGame());
		assertEquals(1, DrawUtil.difficulty);
		assertEquals(bounces, DrawUtil.bounceCount);
		assertEquals("2", nextMap());
	}

	@Test
	public void aShortRecordLeavesTheFieldsNotReadAsTheyWere() throws Exception {
		// Only the sound byte and the difficulty int are present, so bounceCount keeps 42 while
		// difficulty 3 selects map "4".
		writeRecord(new byte[] { 0, 0, 0, 0, 3 });
		DrawUtil.bounceCount = 42;
		choose(1);
		assertEquals(0, canvas.soundOn);
		assertEquals(3, DrawUtil.difficulty);
		assertEquals(42, DrawUtil.bounceCount);
		assertEquals("4", nextMap());
	}
}

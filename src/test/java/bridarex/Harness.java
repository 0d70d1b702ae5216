package bridarex;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.world.Stage;

/**
 * Starts MIDlet1 once per test JVM in MicroEmulator's headless mode with the handset profile, and
 * sends it the handset's raw key codes through the emulator's display on its event thread.
 */
final class Harness {
	/**
	 * Raw key codes of the handset profile, sent as they are to the emulated display.
	 */
	static final int SELECT = -20, BACK = -21, OK = -22, LEFT = -2, RIGHT = -5;
	/**
	 * Values of the canvas's private field scene, which is read by reflection.
	 */
	static final int MENU_SCENE = 1, GAME_SCENE = 2;

	static BridaRexCanvas canvas;
	/** When the main menu was first seen. */
	static long menuShownAt;

	private Harness() {
	}

	/** Starts the MIDlet and waits for the main menu. */
	static synchronized BridaRexCanvas start() {
		// Headless.main runs once per JVM, and later calls reuse the canvas, so all tests share
		// one MIDlet and its static state.
		if (canvas == null) {
			Headless.main(new String[] { "--usesystemclassloader", "--device", "handset/device.xml",
					"bridarex.MIDlet1" });
			waitUntil("the canvas", 10000, () -> MIDlet1.instance != null && MIDlet1.instance.canvas != null);
			canvas = MIDlet1.instance.canvas;
			waitUntil("the main menu", 10000, () -> intField(canvas, "scene") == MENU_SCENE);
			// Taken only after a poll sees the menu, so it can be up to a poll late but never
			// early.
			menuShownAt = System.currentTimeMillis();
		}
		return canvas;
	}

	/**
	 * Polls every 10 ms and fails once millis have passed; a condition that already holds returns
	 * at once.
	 */
	static void waitUntil(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Presses and releases a key. */
	static void press(int keyCode) {
		// Both keys go in one queued call, so no other serial call runs between press and release.
		onEventThread(d -> {
			d.keyPressed(keyCode);
			d.keyReleased(keyCode);
		});
	}

	static void hold(int keyCode) {
		onEventThread(d -> d.keyPressed(keyCode));
	}

	static void release(int keyCode) {
		onEventThread(d -> d.keyReleased(keyCode));
	}

	interface KeyAction {
		void run(DisplayAccess display);
	}

	private static void onEventThread(KeyAction action) {
		CountDownLatch done = new CountDownLatch(1);
		Display display = Display.getDisplay(MIDlet1.instance);
		// The display queues key events, so a second call waits until they have been handled.
		display.callSerially(() -> {
			action.run(MIDletBridge.getMIDletAccess().getDisplayAccess());
			display.callSerially(done::countDown);
		});
		try {
			// Fails after 5 s instead of hanging when the display no longer runs serial calls.
			if (!done.await(5, TimeUnit.SECONDS)) {
				fail("key not delivered");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Moves the main menu selection to the item with the right key. */
	static void select(int item) {
		// Only steps right, and right wraps past the last item, so this never returns for an item
		// the menu lacks.
		while (canvas.menuSelection != item) {
			press(RIGHT);
		}
	}

	/** Moves the main menu selection to the item and chooses it with OK. */
	static void choose(int item) {
		select(item);
		press(OK);
	}

	/** The map that the loaded map's exit (dialog row 0) names. */
	static String nextMap(Stage stage) {
		// dialogRows is private; its row 0, column 0 holds the name of the map the exit leads to.
		return ((String[][]) field(stage, "dialogRows"))[0][0];
	}

	static int intField(Object target, String name) {
		return ((Integer) field(target, name)).intValue();
	}

	static Object field(Object target, String name) {
		try {
			// getDeclaredField only finds fields declared on the target's own class, not on a
			// superclass.
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static boolean inGame() {
		return intField(canvas, "scene") == GAME_SCENE;
	}

	/** Leaves play for the main menu the way a player does: OK pauses, OK again leaves. */
	static void leaveGame() {
		if (inGame()) {
			// When paused or after game over, a single OK already leaves.
			if (!DrawUtil.paused && !DrawUtil.gameOver) {
				press(OK);
			}
			press(OK);
		}
	}

	/** Record 1 of the store "aa". */
	static byte[] savedRecord() throws Exception {
		// false: the store must already exist, so this works only after the game has saved once.
		RecordStore store = RecordStore.openRecordStore("aa", false);
		try {
			return store.getRecord(1);
		} finally {
			store.closeRecordStore();
		}
	}

	static void writeRecord(byte[] data) throws Exception {
		RecordStore store = RecordStore.openRecordStore("aa", false);
		// setRecord needs record 1 to exist already.
		store.setRecord(1, data, 0, data.length);
		store.closeRecordStore();
	}
}

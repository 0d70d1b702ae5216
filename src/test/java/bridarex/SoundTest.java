/*
 * Toggles sound on the sound page with OK and SELECT, then checks that a new game starts a Player
 * only while sound is on, that leaving closes that Player and saves the flag as the record's first
 * byte, and that continue reads the flag back.
 */
package bridarex;

import static bridarex.Harness.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
	@Test
	public void okTogglesSoundAndOnlySoundOnPlaysTheMusic() throws Exception {
		BridaRexCanvas canvas = start();
		assertEquals(1, canvas.soundOn);
		choose(2);
		assertEquals(1, intField(canvas, "menuPage"));
		press(OK);
		assertEquals(0, canvas.soundOn);
		press(SELECT);
		assertEquals(1, canvas.soundOn);
		press(BACK);
		assertEquals(0, intField(canvas, "menuPage"));

		choose(0);
		Player player = canvas.player;
		assertNotNull(player);
		assertEquals(Player.STARTED, player.getState());
		leaveGame();
		assertNull(canvas.player);
		assertEquals(Player.CLOSED, player.getState());
		assertEquals(1, savedRecord()[0]);

		choose(2);
		press(OK);
		press(BACK);
		choose(0);
		assertNull(canvas.player);
		leaveGame();
		assertEquals(0, savedRecord()[0]);
		choose(1);
		assertEquals(0, canvas.soundOn);
		assertNull(canvas.player);
	}
}

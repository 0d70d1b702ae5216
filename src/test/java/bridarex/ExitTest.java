package bridarex;

import static bridarex.Harness.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() {
		// Uses the one MIDlet shared by the whole test JVM, so no test can run after this one ends
		// it.
		start();
		// Item 5 is the one whose OK ends the MIDlet, as the wait below checks.
		select(5);
		// The MIDlet ends while handling this key, so nothing waits on the display afterwards.
		Display.getDisplay(MIDlet1.instance).callSerially(
				() -> MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(OK));
		waitUntil("the MIDlet to end", 5000, () -> MIDletBridge.getMIDletContext(MIDlet1.instance) == null);
	}
}

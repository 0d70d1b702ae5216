/*
 * Stand-in for the ad SDK's VservManager: it shows no ad. Ad services are not rebuilt here; this
 * class only hands the lifecycle on to the MIDlet as the real manager would once its ad is done.
 */
package bridarex;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
	public static boolean startMainApp;

	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		((MIDlet1) midlet).constructorMainApp();
		((MIDlet1) midlet).startMainApp();
	}

	public void showAtEnd() {
		// Ends the MIDlet at once; no end ad is shown first here.
		midlet.notifyDestroyed();
	}
}

/*
 * Starts the MIDlet in two stages. Until VservManager.startMainApp is set, startApp passes this
 * MIDlet to a VservManager configured with appId 1029 and calls showAtStart; once it is set,
 * startApp shows the canvas full screen. constructorMainApp must run before startMainApp, since it
 * builds the canvas. launchEndAd destroys the app, then calls showAtEnd.
 */
package bridarex;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDlet1 extends MIDlet {
   BridaRexCanvas canvas;
   static MIDlet1 instance;
   static Hashtable configHashTable;

   static boolean isStartInstanceRunning;

   public void destroyMainApp(boolean unconditional) {

   }

   public void pauseMainApp() {

   }

   public static void launchEndAd() {
      instance.destroyApp(true);
      configHashTable = new Hashtable();
      configHashTable.put("appId", "1029");
      new VservManager(instance, configHashTable).showAtEnd();
   }

   public void startMainApp() {
      canvas.setFullScreenMode(true);
      Display.getDisplay(this).setCurrent(canvas);
   }

   public void pauseApp() {
      if (VservManager.startMainApp) {
         pauseMainApp();
      }
   }

   public void destroyApp(boolean unconditional) {
      destroyMainApp(unconditional);
   }

   public void constructorMainApp() {
      canvas = new BridaRexCanvas();
      instance = this;
   }

   protected void startApp() {
      if (VservManager.startMainApp) {
         startMainApp();
      } else {
         // Stops a repeat startApp call from creating a second manager before the main app starts.
         if (isStartInstanceRunning) {
            return;
         }
         isStartInstanceRunning = true;
         configHashTable = new Hashtable();
         configHashTable.put("appId", "1029");
         new VservManager(this, configHashTable).showAtStart();
      }
   }
}

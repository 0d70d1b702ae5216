/*
 * Runs a game's whole screen flow on one canvas: a logo, a six-item menu with sound, help and
 * scrolling about pages, and the game itself held in a Stage. A background thread started by the
 * constructor ticks every 30 ms, moving the hero while a direction key is held and asking for a
 * repaint. Besides drawing the current scene, paint also switches from the logo to the menu after
 * 1.5 s. Key presses change scene, menuPage and menuSelection, which paint then reads. A nine-byte
 * record keeps the sound setting, difficulty and bounceCount; it is created at start-up, read when
 * a game is continued and overwritten when a game returns to the menu.
 */
package bridarex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.world.Stage;

public class BridaRexCanvas extends Canvas implements Runnable {
	long startTime;
	private final int idleScene = 0;
	private final int menuScene = 1;
	private final int gameScene = 2;
	private final int scoreScene = 3;
	private final int hintScene = 2;
	private final int introScene = 0;
	private final int loadScene = 1;
	/**
	 * 0 is the item strip, 1 the sound toggle, 2 the help text and 3 the scrolling about text; the
	 * back key returns any non-zero page to 0.
	 */
	private int menuPage;
	/**
	 * Holds idleScene (logo), menuScene or gameScene; paint, keyPressed and run all branch on it.
	 */
	private int scene;
	/**
	 * 1 or 0; flipped by 1 - soundOn, saved as the first byte of the record and checked by
	 * playMusic.
	 */
	byte soundOn;
	Stage board;
	/**
	 * Set after each press and cleared on release, so run keeps moving the hero by lastKey until
	 * the key comes up.
	 */
	boolean keyHeld;
	Image menuImage;
	Image logoImage;
	Image menuItemsImage;
	Image backgroundImage;
	Player player;
	int lastKey;
	/**
	 * Index 0 to 5 of the highlighted menu item, wrapping at both ends.
	 */
	int menuSelection;
	String[] helpLines = new String[] { "Right Softkey:", "    OK/choose",
			"Left Softkey: ", "    back ", "Fire/5：OK/choose",
			"Left/4:  left ", "Right/6: right" };
	String aboutText = "Brightleaf is a professional company which deals in mobile games and other mobile products, you can find the best and cheapest games here which can make your game experience much more wonderful, each game is selected carefully by our professional staffs in order to make you satisfied.If you have any questions or suggestions, please login our website www.brightleaf.example to find the answers or email us at support@brightleaf.example, we will be always there and waiting for you!--[Published by Northwind]--[Mail:contact@northwind.example]--[QQ:100000000]";
	ScrollingText aboutView;
	private RecordStore recordStore;
	String recordStoreName = "aa";
	Thread gameThread = new Thread(this);

	public BridaRexCanvas() {
		soundOn = 1;
		keyHeld = false;
		logoImage = DrawUtil.loadImage("logo");
		gameThread.start();
		// startTime marks when the logo scene began; paint leaves it once 1500 ms have passed.
		startTime = System.currentTimeMillis();
		initSaveData();
	}

	private void continueGame() {
		// The menu images are dropped here; showMainMenu loads them again.
		menuImage = menuItemsImage = backgroundImage = null;
		// Music starts while soundOn still holds its in-memory value; loadProgress below may then
		// change soundOn from the record.
		playMusic();
		board = new Stage(this);
		loadProgress();
		// The saved difficulty picks the map by its decimal text, so difficulty 3 loads map "3".
		board.loadMap(String.valueOf(DrawUtil.difficulty), 0);
		scene = gameScene;
	}

	private void loadMusic(String name) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(
					"/res/" + name + ".mid"), "audio/midi");
			// A loop count of -1 makes the MIDI track repeat without end. On either failure the
			// player field keeps whatever it held before, which playMusic checks for null.
			player.setLoopCount(-1);
		} catch (IOException e1) {
			System.out.println(e1 + "建立声音错误");
		} catch (MediaException e1) {
			System.out.println(e1 + "建立声音错误");
		}
	}

	/**
	 * Save record 1 holds 9 bytes: the sound byte, then difficulty as an int, then bounceCount as an
	 * int. Opening with create set to false throws if the store does not exist yet. The catch
	 * block then creates the store and adds the defaults as record 1. saveProgress depends on
	 * this, because it only calls setRecord(1) and never adds a record.
	 */
	private void initSaveData() {
		try {
			try {
				recordStore = RecordStore
						.openRecordStore(recordStoreName, false);
				if (recordStore.getNumRecords() > 0) {
					try {
						byte[] data = recordStore.getRecord(1);
						ByteArrayInputStream bais = new ByteArrayInputStream(
								data);
						DataInputStream dis = new DataInputStream(bais);
						soundOn = dis.readByte();
						DrawUtil.difficulty = dis.readInt();
						DrawUtil.bounceCount = dis.readInt();
					} catch (Exception e) {
						System.out.println("error in getRecor(15)" + e);
					}
					recordStore.closeRecordStore();
				}
			} catch (Exception e) {
				recordStore = RecordStore.openRecordStore(recordStoreName, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				try {
					dos.writeByte(soundOn);
					dos.writeInt(DrawUtil.difficulty);
					dos.writeInt(DrawUtil.bounceCount);
					byte[] data = baos.toByteArray();
					recordStore.addRecord(data, 0, data.length);
					dos.close();
					dos = null;
					baos.close();
					baos = null;
				} catch (IOException ex) {
					System.out.println("error in writeBoolean" + ex);
				}
				recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
	}

	private void showMainMenu() {
		stopMusic();
		// A board exists only after a game was started or continued, so progress is saved only
		// when leaving a game, not on the first pass from the logo.
		if (board != null) {
			saveProgress();
			board = null;
		}
		// Both flags are cleared so the next game does not open under the pause or game-over
		// overlay.
		DrawUtil.gameOver = false;
		DrawUtil.paused = false;

		// The logo is not shown again after the first menu; the three menu images replace it.
		logoImage = null;
		menuImage = DrawUtil.loadImage("menu");
		menuItemsImage = DrawUtil.loadImage("menu2");
		backgroundImage = DrawUtil.loadImage("m1");
		scene = menuScene;
	}

	// raw key codes: 20 = select, 21 = left softkey (back), 22 = right softkey (OK)
	protected void keyPressed(int keyCode) {
		// Negative codes are folded to positive so they compare equal to the positive constants
		// below.
		int key = Math.abs(keyCode);
		lastKey = key;
		if (scene == menuScene) {
			if (menuPage == 0) {
				if (key == Canvas.LEFT || key == Canvas.KEY_NUM4) {
					--menuSelection;
					// With six items, stepping left from 0 wraps to 5 and stepping right from 5
					// wraps to 0.
					if (menuSelection < 0)
						menuSelection = 6 - 1;
				} else if (key == Canvas.RIGHT || key == Canvas.KEY_NUM6) {
					++menuSelection;
					if (menuSelection > 6 - 1)
						menuSelection = 0;
				} else if (key == DrawUtil.KEY_OK || key == DrawUtil.KEY_SELECT
						|| key == Canvas.KEY_NUM5) {
					if (menuSelection == 0) {
						startNewGame();
					} else if (menuSelection == 1) {
						continueGame();
					} else if (menuSelection == 2) {
						menuPage = 1;
					} else if (menuSelection == 3) {
						menuPage = 2;
					} else if (menuSelection == 4) {
						// A fresh scroller is built each time the about page opens and discarded
						// on back, so the text always restarts from y 204.
						aboutView = new ScrollingText(aboutText, this, 1,
								0, 8, true, 0x000000, "");
						aboutView.setY(204);
						menuPage = 3;
					} else if (menuSelection == 5) {
						MIDlet1.launchEndAd();
					}
				}
			} else {
				if (key == DrawUtil.KEY_BACK) {
					menuPage = 0;
					aboutView = null;
				} else if (key == DrawUtil.KEY_OK || key == DrawUtil.KEY_SELECT
						|| key == Canvas.KEY_NUM5) {
					if (menuPage == 1) {
						// Toggles 1 to 0 and 0 to 1; the new value reaches the record only when a
						// game later returns to the menu.
						soundOn = (byte) (1 - soundOn);
					}
				}
			}
		} else if (scene == gameScene) {
			if (key == DrawUtil.KEY_OK || key == DrawUtil.KEY_SELECT
					|| key == Canvas.KEY_NUM5) {
				// OK on the pause or game-over overlay goes to the menu, which saves progress;
				// otherwise it pauses the board.
				if (DrawUtil.gameOver || DrawUtil.paused) {
					showMainMenu();
				} else if (!DrawUtil.paused)
					this.board.pauseGame();
			} else if (key == DrawUtil.KEY_BACK) {
				// Back has an effect only while paused, resuming the board.
				if (DrawUtil.paused) {
					this.board.resumeGame();
				}
			}
		}
		keyHeld = true;
	}

	protected void keyReleased(int keyCode) {
		keyHeld = false;
	}

	/**
	 * Reads the same nine-byte layout as initSaveData into soundOn and the DrawUtil statics; if
	 * the store is missing or empty, the current values stay.
	 */
	private void loadProgress() {
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, false);
			if (recordStore.getNumRecords() > 0) {
				try {
					byte[] data = recordStore.getRecord(1);
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bais);
					soundOn = dis.readByte();
					DrawUtil.difficulty = dis.readInt();
					DrawUtil.bounceCount = dis.readInt();
				} catch (Exception e) {
					System.out.println("error in getRecor(15)" + e);
				}
				recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		}
	}

	private void startNewGame() {
		menuImage = menuItemsImage = backgroundImage = null;
		playMusic();
		board = new Stage(this);
		// A new game resets the saved progress values, and the next save overwrites the old record
		// with them.
		DrawUtil.difficulty = 1;
		DrawUtil.bounceCount = 0;
		board.loadMap("1", 0);
		scene = gameScene;
	}

	protected void paint(Graphics g) {
		g.setFont(DrawUtil.FONT_SMALL);
		if (scene == idleScene) {
			// Images are centred on the point (88, 102) by subtracting half their width and
			// height.
			g.drawImage(logoImage, 88 - logoImage.getWidth() / 2,
					102 - logoImage.getHeight() / 2, 0);
			if (System.currentTimeMillis() - startTime > 1500) {
				showMainMenu();
			}
		} else if (scene == menuScene) {
			if (menuPage == 0) {
				g.drawImage(menuImage, 88 - menuImage.getWidth() / 2,
						102 - menuImage.getHeight() / 2, 0);
				// menuItemsImage is a strip of six equal rows; the clip shows one row at y 154 and
				// the image is shifted up by menuSelection rows. With a 120-pixel strip each row
				// is 20 high, so selection 2 draws at 154 - 40 = 114 and row 2 fills the clip.
				g.setClip(88 - menuItemsImage.getWidth() / 2,
						154, menuItemsImage.getWidth(),
						menuItemsImage.getHeight() / 6);
				g.drawImage(menuItemsImage, 88
						- menuItemsImage.getWidth() / 2, 154 - menuSelection
						* menuItemsImage.getHeight() / 6, 0);
			} else {
				if (menuPage != 3) {
					g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
					String soundState;
					g.drawImage(backgroundImage, 0, 0, 0);
					String line;
					if (menuPage == 2) {
						for (int i = 0; i < helpLines.length; i++) {
							line = helpLines[i];
							// Every help line takes its x from the width of helpLines[4], so all
							// lines share one left edge, and the block is centred on y 102 with a
							// step of font height plus one. With a 12-pixel font the step is 13
							// and the top is 102 - 91/2 = 57.
							DrawUtil.drawOutlinedDefault(g, line, 0,
									0xFFFFFF, 88
											- DrawUtil.FONT_SMALL
													.stringWidth(helpLines[4])
											/ 2, 102
											- helpLines.length
											* (DrawUtil.FONT_SMALL.getHeight() + 1)
											/ 2
											+ i
											* (DrawUtil.FONT_SMALL.getHeight() + 1));
						}
						 line ="BACK";
						DrawUtil.drawOutlinedDefault(g, line, 0,0xFFFFFF,5,
								204 -DrawUtil.FONT_SMALL.getHeight());
						// Returns so the help page does not also draw the sound text and the OK
						// label.
						return;
					}

					soundState = null;
					if (soundOn == 1) {
						soundState = "Sound ON";
					} else {
						soundState = "Sound OFF";
					}
					DrawUtil.drawOutlinedDefault(g, soundState, 0,
							0xFFFFFF, 88
									- DrawUtil.FONT_SMALL
											.stringWidth(soundState) / 2,
							102);
					line = "OK";
					DrawUtil.drawOutlinedDefault(g, line, 0, 0xFFFFFF,
							DrawUtil.SCREEN_WIDTH - DrawUtil.FONT_SMALL.stringWidth(line)
									- 5, 204
									- DrawUtil.FONT_SMALL.getHeight());
					 line ="BACK";
					DrawUtil.drawOutlinedDefault(g, line, 0,0xFFFFFF,5,
							204 -DrawUtil.FONT_SMALL.getHeight());
				} else {
					g.setClip(0, 15, DrawUtil.SCREEN_WIDTH, 184);
					aboutView.setWidth(164);
					aboutView.setX(6);
					g.drawImage(backgroundImage, 0, 0, 0);
					// Each paint moves the text up 2 pixels; once its bottom rises above y 20 it
					// restarts at y 204, so it scrolls in a loop at the repaint rate.
					aboutView.setY(aboutView.getY() - 2);
					if (aboutView.getBottom() < 20)
						aboutView.setY(204);
					aboutView.paint(g);
					 String line ="BACK";
						DrawUtil.drawOutlinedDefault(g, line, 0,0xFFFFFF,5,
								204 -DrawUtil.FONT_SMALL.getHeight());
				}
			}
		} else if (scene == gameScene) {
			board.paint(g);
			// GAME OVER replaces the paused label when both flags hold; BACK is added only when
			// paused, since back only resumes a paused game.
			if (DrawUtil.gameOver || DrawUtil.paused) {
				g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
				String restartText = "Return To Menu";
				if (DrawUtil.gameOver) {
					restartText = "GAME OVER";
				}
				DrawUtil.drawOutlinedDefault(g, restartText, 0, 0xFFFFFF,
						88 - DrawUtil.FONT_SMALL.stringWidth(restartText) / 2,
						102);
				String menuText = "OK";
				DrawUtil.drawOutlinedDefault(g, menuText, 0, 0xFFFFFF,
						DrawUtil.SCREEN_WIDTH - DrawUtil.FONT_SMALL.stringWidth(menuText) - 5,
						204 - DrawUtil.FONT_SMALL.getHeight() - 5);
			}
			if (DrawUtil.paused) {
				String restartText = "BACK";
				DrawUtil.drawOutlinedDefault(g, restartText, 0,
						0xFFFFFF, 5, 204
								- DrawUtil.FONT_SMALL.getHeight()
								- 5);
			}
		}
	}

	private void playMusic() {
		// With sound off no player is created, so stopMusic then has nothing to release.
		if (soundOn == 0) {
			return;
		}
		try {
			// A new player is made on every call; stopMusic, run from showMainMenu, closes it.
			loadMusic("1");
			if (player != null) {
				player.prefetch();
				player.start();
			}
		} catch (Exception ex) {
			System.out.println("error in playMusic" + ex);
		}
	}

	public void run() {
		while (true) {
			try {
				// The 30 ms sleep sets both the hero's speed and the scroll speed of the about
				// text, since every tick ends in repaint.
				Thread.sleep(30);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			if (scene == gameScene) {
				// While left or right is held, the hero's posX changes by 2 on every 30 ms
				// tick, not once per key press.
				if (keyHeld) {
					if (lastKey == Canvas.LEFT
							|| lastKey == Canvas.KEY_NUM4) {
						board.hero.posX -= 2;
					} else if (lastKey == Canvas.KEY_NUM6
							|| lastKey == Canvas.RIGHT) {
						board.hero.posX += 2;
					}
				}
			}
			repaint();
		}
	}

	/**
	 * Overwrites record 1 with soundOn, difficulty and bounceCount in the order initSaveData and
	 * loadProgress read them; failures are only printed.
	 */
	private void saveProgress() {
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, false);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeByte(soundOn);
				dos.writeInt(DrawUtil.difficulty);
				dos.writeInt(DrawUtil.bounceCount);
				byte[] data = baos.toByteArray();

				recordStore.setRecord(1, data, 0, data.length);
				dos.close();
				dos = null;
				baos.close();
				baos = null;
			} catch (IOException ex) {
				System.out.println("error in writeBoolean" + ex);
			}
			recordStore.closeRecordStore();
		} catch (RecordStoreException ex1) {
			ex1.printStackTrace();
		}
	}

	public void stopMusic() {
		try {
			if (player != null) {
				// A started player is stopped first; in any state it is then released.
				if (player.getState() == Player.STARTED) {
					player.stop();
				}
				player.close();
				player = null;
			}
		} catch (Exception e) {
			System.out.println("error in stopMusic" + e);
		}
	}
}

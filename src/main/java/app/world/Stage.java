/*
 * Runs one level. loadMap reads a map resource into static grids (decorations, animations,
 * triggers, collisions) along with animations, sprite frames, event scripts and dialog rows. Each
 * paint first advances the hero's height along MathUtil.fallOffset from the last bounce point,
 * then draws the visible cells, the hero and the HUD. handleInteraction tests the hero rectangle
 * against nearby animations and collision cells; it returns a new bounce delay, or loads another
 * map when a trigger cell is hit. pauseGame and resumeGame shift lastUpdateTime so paused time is
 * not counted, and startEvent with drawEvent plays an arc transition that loads the target map
 * midway.
 */
package app.world;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import animation.Role;
import bridarex.DrawUtil;
import bridarex.BridaRexCanvas;
import bridarex.MathUtil;

public class Stage {

	public void onTick(final int frame) {

	}



	private RecordStore saveStore;

	Random r = new Random();

	private boolean hideBarrier;


	



	/**
	 * Shared by drawFadeIn, which counts up, and drawFadeOut, which counts down. The black band
	 * from the top of the screen is 10 px per step.
	 */
	byte fadeCounter;

	private byte pendingCount;

	public static Animation animations[];

	public boolean showingEvent;

	long eventStartTime;

	public boolean eventDone;

	/**
	 * Returns true on the call where the counter was above 20 before the increment. Starting from
	 * 0, that is the 22nd call, with a 220 px band.
	 */
	public boolean drawFadeIn(final Graphics g) {
		g.setColor(DrawUtil.blackColor);
		g.fillRect(0, 0, DrawUtil.SCREEN_WIDTH, 10 * (fadeCounter + 1));
		if (fadeCounter++ > 20) {
			return true;
		} else {
			return false;
		}
	}

	byte[][] attributesA;

	byte[][] attributesB;

	/**
	 * paint recomputes these view bounds each frame. handleInteraction scans the values left by
	 * paint's second, wider window.
	 */
	public static int viewEndCol;

	public static int viewEndRow;

	public static int viewStartCol;

	public static int viewStartRow;

	/**
	 * The arguments are added to the hero rectangle's corner. The first hit in row-major order
	 * decides the result: a random 5..60 for tile 7, defaultDelay for other solid animations (tile
	 * 8 also clears hideBarrier), 100 after a trigger cell loads a new map, defaultDelay for other
	 * negative collision cells, and 0 otherwise.
	 */
	public int handleInteraction(int py, int px) {
		px = hero.getRectX() + px;
		py = hero.getRectY() + py;
		int pw = hero.getRectWidth();
		int ph = hero.getRectHeight();
		for (int row = viewStartRow; row < viewEndRow; row++) {
			for (int col = viewStartCol; col < viewEndCol; col++) {
				if (tileMap[row][col] > 0) {
					// Tile 9 is skipped while hideBarrier is set; loadMap sets it when the map
					// holds a tile 8. Touching tile 8 clears it, so tile 9 is drawn and collides
					// from then on.
					if ((!hideBarrier) || (tileMap[row][col] != 9)) {
						// Only animations whose current frame has a type above 0 take part in
						// collision.
						if (animations[tileMap[row][col] - 1].getCurrentUnit().getType() > 0) {


							if (rectsIntersect(px, py, pw, ph,
									animations[tileMap[row][col] - 1].getX() + col * tileWidth,
									animations[tileMap[row][col] - 1].getY() + row * tileHeight,
									animations[tileMap[row][col] - 1].getCurrentUnit().getWidth(),
									animations[tileMap[row][col] - 1].getCurrentUnit().getHeight())) {
								if (tileMap[row][col] == 7) {
									return randomRange(5, 60);
								} else if (tileMap[row][col] == 8) {
									hideBarrier = false;
									return defaultDelay;

								} else {
									return defaultDelay;
								}
							}
						}
					}
				}

				if (collisionMap[row][col] != 0) {
					if (!hideBarrier) {
						if (rectsIntersect(px, py, pw, ph, col * cellWidth, row * cellHeight, cellWidth,
								cellHeight)) {

							// Trigger values run down from TRIGGER_FIRST to TRIGGER_LAST. The
							// dialog row index is the distance from TRIGGER_FIRST, so the value
							// TRIGGER_FIRST-2 picks row 2, whose first column names the map to
							// load.
							if (collisionMap[row][col] <= DrawUtil.TRIGGER_FIRST
									&& collisionMap[row][col] >= DrawUtil.TRIGGER_LAST) {

								int trigger = DrawUtil.TRIGGER_FIRST - collisionMap[row][col];

								if (dialogRows[trigger][0].equals("20")) {
									dialogRows[trigger][0] = "1";
								}
								DrawUtil.difficulty++;

								// Loading resets the map state. The hero is then placed at 15,174
								// and a new bounce starts; returning 100 makes updateFrame restart
								// it with defaultDelay.
								loadMap(dialogRows[trigger][0], 0);
								hero.setPosX(15);
								hero.setPosY(174);

								startDelay(currentDelay);
								return 100;

							} else if (collisionMap[row][col] < 0) {
								return defaultDelay;

							}

						}
					}

				}

			}
		}

		return 0;
	}

	public void onShow() {

	}

	public static final boolean rectsIntersect(int x0, int y0, int wa, int ha, int x1, int y1, int wb,
			int hb) {

		// Rectangles with a non-positive size never intersect. Edges are inclusive, so touching
		// rectangles count: x0 0 with wa 10 meets x1 10.
		if (wa <= 0 || ha <= 0 || wb <= 0 || hb <= 0) {
			return false;
		}
		return ((y1 + hb >= y0) && (y0 + ha >= y1) && (x1 + wb >= x0) && (x0 + wa >= x1));

	}

	/**
	 * Reads an image count and that many UTF names into stringTable, skips two ints, then passes
	 * the rest of the stream to a new Role placed at 14,174. Old levelImages entries are cleared
	 * and replaced by an empty array of the new size.
	 */
	private void loadRole(String filename) {
		InputStream is = null;
		DataInputStream dis = null;
		is = getClass().getResourceAsStream(filename);
		dis = new DataInputStream(is);
		try {
			byte imageCount = dis.readByte();
			if (levelImages != null) {
				for (int i = 0; i < levelImages.length; i++) {
					levelImages[i] = null;
				}
			}
			levelImages = new Image[imageCount];
			stringTable = new String[imageCount];
			for (int i = 0; i < imageCount; i++) {
				stringTable[i] = dis.readUTF();
			}
			dis.readInt();
			dis.readInt();
			hero = new Role(this);
			hero.setPosX(14);
			hero.setPosY(174);
			hero.loadRole(dis);

			dis.close();

		} catch (Exception e) {
			System.out.println("" + e + "error in ROLEMANAGE.loadRole");
		}
	}

	private byte mapIndex;

	public boolean loadMap(String mapFile, int mode) {
		hideBarrier = false;

		byte pageIndex;
		String name;
		pageIndex = 0;
		name = null;
		if (mode == 1) {
			if (name == null) {
				return false;
			}
			mapFile = name;
		}
		mapIndex = pageIndex;

		// Layout is a long, a UTF description, columns, rows, tile size, tile, animation and one
		// skipped count byte, tile names, animations, sprite frames, four bytes per cell, event
		// scripts, a pending count, dialog rows and a short. The method returns true even after an
		// IOException.
		InputStream is = getClass().getResourceAsStream("/res/" + mapFile + ".map");

		DataInputStream dis = new DataInputStream(is);

		try {
			long version = dis.readLong();

			String description = dis.readUTF();

			mapCols = dis.readByte();
			mapRows = dis.readByte();
			// The view bounds of a larger map are cut to this one before the next update reads them.
			if (viewEndCol > mapCols)
				viewEndCol = mapCols;
			if (viewEndRow > mapRows)
				viewEndRow = mapRows;
			tileWidth = dis.readByte();
			tileHeight = dis.readByte();
			unitMap = new byte[mapRows][mapCols];
			tileMap = new byte[mapRows][mapCols];
			triggerMap = new byte[mapRows][mapCols];
			collisionMap = new byte[mapRows][mapCols];
			tileImageCount = dis.readByte();
			unitCount = dis.readByte();
			dis.readByte();

			tileNames = new String[tileImageCount];
			tileImages = new Image[tileImageCount];

			for (int i = 0; i < tileImageCount; i++) {
				tileNames[i] = dis.readUTF(); // 图片名字
				tileImages[i] = DrawUtil.loadImage(tileNames[i]);
			}

			animations = new Animation[unitCount];
			for (int i = 0; i < unitCount; i++) {
				animations[i] = new Animation();
				animations[i].readFrom(dis);
			}
			effectCount = dis.readByte(); // 图块组
			decorations = new SpriteFrame[effectCount];
			for (int i = 0; i < effectCount; i++) {
				decorations[i] = new SpriteFrame();
				decorations[i].readFrom(dis);
			}

			// Painting each used decoration and animation into a 1x1 offscreen image makes every
			// SpriteFrame cut its cached image during loading instead of in the first visible
			// frame.
			Image img = Image.createImage(1, 1);
			Graphics g = img.getGraphics();
			try {
				for (int row = 0; row < mapRows; row++) {
					for (int col = 0; col < mapCols; col++) {
						// Each cell reads four bytes in order: collision, trigger, animation index
						// plus one, and decoration index plus one. Zero means none.
						collisionMap[row][col] = dis.readByte();

						triggerMap[row][col] = dis.readByte();

						if (triggerMap[row][col] > 0) {
						}

						tileMap[row][col] = dis.readByte();
						if (tileMap[row][col] == 8) {

							hideBarrier = true;

						}
						unitMap[row][col] = dis.readByte();

						if (unitMap[row][col] != 0) {
							decorations[unitMap[row][col] - 1].paint(g, 0, 0);
						}
						if (tileMap[row][col] != 0) {
							animations[tileMap[row][col] - 1].paint(g, 0, 0, 0);

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			DrawUtil.vibrateOn = false;

			eventCount = dis.readByte();
			eventScripts = new String[eventCount];
			eventPositions = new int[eventCount][2];
			for (int i = 0; i < eventCount; i++) {
				eventScripts[i] = dis.readUTF();
				// For scripts starting with "b", the first two parenthesised numbers within the
				// first 15 characters are stored in eventPositions.
				if (eventScripts[i].substring(0, 1).equals("b")) {
					if (eventScripts[i].length() > 15) {
						parsePoints(i, eventScripts[i].substring(0, 15));

					} else {
						parsePoints(i, eventScripts[i]);
					}

				}
			}

			pendingCount = dis.readByte();

			for (int i = 0; i < pendingCount; i++) {

			}
			dialogCount = dis.readByte();
			// Each dialog row has five strings. Trigger handling uses column 0 as the map name,
			// and startEvent uses column 1 as the arrival row and column 2 as the arrival column.
			dialogRows = new String[dialogCount][5];
			for (int i = 0; i < dialogCount; i++) {
				for (int j = 0; j < dialogRows[i].length; j++) {
					dialogRows[i][j] = dis.readUTF();
				}
			}

			short checksum = dis.readShort();
			dis.close();

		} catch (IOException e) {
			e.printStackTrace();
			DrawUtil.vibrateOn = false;
			System.out.println("error in loadMap");
		}

		DrawUtil.vibrateOn = false;
		// The fall timer restarts when loading finishes, so loading time does not count as falling
		// time.
		lastUpdateTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * Loads by name from the current map's tileNames, so idx must be below that map's tile count.
	 */
	public static void loadTile(int idx) {

		Stage.tileImages[idx] = DrawUtil
				.loadImage(tileNames[idx]);

	}

	public void onHide() {
	}

	/**
	 * Stores the text between each "(" and ")" pair as an int, first in column 0 and then in
	 * column 1, and stops after two. For example, "b(3)(7)" gives 3 and 7.
	 */
	private void parsePoints(int row, String input) {
		int pos = 0;
		int begin = 0;
		int count = 0;
		for (int i = begin; i < input.length(); i++) {

			if (input.substring(i, i + 1).equals("(")) {

				pos = i + 1;
			} else if (input.substring(i, i + 1).equals(")")) {
				eventPositions[row][count] = Integer.parseInt(input.substring(pos, i));

				pos = i + 1;

				if (++count == 2) {
					return;
				}

			}

		}
	}

	/**
	 * Leaves tileImages null, so loadTile and tile drawing fail until loadMap builds a new table.
	 */
	private void releaseTiles() {
		for (int i = 0; i < tileImages.length; i++) {
			if (tileImages[i] != null) {
				tileImages[i] = null;
			}
		}
		tileImages = null;
		System.gc();

	}

	/**
	 * Only trigger-range collision cells start an event. The arrival pixel position is dialog
	 * column 2 times cellWidth and column 1 times cellHeight.
	 */
	public boolean startEvent(int row, int col) {
		if (collisionMap[row][col] <= DrawUtil.TRIGGER_FIRST
				&& collisionMap[row][col] >= DrawUtil.TRIGGER_LAST) {
			int trigger = DrawUtil.TRIGGER_FIRST - collisionMap[row][col];
			eventX = Integer.parseInt(dialogRows[trigger][2]) * cellWidth;
			eventY = Integer.parseInt(dialogRows[trigger][1]) * cellHeight;
			showingEvent = true;
			eventStartTime = System.currentTimeMillis();
			eventIndex = trigger;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * In the first phase the black arc grows 360 degrees per second (t 500 gives 180). After 900
	 * ms the loading text shows, and after 1100 ms the map loads and the timer restarts. In the
	 * second phase the arc shrinks to 0, and the event ends once that timer passes 1100 ms.
	 */
	public void drawEvent(Graphics g) {
		if (showingEvent) {

			g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
			 final int t=(int) (System.currentTimeMillis() - eventStartTime);
			g.setColor(0);
			if (!eventDone) {
				g.fillArc(-60, -50 , 290, 300, 0, t * 360 / 1000);
				if (t > 1100) {
					eventDone = true;
					DrawUtil.vibrateOn = true;
					loadMap(dialogRows[eventIndex][0], 0);
					hero.setPosX(eventX);
					hero.setPosY(eventY);
					// Marks the arrival cell so paint draws the hero while passing that cell.
					triggerMap[eventY / cellHeight][eventX / cellWidth] = 1;
					eventStartTime = System.currentTimeMillis();
				} else if( t > 900){
					String pre = "载入数据中……";
					DrawUtil.drawOutlinedDefault(g, pre, DrawUtil.blackColor,
							DrawUtil.whiteColor, 88 - pre.length()
									* (DrawUtil.CHAR_SPACING + 2) / 2, 102);
				}
			} else {
				int v = 360 - t * 360 / 1000;
				if (v < 0) {
					v = 0;
				}
				g.fillArc(-60, -50 , 290, 300, 0,v );

				if (t > 1100) {
					showingEvent = false;
					eventDone = false;

				}
			}
		}
	}

	private final int cap=127;
	public static int mapOffsetX = 0;

	public static int mapOffsetY;





	public Stage(BridaRexCanvas c) {

		this.canvas = c;

		// Loads the digit strip and HUD images and builds the hero from "/res/hero.bin"; loadMap
		// must run before paint.
		digitImage = DrawUtil.loadImage("num");
		hudBackground = DrawUtil.loadImage("ui");

		loadRole("/res/hero.bin");
		
	}

	BridaRexCanvas canvas;

	private byte tileHeight;

	private byte tileWidth;

	private byte effectCount;

	public static byte mapRows;

	private SpriteFrame[] decorations;

	

	public static Role hero;

	public void resetHero() {
		hero.onCollide(0, 0, 0);
	}

	private byte tileImageCount;

	private String[] eventScripts;

	private byte unitCount;

	public static Image[] tileImages;

	Image[] buttonImages = new Image[2];

	public static int[] counters = new int[10];

	public static Image[] hudImages;

	public static byte mapCols;

	public static String[] stringTable;

	public static String[] dialogTexts;

	private byte eventCount = 0;

	private int[][] eventPositions;

	private byte dialogCount;

	private String[][] dialogRows;
	int eventIndex;

	private static String[] tileNames;

	public static Image[] levelImages;

	public static byte[][] unitMap;

	public static byte[][] tileMap;

	public static byte[][] triggerMap;

	public static byte[][] collisionMap;

	String mapName;

	int eventX;

	int eventY;

	int targetPos = 174;

	int lastTrigger = -1;

	int cellWidth = 16;

	int cellHeight = 16;

	private final int initialSpeed = 9;

	private final int defaultDelay = 30;

	private final int stepCount = 8;

	private int currentDelay = defaultDelay;

	

	/**
	 * Inclusive range: for 5..60 the remainder lies in -55..55, its absolute value in 0..55,
	 * giving 5..60.
	 */
	public int randomRange(int a, int b) {
		return Math.abs(r.nextInt() % (b - a + 1)) + a;
	}

	public int getTileImageCount() {
		return tileImageCount;
	}

	public String[] getTileNames() {
		return tileNames;
	}

	private long lastUpdateTime;

	/**
	 * Height is targetPos plus fallOffset of the elapsed time times 7. Action 2 is used while
	 * moving down and 1 otherwise. Any nonzero interaction result starts a new bounce from the
	 * current position.
	 */
	private void updateFrame() {

		int dt = (int) (System.currentTimeMillis() - lastUpdateTime);

		int lastPosY = hero.posY;

		int step = MathUtil.fallOffset(currentDelay, 0, dt * 7) ;

		hero.posY = targetPos + step;
		if (lastPosY < hero.posY) {
			hero.setActionIndex(2);
		} else {
			hero.setActionIndex(1);
		}

		int offset = handleInteraction(hero.posY, hero.getPosX());

		if (offset > 0) {
			if (offset != 100) {
				startDelay(offset);
			} else {
				startDelay(defaultDelay);

			}

		}

		// Falling below y 234 sets the game-over flag, which stops further updates in paint.
		if (hero.posY > 234) {
			DrawUtil.gameOver = true;

		}

	}

	/**
	 * Restarts the curve at the hero's current y and time, and counts the bounce shown on the HUD.
	 */
	private void startDelay(int delay) {
		lastUpdateTime = System.currentTimeMillis();
		currentDelay = delay;
		targetPos = hero.getPosY();
		DrawUtil.bounceCount++;

	}

	private int minOffset = -50;

	private int minY = 186;



	private long pauseStart = 0;

	Image digitImage, background;

	Image hudBackground;

	/**
	 * The first window (3 columns and 2 rows back, 15 by 16 cells) draws decorations. The second,
	 * wider one (5 back, 20 by 26) draws the hero and animations and stays in the static bounds.
	 * For example, mapOffsetX -160 with 16 px tiles starts at column 7, then at column 5.
	 */
	public void paint(Graphics g) {

		if (!DrawUtil.gameOver && !DrawUtil.paused) {

			updateFrame();

		}
		viewStartCol = (-mapOffsetX / tileWidth) - 3;
		if (viewStartCol < 0) {
			viewStartCol = 0;
		}
		viewStartRow = (-mapOffsetY / tileHeight) - 2;
		if (viewStartRow < 0) {
			viewStartRow = 0;
		}
		viewEndCol = viewStartCol + 15;
		if (viewEndCol > mapCols)
			viewEndCol = mapCols;
		viewEndRow = viewStartRow + 16;
		if (viewEndRow > mapRows)
			viewEndRow = mapRows;

		// 绘制地图单元
		try {
			g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
			for (int row = viewStartRow; row < viewEndRow; row++) {
				for (int col = viewStartCol; col < viewEndCol; col++) {
					byte units = unitMap[row][col];
					if (units != 0) {
						decorations[units - 1].paint(g, col * tileWidth
								+ mapOffsetX, row * tileHeight
								+ mapOffsetY);

					}
				}
			}
		} catch (Exception e) {
			System.out.println("error in drawMap0" + e);
		}

		int len = 0;
		viewStartCol = (-mapOffsetX / tileWidth) - 5;
		if (viewStartCol < 0) {
			viewStartCol = 0;
		}
		viewStartRow = (-mapOffsetY / tileHeight) - 5;
		if (viewStartRow < 0) {
			viewStartRow = 0;
		}
		viewEndCol = viewStartCol + 20;
		if (viewEndCol > mapCols)
			viewEndCol = mapCols;
		viewEndRow = viewStartRow + 26;
		if (viewEndRow > mapRows)
			viewEndRow = mapRows;

		for (int row = viewStartRow; row < viewEndRow; row++) {
			for (int col = viewStartCol; col < viewEndCol; col++) {
				// The hero is drawn in cell order at trigger-1 cells, so later animations can
				// cover it; it is also drawn once more after the map.
				if (triggerMap[row][col] == 1) {
					boolean done = hero.render(g, len);
					if (done) {

					}
				}
				if (tileMap[row][col] != 0) {
					if (!hideBarrier || (tileMap[row][col] != 9)) {
						g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
						int offsetX = col * tileWidth
								+ mapOffsetX;
						int offsetY = row * tileHeight
								+ mapOffsetY;
						animations[tileMap[row][col] - 1].paint(g,
								offsetX, offsetY, 1);
					}
				}
			}
		}
		if (DrawUtil.debugMode) {
			g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
			for (int row = 0; row < mapRows; row++) {
				for (int col = 0; col < mapCols; col++) {
					if (collisionMap[row][col] < 0) {

						// Debug mode outlines each negative collision cell, colored by its value
						// from -127 to -123; other negative values keep the color set last.
						if (collisionMap[row][col] == -127) {
							g.setColor(DrawUtil.redColor);
						} else if (collisionMap[row][col] == -126) {
							g.setColor(DrawUtil.greenColor);
						} else if (collisionMap[row][col] == -125) {
							g.setColor(DrawUtil.blueColor);
						} else if (collisionMap[row][col] == -124) {
							g.setColor(DrawUtil.goldColor);
						} else if(collisionMap[row][col] == -123){
							g.setColor(DrawUtil.blackColor);
						}
						g.drawRect(mapOffsetX
										+ col
										* tileWidth,
								mapOffsetY
										+ row
										* tileHeight,
								cellWidth,
								cellHeight);
					}

				}
			}
		} 

			hero.render(g, len);

			g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
			g.drawImage(hudBackground, 0, 2, 0);

			drawNumber(g, digitImage, DrawUtil.difficulty, 35, 4);
			drawNumber(g, digitImage, DrawUtil.bounceCount, 110, 4);

	}

	/**
	 * The strip holds ten equal glyphs for 0 to 9. Each digit is clipped to one glyph and the
	 * strip is shifted left by the glyph width times the digit. For example, width 8 and digit 3
	 * at position 1 clips at x+9 and draws at x+9-24.
	 */
	private void drawNumber(final Graphics g, final Image digit, final int number, final int x,
			final int y) {
		final int w = digit.getWidth() / 10;
		final int h = digit.getHeight();
		final String amount = String.valueOf(number);
		for (int i = 0; i < amount.length(); i++) {
			final int value = Integer.parseInt(amount.substring(i, i + 1));
			g.setClip(x + i * (w + 1), y, w, h);
			g.drawImage(digit, x + i * (w + 1) - w * value, y, 0);

		}
	}

	/**
	 * Unpauses the animation stored at index-1 and reports whether it has finished a pass.
	 */
	private boolean updateUnitAnimation(int index, int offset) {
		return animations[index - 1].pauseAndCheck((byte) 0);

	}

	/**
	 * Layer 0 writes decorations and layer 1 writes animations; other layers are ignored.
	 */
	private void setTile(int layer, int row, int col, int value) {
		if (layer == 0) {
			unitMap[row][col] = (byte) value;
		} else if (layer == 1) {
			tileMap[row][col] = (byte) value;
		}
	}

	public void markTriggerAtHero() {
		// The cell is found by dividing the hero position by the tile size.
		triggerMap[hero.getPosY() / tileHeight][hero.getPosX() / tileWidth] = 1;
	}

	private long pauseTime;

	public void onSuspend() {
	}

	/**
	 * Adding the pause length keeps dt in updateFrame free of paused time; pauseGame must have set
	 * pauseStart first.
	 */
	public void resumeGame() {

		lastUpdateTime += (System.currentTimeMillis() - pauseStart);

		DrawUtil.paused = false;

	}

	public void pauseGame() {
		pauseStart = System.currentTimeMillis();
		DrawUtil.paused = true;
	}

	/**
	 * Returns true when the counter was below 1 before the decrement.
	 */
	public boolean drawFadeOut(final Graphics g) {
		g.setColor(DrawUtil.blackColor);
		g.fillRect(0, 0, DrawUtil.SCREEN_WIDTH, 10 * (fadeCounter + 1));
		if (fadeCounter-- < 1) {
			return true;

		} else {
			return false;
		}
	}

	public void drawOverlay(final Graphics g) {
	}

	public void drawText(final Graphics g, final String msg) {
		// Centres the text near x 88 using CHAR_SPACING per character.
		DrawUtil.drawOutlinedDefault(g, msg, DrawUtil.whiteColor,
				DrawUtil.blackColor, 88 - DrawUtil.CHAR_SPACING * msg.length()
						/ 2, 102);
	}

	public static int getMapCols() {
		return mapCols;
	}

	public static int getMapRows() {
		return mapRows;
	}
}

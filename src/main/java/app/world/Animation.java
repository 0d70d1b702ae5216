package app.world;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A sequence of draw units shown in turn, with an origin that can walk through a list of target
 * points.
 */
public class Animation {

	public Animation() {

	}

	private DrawUnit[] drawUnits;
	private int[] targetsX;
	private int[] targetsY;
	private int[] speeds;
	private byte unitIndex;
	private long startTime;
	private byte unitCount;

	private byte targetCount;
	private boolean done;
	private byte paused;
	private int originX;
	private int originY;
    private byte targetIndex;

	/**
	 * Writes past the points read from file throw, since the arrays are sized to the loaded target
	 * count.
	 */
	public void addPoint(int x, int y, int speed) {
		targetsX[targetCount] = x;
		targetsY[targetCount] = y;
		speeds[targetCount] = speed;
		targetCount++;
	}

	/**
	 * While paused is 0, each unit stays for its getDuration() value times 100 ms, e.g. 3 gives 300
	 * ms, then the origin steps and the next unit shows.
	 */
	public void paint(Graphics g, int mapOffsetX, int mapOffsetY, int idx) {

		drawUnits[unitIndex].paint(g, originX + mapOffsetX, originY + mapOffsetY, idx);

		if (paused == 0
				&& (System.currentTimeMillis() - startTime) > drawUnits[unitIndex].getDuration() * 100) {
			startTime = System.currentTimeMillis();
			move();
			unitIndex++;

			// Wrapping to the first unit marks one full pass as done; done is never cleared
			// afterwards.
			if (unitIndex >= unitCount) {
				unitIndex = 0;
				done = true;

			}
		}

	}

	public int getX() {
		return drawUnits[unitIndex].getOriginX() + originX;
	}

	public int getY() {
		return drawUnits[unitIndex].getOriginY() + originY;
	}

	public int getTargetX(int pos) {
		return targetsX[pos];
	}

	public int getTargetY(int pos) {
		return targetsY[pos];
	}

	public int getSpeed(int pos) {
		return speeds[pos];
	}

	public DrawUnit getCurrentUnit() {
		return drawUnits[unitIndex];
	}

	/**
	 * Layout is origin, paused flag, unit and target counts, the units, then x, y and speed for
	 * each target.
	 */
	public void readFrom(DataInputStream dis) {
		try {
			originX = dis.readInt();
			originY = dis.readInt();
			paused = dis.readByte();
			unitCount = dis.readByte();
			targetCount = dis.readByte();
			drawUnits = new DrawUnit[unitCount];
			for (int i = 0; i < unitCount; i++) {
				drawUnits[i] = new DrawUnit();
				drawUnits[i].readFrom(dis);
			}
			targetsX = new int[targetCount];
			targetsY = new int[targetCount];
			speeds = new int[targetCount];
			for (int i = 0; i < targetCount; i++) {
				targetsX[i] = dis.readInt();
				targetsY[i] = dis.readInt();
				speeds[i] = dis.readInt();
			}

		} catch (IOException e) {
			System.out.println("" + e + "error in loadTitle");
		}
	}

	/**
	 * Moves the origin one step toward the current target point and advances to the next point once it is reached.
	 */
	private void move() {
		// Each axis moves by the point's speed and is clamped so it never overshoots; e.g. x 10,
		// target 4, speed 5 gives 5, then 4.
		if (targetCount > 0) {
			if (originX > targetsX[targetIndex]) {
				originX -= speeds[targetIndex];
				if (originX < targetsX[targetIndex]) {
					originX = targetsX[targetIndex];
				}
			} else if (originX < targetsX[targetIndex]) {
				originX += speeds[targetIndex];
				if (originX > targetsX[targetIndex]) {
					originX = targetsX[targetIndex];
				}
			}
			if (originY > targetsY[targetIndex]) {
				originY -= speeds[targetIndex];
				if (originY < targetsY[targetIndex]) {
					originY = targetsY[targetIndex];
				}
			} else if (originY < targetsY[targetIndex]) {
				originY += speeds[targetIndex];
				if (originY > targetsY[targetIndex]) {
					originY = targetsY[targetIndex];
				}
			}
			// Reaching a point moves to the next one, wrapping to the first so the path loops.
			if (originX == targetsX[targetIndex] && originY == targetsY[targetIndex]) {
				targetIndex++;
				if (targetIndex >= targetCount)
					targetIndex = 0;

			}
		}

	}

	/**
	 * Sets the paused flag (0 lets the animation advance) and reports whether a full pass has
	 * finished.
	 */
	public boolean pauseAndCheck(byte b) {
		paused = b;
		return done;
	}

	public void setTargetX(int i, int value) {
		targetsX[i] = value;

	}

	public void setTargetY(int i, int value) {
		targetsY[i] = value;
	}

	public void setSpeed(int i, int value) {
		speeds[i] = value;
	}

	public void shiftX(int offsetX) {
		originX += offsetX;

	}

}

/*
 * One frame of an animation built from several rectangular pieces of tile images. readFrom fills
 * the frame fields and the per-piece arrays from a stream. paint then draws each piece by clipping
 * to the piece's rectangle and shifting the whole tile image by the piece's offset, taking images
 * from Stage's static table and loading them on first use. Animation reads the duration, origin
 * and bounding size to time and place frames.
 */
package app.world;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

import bridarex.DrawUtil;

public class DrawUnit {
	private int currentIndex=0;

	private int height;

	private int width;

	private int[] heights;

	private int[] widths;

	private int[] xs;

	private int[] ys;

	private byte count;
	private int timer;

	private int speed;

	private int delay;

	private int extra;

	private byte type;

	/**
	 * Set to 1 by the constructor, so a unit that was never read still shows for 100 ms in
	 * Animation.paint.
	 */
	private byte duration;

	private int[] imageIds;

	private int originX;

	private int originY;

	private int[] offsetX;

	private int[] offsetY;
	private int startIndex = 0;

	public DrawUnit() {

		duration = 1;
	}

	public void paint(Graphics g, int mapOffsetX, int mapOffsetY, int b) {
		try {
			byte i = 0;
			while (i < count) {
				// A tile image that is not yet loaded, or was released, is loaded through
				// Stage.loadTile before it is drawn.
				if (Stage.tileImages[imageIds[i]] == null) {
					Stage.loadTile(imageIds[i]);
				}
				// The clip limits drawing to the piece's own size. Drawing the whole image shifted
				// up and left by offsetX/offsetY puts the wanted region under the clip. For
				// example, xs 10 with offsetX 32 shows image columns from 32 onward at screen x
				// 10, plus the map offset.
				g.setClip(xs[i] + mapOffsetX, ys[i] + mapOffsetY, widths[i], heights[i]);
				g.drawImage(Stage.tileImages[imageIds[i]], xs[i] - offsetX[i] + mapOffsetX,
						ys[i] + mapOffsetY - offsetY[i], 0);
				i++;
			}
			// In debug mode the frame's bounding box is outlined in green over
			// the whole 176x204 screen.
			if (DrawUtil.debugMode) {
				g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
				g.setColor(DrawUtil.greenColor);
				g.drawRect(mapOffsetX + originX, mapOffsetY + originY, width, height);

			}
		} catch (Exception e) {
			System.out.println("error in drawUnit" + e);
		}

	}

	public byte getType() {
		return type;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public byte getDuration() {
		return duration;
	}

	public int getFirstHeight() {
		return heights[0];
	}

	public int getFirstWidth() {

		return widths[0];
	}

	/**
	 * Stream order is piece count, speed, delay, extra, duration, type, origin, bounding size,
	 * then seven ints per piece. Arrays are sized from the count first, so a failed read leaves
	 * them sized but partly zero.
	 */
	public void readFrom(DataInputStream dis) {
		try {
			count = dis.readByte();
			imageIds = new int[count];
			xs = new int[count];
			ys = new int[count];
			offsetX = new int[count];
			offsetY = new int[count];
			widths = new int[count];
			heights = new int[count];

			speed = dis.readInt();

			delay = dis.readInt();
			extra = dis.readInt();
			duration = dis.readByte();
			type = dis.readByte();
			originX = dis.readInt();
			originY = dis.readInt();
			width = dis.readInt();
			height = dis.readInt();

			for (int i = 0; i < count; i++) {
				imageIds[i] = dis.readInt();
				xs[i] = dis.readInt();
				ys[i] = dis.readInt();
				offsetX[i] = dis.readInt();
				offsetY[i] = dis.readInt();
				widths[i] = dis.readInt();
				heights[i] = dis.readInt();
			}
		} catch (Exception e) {
		}

	}

}

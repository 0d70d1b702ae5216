/*
 * A rectangular region of a tile image, read from a stream as image index, group, layer and
 * rectangle. The region is cut into its own Image the first time it is painted. Stage uses these
 * as per-cell map decorations.
 */
package app.world;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteFrame {

	private int regionX, regionY, regionWidth, regionHeight;
	private int imageIndex;
	private Image image;
	private int groupId;
	private int layer;

	public void paint(Graphics g, int x, int y) {
		if (image == null) {
			loadImage();
		}
		g.drawImage(image, x, y, 0);
	}

	public void loadImage() {
		if (Stage.tileImages[imageIndex] == null) {
			Stage.loadTile(imageIndex);
		}
		// The cut image is cached in image, so later paints reuse it without touching Stage's tile
		// table.
		image = Image.createImage(Stage.tileImages[imageIndex], regionX, regionY, regionWidth, regionHeight,
				0);
	}

	public void readFrom(DataInputStream dis) {
		try {
			imageIndex = dis.readInt();
			groupId = dis.readInt();
			layer = dis.readInt();
			regionX = dis.readInt();
			regionY = dis.readInt();
			regionWidth = dis.readInt();
			regionHeight = dis.readInt();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

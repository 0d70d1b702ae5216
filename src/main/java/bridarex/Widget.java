/*
 * Abstract base for on-screen elements that stores position, size, font, text fields and the
 * enabled, active, pressed and dirty flags; subclasses supply paint. The container size is fixed
 * at construction and is used only to place the widget through alignment bits. setSize stores the
 * new size and then reapplies the saved alignment, so position follows size. applyAlign called
 * directly uses whatever width and height are set at that moment.
 */
package bridarex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Widget {
	/**
	 * The ANCHOR_ values are single bits (1, 2, 4, 8, 16, 32), combined with | and tested in
	 * applyAlign. DEFAULT_ALIGN equals ANCHOR_HCENTER.
	 */
	public static final int ANCHOR_HCENTER = 16;
	public static final int ANCHOR_BOTTOM = 1;
	public static final int NEWLINE_CODE = 10;
	public static final int ANCHOR_VCENTER = 32;
	public static final int ANCHOR_LEFT = 2;
	public static final int ANCHOR_NONE = 0;
	public static final int KEY_ENTER = 13;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_THREE = 3;
	
	public static final int KEY_0 = 48;
	public static final int KEY_1 = 49;
	public static final int KEY_2 = 50;
	public static final int KEY_3 = 51;
	public static final int KEY_4 = 52;
	public static final int KEY_5 = 53;
	public static final int KEY_6 = 54;
	public static final int KEY_7 = 55;
	public static final int KEY_8 = 56;
	public static final int KEY_9 = 57;
	public static final int KEY_POUND = 35;
	
	public static final int ANCHOR_RIGHT = 4;
	public static final int CODE_SIX = 6;
	public static final int CODE_SEVEN = 7;
	public static final int CODE_FIVE = 5;
	public static final int KEY_STAR = 42;
	public static final int FLAG_ONE = 1;
	
	public static final int CODE_ELEVEN = 11;
	public static final int FLAG_FOUR = 4;
	
	public static final int ANCHOR_TOP = 8;
	public static final int CODE_TWELVE = 12;
	public static final int CODE_EIGHT = 8;
	public static final int DEFAULT_ALIGN = 16;
	boolean enabled;
	private boolean active;
	boolean pressed;
	/**
	 * Set by takeText and setDirty and cleared by clearDirty; isDirty and isChanged both read it.
	 */
	protected boolean dirty;
	int tag;
	protected int type;

	protected int anchorFlags;
	
	protected int alpha = 255;
	Font font;
	protected int height;
	protected int alignFlags = DEFAULT_ALIGN;
	private int containerHeight;
	private int containerWidth;
	protected int x;

	protected int y;
	
	String text;
	String hint;
	String caption;
	protected int width;

	
	

	/**
	 * enabled starts true. The arguments are the container size used by applyAlign, not the
	 * widget's own size, which stays 0 until set.
	 */
	public Widget(int width, int height) {
		this.enabled = true;

		this.containerWidth = width;
		this.containerHeight = height;
	}

	

	public void clearDirty() {
		this.dirty = false;
	}
	
	public int getTag() {
		return this.tag;
	}

	void loadFont(int size) {
		this.font = Font.getFont(0, 0, size);
	}

	public abstract void paint(Graphics g);

	public String getText() {
		return this.text;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getRight() {
		return this.width + this.x;
	}

	public int getBottom() {
		return this.height + this.y;
	}

	public int getHeight() {
		return this.height;
	}

	public String getHint() {
		return this.hint;
	}

	public int getAlignFlags() {
		return this.alignFlags;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public boolean isChanged() {
		return this.dirty;
	}

	public String getCaption() {
		return this.caption;
	}

	public int getWidth() {
		return this.width;
	}

	public boolean isActive() {
		return this.active;
	}

	public boolean isPressed() {
		return this.pressed;
	}

	public void onKey(int keyCode) {
	}

	public int getSelection(int keyCode) {
		return 0;
	}

	/**
	 * Reading the text this way also marks the widget dirty.
	 */
	public String takeText() {
		this.dirty = true;
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Ignored while disabled, and disabling later leaves active as it was.
	 */
	public void setActive(boolean active) {
		if (this.enabled)
			this.active = active;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Zero centers on both axes. Otherwise each set bit is applied in the order bottom, left,
	 * right, top, vcenter, hcenter, and a later one wins on the same axis, so LEFT | HCENTER (18)
	 * ends centered. ANCHOR_RIGHT keeps a 4-pixel margin: container width 176 and width 50 give x
	 * = 122.
	 */
	public void applyAlign(int align) {
		this.alignFlags = align;
		if (this.alignFlags == 0) {
			this.x = (this.containerWidth / 2 - this.width / 2);
			this.y = (this.containerHeight / 2 - this.height / 2);
		}
		if ((this.alignFlags & ANCHOR_BOTTOM) > 0)
			this.y = (this.containerHeight - this.height);
		if ((this.alignFlags & ANCHOR_LEFT) > 0)
			this.x = 0;
		if ((this.alignFlags & ANCHOR_RIGHT) > 0)
			this.x = (this.containerWidth - this.width - 4);
		if ((this.alignFlags & ANCHOR_TOP) > 0)
			this.y = 0;
		if ((this.alignFlags & ANCHOR_VCENTER) > 0)
			this.y = (this.containerHeight / 2 - this.height / 2);
		if ((this.alignFlags & ANCHOR_HCENTER) > 0)
			this.x = (this.containerWidth / 2 - this.width / 2);
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		applyAlign(this.alignFlags);
	}

	public void setWidth(int width) {
		this.width = width;
	}
}

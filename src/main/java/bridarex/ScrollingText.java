package bridarex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * In MODE_STATIC the caption is one line that slides left while it is wider than the widget; in
 * MODE_SCROLL it is wrapped into lines starting at pos and paged with scroll().
 */
public class ScrollingText extends Widget {
	public static final int MODE_STATIC = 0;
	public static final int MODE_SCROLL = 1;
	private Canvas canvas;
	private int color1 = 16777215;
	private int color2 = 16777215;
	private int h;
	private int charWidth;
	private int pos;
	private int speed = 4;
	private int offset;
	private int textColor = 11184810;
	private int visibleChars;
	private long animationStartTime;
	private int lastMoveVisibleChars;
	private int fontSize;
	private String content;
	private int style;
	private int mode;
	private boolean wrap;

	public ScrollingText(String caption, Canvas canvas, int mode, int style, int fontSize, boolean enabled,
			int align, String text) {
		super(canvas.getWidth(), canvas.getHeight());
		this.speed = 4;
		this.canvas = canvas;
		super.width = canvas.getWidth();
		super.height = canvas.getHeight();
		this.content = caption;
		this.enabled = enabled;
		this.fontSize = fontSize;
		this.mode = mode;
		this.style = style;
		this.text = text;
		layout();
		applyAlign(align);

		animationStartTime = System.currentTimeMillis();
	}

	/**
	 * Here the width is the canvas width minus 12; a null source or "middle" selects size 8,
	 * anything else selects 16.
	 */
	public ScrollingText(String caption, Canvas canvas, int mode, int style, String source, boolean enabled,
			int align, String text) {
		super(canvas.getWidth(), canvas.getHeight());
		this.speed = 4;
		this.canvas = canvas;
		super.width = canvas.getWidth() - 12;
		super.height = canvas.getHeight();
		this.content = caption;
		this.enabled = enabled;
		if (source == null) {
			fontSize = 8;
		} else {
			if (source.equals("middle")) {
				fontSize = 8;
			} else {
				fontSize = 16;
			}
		}
		this.mode = mode;
		this.style = style;
		this.text = text;
		layout();
		applyAlign(align);

		animationStartTime = System.currentTimeMillis();
	}

	public void paint(Graphics graphics) {
		graphics.setFont(font);
		if (mode != MODE_STATIC) {
			// break the text into lines that fit the width, starting at pos
			int start = pos;
			int lineY = 0;

			// Greedy wrap: once the substring from start to k is wider than the widget, the line
			// is cut one character earlier and the next line starts at that character.
			for (int k = pos; k < content.length(); k++) {
				if (lineY + this.h > height) {
					height = lineY + this.h;
				}

				if (font.stringWidth(content.substring(start, k)) > width) {
					k--;
					fillBar(graphics, font.stringWidth(content.substring(start, k)), y + lineY);
					graphics.drawString(content.substring(start, k), x, y + lineY, 0);
					start = k;
					lineY += this.h;
					if (lineY <= canvas.getHeight()) {
						visibleChars = k - pos;
					}
				} else if (k == content.length() - 1) {
					fillBar(graphics, font.stringWidth(content.substring(start, k + 1)), y + lineY);
					graphics.drawString(content.substring(start, k + 1), x, y + lineY, 0);
				}
				if (k == content.length() - 1 && lineY + this.h <= canvas.getHeight()) {
					// visibleChars counts from pos through the last line that fits in one canvas
					// height, and scroll() uses it as its page step.
					visibleChars = content.length() - pos;
				}
			}
		} else {
			if ((isActive() || !enabled)
					&& width < font.stringWidth(content)) {

				// Integer division happens first: with 20 characters and speed 4 this is 5 * 1000
				// = 5000. Fewer characters than speed gives 0, which is clamped to 1 to avoid a
				// divide by zero.
				int slideTime = content.length() / speed * 1000;

				if (slideTime <= 0) {
					slideTime = 1;
				}
				offset = (int) ((System.currentTimeMillis() - animationStartTime)
						* content.length() * charWidth / slideTime);
			} else {
				offset = 0;
			}
			fillBar(graphics, width, y);
			graphics.drawString(content, x - offset, y, 0);

			// After the text has slid fully off, the start time is pushed into the future so
			// offset goes negative and the text re-enters from the right. The text moves
			// charWidth * speed pixels a second, so width 100 and step 20 give 100 / 20 * 1000 +
			// 500 = 5500 ms ahead.
			if (offset > font.stringWidth(content)) {
				int step = charWidth * speed;

				if (step < 1) {
					step = 1;
				}
				animationStartTime = System.currentTimeMillis()
						+ width / step * 1000 + 500L;
			}
		}
	}

	public String getCaption() {
		return this.content;
	}

	public String getContent() {
		return this.content;
	}

	/**
	 * An empty caption makes the charWidth division throw, so content must be non-empty.
	 */
	private void layout() {
		loadFont(fontSize);
		charWidth = font.stringWidth(content) / content.length();
		h = font.getHeight() + 1;
		if (mode == MODE_STATIC) {
			height = h;
			if (font.stringWidth(content) < width) {
				width = font.stringWidth(content);
			}
		} else {
			setSize(width, height);
		}

	}

	/**
	 * Type 0 pages forward, any other type pages back. Each step moves by one less than the page
	 * length so one character is repeated. Nothing moves unless dirty is set.
	 */
	public void scroll(int type) {
		if (mode == MODE_SCROLL && dirty) {
			if (type == 0) {
				if (pos + visibleChars < content.length()) {
					lastMoveVisibleChars = visibleChars;
					pos += visibleChars - 1;
				}
			} else {
				if (lastMoveVisibleChars > 0) {
					if (lastMoveVisibleChars < pos) {
						pos -= lastMoveVisibleChars - 1;
					} else {
						pos = 0;
					}
				}
			}
		}
	}

	public void setActive(boolean flag) {
		if (enabled) {
			super.setActive(flag);
			animationStartTime = System.currentTimeMillis();
		}
	}

	public void setColors(int color1, int color2) {
		if (enabled) {
			this.color1 = color1;
			this.color2 = color2;
			if (this.color2 == this.color1) {
				// Inverts all bits so the highlight bar and text never share a colour.
				this.color2 ^= 0xffffffff;
			}
		} else {
			textColor = color1;
		}
	}

	private void fillBar(Graphics graphics, int width, int y) {
		if (enabled) {
			if (isActive()) {
				graphics.setColor(color1);
				graphics.fillRect(x, y, width, h);
				graphics.setColor(color2);
			} else {
				graphics.setColor(color1);
			}
		} else {
			graphics.setColor(textColor);
		}
	}

	/**
	 * In MODE_STATIC the height is one line, h. Otherwise it is the number of lines times h, adding
	 * one line when characters are left over.
	 * Example: 25 characters at 10 per line give (2 + 5 / 5) * h = 3h. A width below charWidth
	 * makes charsPerLine zero, and the exception is caught, so the height passes through
	 * unchanged.
	 */
	public void setSize(int width, int height) {
		try {
			if (mode == MODE_STATIC) {
				height = h;
			}
			int length = content.length();
			int charsPerLine = width / charWidth;
			int remainder = length % charsPerLine;

			if (remainder == 0) {
				remainder = 1;
			}
			if (mode != MODE_STATIC) {
				height = (length / charsPerLine + length % charsPerLine / remainder) * h;
			}
			if (font.stringWidth(content) < width) {
				width = font.stringWidth(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.setSize(width, height);
		// A paint onto a throwaway 1x1 image runs the wrap loop once, so visibleChars is valid
		// before the first real paint.
		paint(Image.createImage(1, 1).getGraphics());
	}
	
	public void setSpeed(int speed){
		this.speed=speed;
	}
}

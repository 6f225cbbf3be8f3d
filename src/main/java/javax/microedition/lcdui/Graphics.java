package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * J2ME's drawing calls over an android.graphics.Canvas and Paint, for the game's 1280x720
 * design coordinates.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;

	private Canvas canvas;
	private Paint paint;

	public Graphics(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * anchor: HCENTER, VCENTER, both, or 0 for the top left corner at (x, y).
	 */
	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign((anchor & HCENTER) != 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float base = (anchor & VCENTER) != 0 ? y - (fm.ascent + fm.descent) / 2 : y - fm.ascent;
		canvas.drawText(str, x, base, paint);
	}
}

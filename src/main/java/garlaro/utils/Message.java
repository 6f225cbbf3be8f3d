package garlaro.utils;

import javax.microedition.lcdui.Graphics;

/**
 * The game's message box. Type 2 asks a question with two choices, 确定 and 取消.
 */
public class Message {
	public static final int OK = 0;
	public static final int CANCEL = 1;

	// The box and its two buttons, in the 1280x720 design coordinates.
	private static final int BOX_X = 240, BOX_Y = 200, BOX_W = 800, BOX_H = 320;
	private static final int BUTTON_Y = 420, BUTTON_W = 200, BUTTON_H = 70;
	private static final int[] BUTTON_X = { 380, 700 };
	private static final int[] BUTTON_COLOR = { 0x2e7d32, 0xb71c1c };
	private static final String[] BUTTON_TEXT = { "确定", "取消" };

	private String str = "";
	private byte type;
	private volatile boolean show = false;

	public void setMsg(String str, byte type, int time) {
		this.str = str;
		this.type = type;
	}

	public void showMsg() {
		show = true;
	}

	public void closeMsg() {
		show = false;
	}

	public boolean isShow() {
		return show;
	}

	public void draw(Graphics g) {
		if (!show) {
			return;
		}
		g.setColor(0x203050);
		g.fillRect(BOX_X, BOX_Y, BOX_W, BOX_H);
		g.setColor(0xffffff);
		g.drawString(str, BOX_X + BOX_W / 2, 300, Graphics.HCENTER | Graphics.VCENTER);
		if (type == 2) {
			for (int i = 0; i < 2; i++) {
				g.setColor(BUTTON_COLOR[i]);
				g.fillRect(BUTTON_X[i], BUTTON_Y, BUTTON_W, BUTTON_H);
				g.setColor(0xffffff);
				g.drawString(BUTTON_TEXT[i], BUTTON_X[i] + BUTTON_W / 2, BUTTON_Y + BUTTON_H / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * The choice under (x, y) in a shown type-2 box: OK, CANCEL, or -1 for none.
	 */
	public int choice(int x, int y) {
		if (show && type == 2) {
			for (int i = 0; i < 2; i++) {
				if (x >= BUTTON_X[i] && x < BUTTON_X[i] + BUTTON_W && y >= BUTTON_Y
						&& y < BUTTON_Y + BUTTON_H) {
					return i;
				}
			}
		}
		return -1;
	}
}

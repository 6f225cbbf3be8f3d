package garlaro.main;

/**
 * The game's screens, as far as the pay code reaches them.
 */
public class Game {
	public FreeStyle freestyle = new FreeStyle();
	public boolean paySuccess = false;

	/**
	 * Leaves the screen that is open: in this program, the message box.
	 */
	public void backFunc() {
		MainActivity.msg.closeMsg();
	}

	public static class FreeStyle {
		public ImageFight imageFight = new ImageFight();
	}

	public static class ImageFight {
		public boolean isPay = false;
	}
}

/*
 * Game surface: it reads the save when built and turns each touch-down into design coordinates. On
 * the next process_tick it passes that touch to the message box, and an OK on a shown question
 * while MainActivity.secondConfirm is set calls payDoingTest. draw clears to black and paints the
 * box. startapp and stayapp start and stop the GameThread that drives the frames.
 */
package garlaro.main;

import android.content.Context;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import javax.microedition.lcdui.Graphics;

import mm.mbkey.GameData;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.data.SaveData;
import garlaro.utils.Message;

/**
 * The game surface (R.id.mainview). Its GameThread calls process_tick() and draw() each frame.
 */
public class MainCanvas extends SurfaceView {
	public static GameData gameData = GameData.getInstance();
	public static SaveData saveData = new SaveData();
	/**
	 * SaveData's worker threads write this, hence volatile; it stays true while any save is still
	 * writing.
	 */
	public static volatile boolean sendSaving = false;
	private static ToneGenerator tone = null;

	public Paint p = new Paint();
	public long logicT1, logicT2, logicDT;
	public String chId;
	public Game game = new Game();
	GameThread thread;

	// The last touch, in design coordinates, until process_tick acts on it.
	private volatile boolean touched = false;
	private int touchX, touchY;

	public MainCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		p.setAntiAlias(true);
		p.setTextSize(36);
		saveData.read(context);
	}

	public void startapp() {
		thread = new GameThread(this, getHolder());
		thread.start();
	}

	public void stayapp() {
		if (thread != null) {
			thread.tstop();
		}
	}

	/**
	 * The dialogue sound. No sound file ships, so it is a short platform tone.
	 */
	public static void playDuiHua() {
		if (tone == null) {
			tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
		}
		tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Dividing by the scale gives design coordinates, so a touch at 480 * sx lands at
			// design x 480, on the OK button (380 to 579).
			touchX = (int) (event.getX() / MainActivity.sx);
			touchY = (int) (event.getY() / MainActivity.sy);
			touched = true;
		}
		return true;
	}

	public void process_tick() {
		if (!touched) {
			return;
		}
		// The flag is cleared before acting, so each touch is handled once.
		touched = false;
		int choice = MainActivity.msg.choice(touchX, touchY);
		if (choice != -1) {
			MainActivity.msg.closeMsg();
			if (choice == Message.OK && MainActivity.secondConfirm) {
				MainActivity.gactiviy.payDoingTest();
			}
			// secondConfirm is cleared on either button, so a later OK without a new question does
			// not pay.
			MainActivity.secondConfirm = false;
		}
	}

	public void draw(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, MainActivity.SCREENW, MainActivity.SCREENH);
		MainActivity.msg.draw(g);
	}

	/**
	 * Sends the player's crystals and props to the game server.
	 */
	public void propsUpdate_send(String str) {
		gameData.send_props("money=" + NeedSaveData.money + "&props="
				+ SaveData.join(PropData.propsNum));
	}
}

/*
 * Runs the render loop on its own thread. About every INTERVAL ms it locks the surface canvas and
 * scales it from the 1280x720 design size to the screen. It then has MainCanvas run its logic tick
 * and draw, and posts the frame, sleeping out the rest of each interval. The loop stops on tstop
 * or when MainActivity.gameQuick is set.
 */
package garlaro.main;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import javax.microedition.lcdui.Graphics;

public class GameThread extends Thread {
	private MainCanvas gfs;
	public boolean processLoop = true;
	public int count = 0;
	public long secon = 0;
	public long timeold = 0;
	public long timenow = 0;
	public long timeend = 0;
	public long time = 0;
	public long start = 0;
	public long usetime1 = 0;
	public long usetime2 = 0;
	public long usetime = 0;
	public int INTERVAL = 50;// 图片切换时间
	public int number;
	public boolean showFPS = true;
	public int runCount = 0;
	public SurfaceHolder mSurfaceHolder = null;
	public long old = 0;

	public GameThread(MainCanvas tc, SurfaceHolder holder) {
		super();
		gfs = tc;
		mSurfaceHolder = holder;
	}

	public void tstop() {
		processLoop = false;
	}

	public void run() {
		Graphics g;
		// Both exit flags are read once per pass, so a frame already under way finishes before the
		// thread stops.
		while (processLoop && (!MainActivity.gameQuick)) {
			timenow = System.currentTimeMillis(); // record current time
			// Spacing counts from the real start of the last frame: with INTERVAL 50, a frame
			// begun at 1070 puts the next one at 1120.
			if (timenow >= INTERVAL + timeold) {// judge if now is INTERVAL ms
												// later than before
				old = timeold;
				timeold = timenow;
				synchronized (mSurfaceHolder) {
					Canvas canvas = mSurfaceHolder.lockCanvas();

					if (canvas != null) {
						g = new Graphics(canvas, gfs.p);
						canvas.scale(MainActivity.sx, MainActivity.sy);
						canvas.save();

						// do the logical dealing
						usetime1 = System.currentTimeMillis();

						// Only the logic tick is timed into logicDT; drawing is not included.
						gfs.logicT1 = System.currentTimeMillis();
						gfs.process_tick();
						gfs.logicT2 = System.currentTimeMillis();
						gfs.logicDT = gfs.logicT2 - gfs.logicT1;
						gfs.draw(g);
						usetime2 = System.currentTimeMillis();
						usetime = usetime2 - usetime1;
					}

					usetime = usetime2 - usetime1;
					if (canvas != null) {
						// SurfaceView的内容不会在View放到其他层次committed。因此可以通过调用unlockCanvasAndPost
						// (canvas)来确认这一点。
						mSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				} // end synchronized
				time = timeold - timeend;
				timeend = timeold;
				number++;

			} else {
				try {
					// Sleeps only the remainder, e.g. last frame at 1000 and now 1030 gives 20 ms.
					Thread.sleep(INTERVAL + timeold - timenow);
				} catch (InterruptedException e) {
				}
			}
		}
	}

}

/*
 * Checks MainActivity's life cycle and small services. Launch must scale the 1280x720 design to
 * the display and start the game thread, which pause and GameqQuick must stop. Also covered are
 * PayActivity's back button starting MainActivity, setVibrator's pattern, and toast keeping only
 * the newest toast.
 */
package garlaro.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.Button;

import com.luckybird.mssj2.shiboyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(GameRunner.class)
public class MainActivityTest {
	@Test
	public void launchRunsGameThreadUntilPause() throws Exception {
		ActivityController<MainActivity> controller = Host.launch();
		DisplayMetrics dm = controller.get().getResources().getDisplayMetrics();
		// sx and sy map design coordinates to pixels: a display 2560 pixels wide gives sx = 2.
		assertEquals(dm.widthPixels / 1280f, MainActivity.sx, 1e-6f);
		assertEquals(dm.heightPixels / 720f, MainActivity.sy, 1e-6f);
		assertSame(controller.get().findViewById(R.id.mainview), MainActivity.gsurface);
		// This matches the prefix of the order ids logged in GameSurfaceTest.
		assertEquals("tv_mssj_shiboyun", MainActivity.gsurface.chId);
		GameThread thread = MainActivity.gsurface.thread;
		assertTrue(thread.isAlive());
		controller.pause();
		// Joining with a timeout makes a thread that ignores the stop fail the assertion instead
		// of hanging the run.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void payScreenBackStartsGame() {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		Button back = pay.findViewById(R.id.button1);
		assertEquals("返回", back.getText().toString());
		back.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void vibratesOnceAfterDelay() {
		MainActivity activity = Host.launch().get();
		activity.setVibrator();
		ShadowVibrator vibrator = shadowOf(
				(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		// Android reads the pattern as 100 ms off then 1200 ms on, and a repeat of -1 plays it
		// once.
		assertArrayEquals(new long[] { 100, 1200 }, vibrator.getPattern());
		assertEquals(-1, vibrator.getRepeat());
	}

	@Test
	public void quitEndsGameLoopAndFinishes() throws Exception {
		MainActivity activity = Host.launch().get();
		GameThread thread = MainActivity.gsurface.thread;
		activity.GameqQuick();
		assertTrue(MainActivity.gameQuick);
		assertTrue(activity.isFinishing());
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void toastKeepsOnlyNewest() throws Exception {
		MainActivity activity = Host.launch().get();
		MainActivity.toast("一");
		MainActivity.toast("二");
		// Both toasts are shown, but toasts keeps only one, the newest.
		Host.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("二", ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.toasts.size());
	}
}

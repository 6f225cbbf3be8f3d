package garlaro.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for tests and the start: launches MainActivity as Android does, and gives
 * the game surface a canvas over a bitmap, which Robolectric's SurfaceView does not hand out.
 */
class Host {
	// What the last launched game surface shows.
	static Bitmap screen;

	static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.create();
		final Bitmap bitmap = Bitmap.createBitmap(MainActivity.width, MainActivity.height,
				Bitmap.Config.ARGB_8888);
		ReflectionHelpers.setField(Shadow.extract(MainActivity.gsurface), "fakeSurfaceHolder",
				new ShadowSurfaceView.FakeSurfaceHolder() {
					@Override
					public Canvas lockCanvas() {
						return new Canvas(bitmap);
					}
				});
		screen = bitmap;
		return controller.start().resume();
	}

	// A touch at (x, y) in the 1280x720 design coordinates.
	static void touch(MainActivity activity, int x, int y) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				x * MainActivity.sx, y * MainActivity.sy, 0));
	}

	// Runs the main looper until the condition holds, for 5 s at most.
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}

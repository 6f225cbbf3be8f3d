package garlaro.main;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, kept out of the test run: `mvn -B -ntp test -Dtest=Start`. Launches MainActivity
 * in Robolectric on a 1280x720 screen, opens the purchase question as a player would, lets the
 * game thread draw for a moment and writes what the game surface shows to target/screen.png.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class Start {
	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = Host.launch();
		MainActivity.i = 0;
		controller.get().onPay();
		Thread.sleep(1000);
		controller.pause();
		MainActivity.gsurface.thread.join();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Host.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Checks the game surface and the pay flow end to end: the frame loop drawing into Host's bitmap,
 * the OK and cancel touches on the purchase question, and the TalkingData log lines of a charge.
 * Touches go through Host.touch in design coordinates, and Host.until polls because the game
 * thread acts on them asynchronously.
 */
package garlaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowToast;

@RunWith(GameRunner.class)
public class GameSurfaceTest {
	private static final String BILLING_CLOSED = "因TBG比赛专用版,计费功能暂时关闭,请选择返回键,返回商城";

	private static String logged(String regex) {
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("TalkingData")) {
			if (log.msg.matches(regex)) {
				return log.msg;
			}
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void frameLoopDrawsScaledFrames() throws Exception {
		// Set before launch, so the first frames already show the box.
		MainActivity.msg.setMsg("?", (byte) 2, 0);
		MainActivity.msg.showMsg();
		Host.launch();
		// The box's top left, in design coordinates (250, 210), on the cleared screen.
		Host.until(() -> Host.screen.getPixel((int) (250 * MainActivity.sx),
				(int) (210 * MainActivity.sy)) == 0xff203050);
		// (1, 1) is outside the box, so it shows the black clear.
		assertEquals(0xff000000, Host.screen.getPixel(1, 1));
		assertTrue(MainActivity.gsurface.logicT1 > 0);
	}

	@Test
	public void confirmGoesToClosedBilling() throws Exception {
		MainActivity activity = Host.launch().get();
		MainActivity.i = 1;
		activity.onPay();
		assertTrue(MainActivity.secondConfirm);
		assertTrue(MainActivity.msg.isShow());
		assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
		// (480, 455) falls inside the OK button, x 380 to 579 and y 420 to 489.
		Host.touch(activity, 480, 455);
		Host.until(() -> BILLING_CLOSED.equals(ShadowToast.getTextOfLatestToast())
				&& !MainActivity.orderBlock);
		assertFalse(MainActivity.secondConfirm);
		assertFalse(MainActivity.msg.isShow());
	}

	@Test
	public void cancelClosesWithoutPaying() throws Exception {
		MainActivity activity = Host.launch().get();
		MainActivity.orderBlock = false;
		MainActivity.i = 0;
		activity.onPay();
		// (800, 455) falls inside the cancel button, x 700 to 899.
		Host.touch(activity, 800, 455);
		Host.until(() -> !MainActivity.msg.isShow());
		assertFalse(MainActivity.secondConfirm);
		assertFalse(MainActivity.orderBlock);
	}

	@Test
	public void chargeIsLoggedFromRequestToSuccess() throws Exception {
		MainActivity activity = Host.launch().get();
		MainActivity.i = 4;
		activity.onPay();
		String request = "GA onChargeRequest tv_mssj_shiboyun_\\d+ 新手礼包 6.0 CNY 6.0 YUN";
		Host.until(() -> logged(request) != null);
		activity.paySucceed(4);
		assertNotNull(logged("onEvent 新手礼包 6 .*"));
		// The third word of the request line is the order id, so the success must be logged with
		// that same id.
		assertNotNull(logged("GA onChargeSuccess " + logged(request).split(" ")[2]));
	}
}

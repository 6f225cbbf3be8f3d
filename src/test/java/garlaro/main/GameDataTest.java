/*
 * Checks GameData's server requests through MainActivity's handler, against a process started from
 * stubs/GameServer.java on port 18080 whose output lines are collected in requests. The tests that
 * start it check that a refusal's text reaches a toast and that a purchase sends the props
 * request. The others need no server: they check the code dialog's cancel, the network-failure
 * toast and the result dialog.
 */
package garlaro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mm.mbkey.GameData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(GameRunner.class)
public class GameDataTest {
	/**
	 * Text each refused request is expected to come back with, shown as the latest toast.
	 */
	private static final String REFUSAL = "激活码服务未开放";

	private Process server;
	private final List<String> requests = new CopyOnWriteArrayList<String>();

	/**
	 * Starts the game server's stand-in as its own process; its output lists the requests.
	 */
	private void startServer() throws IOException {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/GameServer.java").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(
				new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		// Reading the first line waits until the server is listening, so no request races its
		// start; later lines are collected on a thread.
		assertEquals("GameServer listening on 18080", out.readLine());
		new Thread(() -> out.lines().forEach(requests::add)).start();
	}

	@After
	public void stopServer() throws InterruptedException {
		if (server != null) {
			// waitFor lets the process end before the next test starts one of its own.
			server.destroy();
			server.waitFor();
		}
	}

	private static AlertDialog openCodeDialog(MainActivity activity) {
		activity.handler.sendEmptyMessage(MainActivity.MESSAGEWHAT_USEMBKEY);
		// Idling the main looper runs the handler, so the dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void codeAndRequestsRefusedByServer() throws Exception {
		startServer();
		MainActivity activity = Host.launch().get();
		AlertDialog dialog = openCodeDialog(activity);
		// The space is expected as %20 in the request, since send_useMBKey passes the key through
		// Uri.encode.
		activity.handler.editText.setText("AB CD");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.until(() -> REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(requests.contains("GET /useMBKey?imei=" + MainActivity.IMEI + "&key=AB%20CD"));
		for (int what : new int[] { MainActivity.MESSAGEWHAT_GETMBKEY,
				MainActivity.MESSAGEWHAT_QUERYMBKEY }) {
			// Counting toasts tells a new one apart from the earlier toast with the same refusal
			// text.
			int shown = ShadowToast.shownToastCount();
			activity.handler.sendEmptyMessage(what);
			Host.until(() -> ShadowToast.shownToastCount() > shown);
			assertEquals(REFUSAL, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void purchaseSendsPropsToServer() throws Exception {
		startServer();
		Host.launch().get().paySucceed(0);
		Host.until(() -> requests.contains("GET /props?imei=" + MainActivity.IMEI
				+ "&money=1000&props=0,0,0,0,0,0,0"));
	}

	@Test
	public void cancelClearsMerchantId() {
		MainActivity activity = Host.launch().get();
		GameData.getCDKey_CDKey = "CODE";
		GameData.getCDKey_merchantId = "M1";
		AlertDialog dialog = openCodeDialog(activity);
		assertEquals("CODE", activity.handler.editText.getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", GameData.getCDKey_merchantId);
	}

	@Test
	public void serverDownEndsInErrorToast() throws Exception {
		Host.launch().get().handler.sendEmptyMessage(MainActivity.MESSAGEWHAT_QUERYMBKEY);
		Host.until(() -> "网络连接失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void resultShowsInfoDialog() {
		MainActivity activity = Host.launch().get();
		activity.handler.obtainMessage(MainActivity.MESSAGEWHAT_RESULT, "兑换成功").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
	}
}

package mm.mbkey;

import android.net.Uri;

import com.luckybird.mssj2.shiboyun.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import garlaro.main.MainActivity;

/**
 * The client of the game server (R.string.game_server): activation codes (激活码), the shop's
 * product data and the player's props. Each request runs on a worker thread and its reply goes
 * to MainActivity's handler.
 */
public class GameData {
	private static GameData instance = null;
	public static String getCDKey_CDKey = "";
	public static String getCDKey_merchantId = "";

	public String CDKey = "";
	public String[] shiboyun_id = { "MSSJ001", "MSSJ002", "MSSJ003", "MSSJ004", "MSSJ005",
			"MSSJ006", "MSSJ007", "MSSJ008", "MSSJ009" };
	public String[] pice = { "5", "10", "15", "20", "6", "15", "30", "10", "10" };
	public String[] name = { "1000水晶", "2500水晶", "5000水晶", "8000水晶", "新手礼包", "战神礼包",
			"超级礼包", "财神礼包", "全部领取" };

	public static GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
		}
		return instance;
	}

	public void send_useMBKey(String key) {
		send("useMBKey?imei=" + MainActivity.IMEI + "&key=" + Uri.encode(key),
				MainActivity.MESSAGEWHAT_RESULT);
	}

	// The reply holds the code and the merchant id, a line each.
	public void send_getCDKey() {
		send("getCDKey?imei=" + MainActivity.IMEI, MainActivity.MESSAGEWHAT_USEMBKEY);
	}

	// The count is shown in the handler's toast.
	public void send_getCDKeyCount() {
		send("getCDKeyCount?imei=" + MainActivity.IMEI, MainActivity.MESSAGEWHAT_ERROR);
	}

	public void send_props(String props) {
		send("props?imei=" + MainActivity.IMEI + "&" + props, -1);
	}

	// A reply other than 200 is a refusal: its text is the reason, shown as MESSAGEWHAT_ERROR.
	private void send(final String request, final int what) {
		final String server = MainActivity.gactiviy.getString(R.string.game_server);
		new Thread() {
			@Override
			public void run() {
				int reply = MainActivity.MESSAGEWHAT_ERROR;
				String text;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(server + request)
							.openConnection();
					boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
					Scanner in = new Scanner(ok ? conn.getInputStream() : conn.getErrorStream(),
							"UTF-8").useDelimiter("\\A");
					text = in.hasNext() ? in.next() : "";
					if (ok) {
						reply = what;
						if (what == MainActivity.MESSAGEWHAT_USEMBKEY) {
							String[] lines = text.split("\n");
							getCDKey_CDKey = lines[0];
							getCDKey_merchantId = lines[1];
						}
					}
				} catch (IOException e) {
					text = "网络连接失败,请稍后再试";
				}
				if (what != -1) {
					MainActivity.gactiviy.handler.obtainMessage(reply, text).sendToTarget();
				}
			}
		}.start();
	}
}

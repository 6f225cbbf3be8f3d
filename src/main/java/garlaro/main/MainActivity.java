/*
 * Hosts the game in a full-screen landscape window and derives the scale factors the render thread
 * uses to map the 1280x720 design onto the screen. It exposes itself and the MainCanvas view
 * through static fields, which the game code, the handler and toast use. Lifecycle, touch and key
 * events are forwarded to MainCanvas. Purchases start in onPay and go through a confirmation
 * message or payDoingTest, while paySucceed hands out each pack's rewards, updates the spending
 * tier and saves. Activation-code dialogs and server results arrive as Handler messages on the UI
 * thread.
 */
package garlaro.main;

import Td.Td_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.luckybird.mssj2.shiboyun.R;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import mm.mbkey.GameData;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.utils.Message;

public class MainActivity extends Activity {
	/**
	 * Values of Message.what read by MMHandler.handleMessage; codes without a case there are
	 * ignored.
	 */
	public final static int MESSAGEWHAT_USEMBKEY = 0;
	public final static int MESSAGEWHAT_GETMBKEY = 1;
	public final static int MESSAGEWHAT_QUERYMBKEY = 2;
	public final static int MESSAGEWHAT_RESULT = 3;
	public final static int MESSAGEWHAT_ERROR = 4;

	public final static int MESSAGEWHAT_SHOW_ADBANNER = 4;
	public final static int MESSAGEWHAT_CLOSE_ADBANNER = 6;
	public final static int MESSAGEWHAT_SHOW_ADPOSTER = 5;
	public final static int MESSAGEWHAT_CLOSE_ADPOSTER = 7;
	public final static int MESSAGEWHAT_SHOW_ADPOSTER_EXIT = 8;

	/**
	 * Set by GameqQuick; GameThread's loop checks it and stops.
	 */
	public static boolean gameQuick = false; // 是否退出游戏

	private Vibrator vibrator = null;
	private boolean mIsAniming = false;

	public MMHandler handler;

	/**
	 * Static handle to the running activity, set in onCreate; MMHandler and toast reach the
	 * activity through it, so neither works before onCreate.
	 */
	public static MainActivity gactiviy = null;
	public static MainCanvas gsurface;

	public AssetManager assetManager = null;

	/**
	 * Preferences file and key for the generated device ID; the same file also holds the newBag
	 * and marsBag flags.
	 */
	public static final String SharedPreferencesKey = "MSSJ_IMEI";
	public static final String SharedPreferencesItem = "IMEI";
	public static String IMEI = "";
	/**
	 * True until the matching one-time pack has been granted; loaded in readIMEI, then cleared and
	 * persisted in paySucceed.
	 */
	public static boolean newBag = true;
	public static boolean marsBag = true;

	public static int width, height;

	public static final int SCREENW = 1280;
	public static final int SCREENH = 720;
	/**
	 * Screen-to-design scale factors from onCreate, applied to each frame's canvas by GameThread.
	 */
	public static float sx, sy;

	/**
	 * Index of the item being bought; onPay and the worker thread in payDoingTest both read it.
	 */
	public static int i;

	public static boolean secondConfirm = false;
	public static boolean orderBlock = false;
	public int mBilingPolicyTest;
	private String mPropertyId;

	public static Message msg = new Message();

	/**
	 * Parallel to name, one entry per purchase index 0 to 8; payDoingTest parses the entry as an
	 * int, e.g. index 4 gives 6.
	 */
	public String pice[] = { "5", "10", "15", "20", "6", "15", "30", "10", "10" };
	public String name[] = { "1000水晶", "2500水晶", "5000水晶", "8000水晶",
			"新手礼包", "战神礼包", "超级礼包", "财神礼包", "全部领取" };

	public void setVibrator() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 100 ms, then vibrates for 1200 ms; repeat index -1 plays the pattern once.
		long[] pattern = { 100, 1200 }; // OFF/ON/OFF/ON...
		vibrator.vibrate(pattern, -1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Td_2.account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		openOrCreateDatabase("test.db", Context.MODE_PRIVATE, null).close();
		gameQuick = false;

		assetManager = this.getResources().getAssets();

		// 窗口设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above is made before setContentView, as Android requires.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 窗口像素获取
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 适应缩放
		width = dm.widthPixels;
		height = dm.heightPixels;
		// E.g. a 1920x1080 display gives sx = sy = 1.5; a different aspect ratio makes the two
		// differ and stretches the picture.
		sx = width / (float) SCREENW;
		sy = height / (float) SCREENH;

		gactiviy = this;
		gactiviy.setContentView(R.layout.game_layout);
		// The layout's mainview is the MainCanvas; onResume, onPause and the input handlers all
		// use it through this static.
		gsurface = findViewById(R.id.mainview);

		TCAgent.LOG_ON = true;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
		readIMEI();

		// Created on the UI thread, so its messages are handled there, as the dialogs and toasts
		// it shows need.
		handler = new MMHandler();
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID",
				"tv_mssj_shiboyun");

		Td_2.tdaccountinit();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * As a static nested class it reaches the activity only through gactiviy.
	 */
	public static class MMHandler extends Handler {
		EditText editText;

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGEWHAT_USEMBKEY: {
				editText = new EditText(gactiviy);
				// Prefills the field with a code GameData already holds, if any.
				if (GameData.getCDKey_CDKey != null
						&& GameData.getCDKey_CDKey.equals("") == false) {
					editText.setText(GameData.getCDKey_CDKey);
				}
				new AlertDialog.Builder(gactiviy)
						.setTitle("输入激活码")
						.setView(editText)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// Stores the typed code in GameData before sending it for
										// use.
										GameData.getInstance().CDKey = editText
												.getText().toString();
										GameData.getInstance()
												.send_useMBKey(
														GameData.getInstance().CDKey);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Cancelling discards any pending merchant ID.
										if (GameData.getCDKey_merchantId != null
												&& !GameData.getCDKey_merchantId
														.equals("")) {
											GameData.getCDKey_merchantId = "";
										}
									}
								}).create().show();
			}
				break;
			case MESSAGEWHAT_GETMBKEY:
				GameData.getInstance().send_getCDKey();
				break;
			case MESSAGEWHAT_QUERYMBKEY:
				GameData.getInstance().send_getCDKeyCount();
				break;
			case MESSAGEWHAT_RESULT: {
				// msg.obj must be a String; any other object type throws ClassCastException.
				String info = (String) msg.obj;
				AlertDialog.Builder builder_ = new AlertDialog.Builder(gactiviy);
				TextView textView = new TextView(gactiviy);
				textView.setTextSize(20);
				textView.setText("\n" + info + "\n");
				builder_.setTitle("提示").setView(textView)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming the result dialog ends the whole process.
								System.exit(0);
							}
						}).create().show();
			}
				break;
			case MESSAGEWHAT_ERROR: {
				String info = (String) msg.obj;
				Toast.makeText(gactiviy, info, Toast.LENGTH_LONG).show();
			}
				break;
			default:
				break;
			}
		}
	}

	public void onStop() {
		super.onStop();
		if (mIsAniming == true) {
			System.exit(0);
		}

		// Stops any vibration started by setVibrator when the activity leaves the screen.
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		TCAgent.onResume(this);

		// Restarts the game view before the channel lookup, so a failed package lookup only skips
		// the chId update.
		gsurface.startapp();
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// The TD_CHANNEL_ID manifest meta-data value becomes chId, which purchase reports and
			// analytics events carry.
			Object channelId = appInfo.metaData.get("TD_CHANNEL_ID");
			gsurface.chId = channelId.toString();
			System.out.println("TD_CHANNEL_ID:" + channelId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);

		TCAgent.onPause(this);

		gsurface.stayapp();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void GameqQuick() {
		// Set first so GameThread's loop condition fails; then the process is killed.
		gameQuick = true;
		android.os.Process.killProcess(android.os.Process.myPid());
		gactiviy.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches go to the game view; returning false leaves the event unconsumed here.
		gsurface.onTouchEvent(event);

		return false;
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		gsurface.onKeyLongPress(keyCode, event);
		return false;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		gsurface.onKeyMultiple(keyCode, repeatCount, event);

		return false;
	}

	public void readIMEI() {
		SharedPreferences sp = getSharedPreferences(SharedPreferencesKey,
				Context.MODE_PRIVATE);
		IMEI = sp.getString(SharedPreferencesItem, "");
		// An empty stored ID means none was saved yet, so a new one is generated and written.
		if (IMEI.equals("")) {
			IMEI = makeIMEI();
			saveIMEI();
		}
		newBag = sp.getBoolean("newBag", true);
		marsBag = sp.getBoolean("marsBag", true);
	}

	public String makeIMEI() {
		String tstr = "";
		Random rand = new Random();
		for (int i = 0; i < 10; i++) {
			// Each pass appends (|r| % 800) + 100, e.g. r = -1234 gives 1234 % 800 = 434, plus 100
			// = 534.
			tstr += ((Math.abs(rand.nextInt()) % 800) + 100);
		}
		return tstr;
	}

	public void saveIMEI() {
		SharedPreferences sp = getSharedPreferences(SharedPreferencesKey,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SharedPreferencesItem, IMEI);
		editor.putBoolean("newBag", true);
		editor.putBoolean("newBag", true);
		editor.commit();

	}

	public void onPay() {

		// Reads the product ID and records the index before branching; the worker thread uses
		// both.
		mPropertyId = MainCanvas.gameData.shiboyun_id[i];
		mBilingPolicyTest = i;

		// Indices 0 to 3 are crystal packs: a confirmation message is shown and secondConfirm is
		// set. The other indices go straight to payDoingTest.
		if (i < 4) {
			MainCanvas.playDuiHua();
			msg.setMsg("是否花费" + MainCanvas.gameData.pice[i] + "云币购买 " + MainCanvas.gameData.name[i]
					+ " ？", (byte) 2, 0);
			msg.showMsg();
			secondConfirm = true;
		}else{
			payDoingTest();
		}
	}

	public void payDoingTest() {
		// Stays set until the Timer task below clears it.
		orderBlock = true;
		new Thread() {

			@Override
			public void run() {
				if (mPropertyId == null) {
					System.out
							.println("TO DO PAY TEST the propertyId is null!!!!!!!!!");
				} else {
					Map<String, String> param_map = new HashMap<String, String>();
					param_map.put("AppOrderNumber",
							String.valueOf(System.currentTimeMillis())
									+ mPropertyId);
					param_map.put("ProductCode", mPropertyId);
					param_map.put("Amount", "1");

					// Reports the requested order with its name, price and channel ID.
					Td_2.tdpayRequest(name[mBilingPolicyTest],
							Integer.parseInt(pice[mBilingPolicyTest]),
							Integer.parseInt(MainCanvas.gameData.pice[i]), gsurface.chId,"YUN");

					// wait at most 50 * 100ms for pending saves
					int sendSavingNum = 50;
					// sendSaving is read afresh each pass, so a save finishing mid-wait ends the
					// loop early.
					while (sendSavingNum > 0 && MainCanvas.sendSaving) {
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						sendSavingNum--;
					}
					Timer timer = new Timer();
					TimerTask payTask = new TimerTask() {

						@Override
						public void run() {
							toast("因TBG比赛专用版,计费功能暂时关闭,请选择返回键,返回商城");
							orderBlock = false;
						}
					};
					// After 100 ms the task shows a notice that billing is off and clears
					// orderBlock, allowing another order.
					timer.schedule(payTask, 100);
				}
			}
		}.start();
	}

	private void newBag() {
		// Gives 30 to propsNum[2], the same slot that addProp fills for item code 0.
		PropData.propsNum[2] += 30;
		NeedSaveData.addMoney(1000);
	}

	/**
	 * num is the purchase index into name and pice; it is logged to analytics before the reward is
	 * granted.
	 */
	public void paySucceed(int num) {
		int money = 0;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("道具名", name[num]);
		map.put("道具价钱", pice[num]);
		map.put("渠道号", gsurface.chId);
		TCAgent.onEvent(gactiviy, name[num], pice[num], map);
		Td_2.tdpay();

		switch (num) {
		case 0:
			NeedSaveData.addMoney(1000);
			money = 5;
			toast("购买成功!获得 1000水晶");
			break;
		case 1:
			NeedSaveData.addMoney(2500);
			money = 10;
			toast("购买成功!获得 2500水晶");
			break;
		case 2:
			NeedSaveData.addMoney(5000);
			money = 15;
			toast("购买成功!获得 5000水晶");
			break;
		case 3:
			NeedSaveData.addMoney(8000);
			money = 20;
			toast("购买成功!获得 8000水晶");
			break;
		case 4:
			// Granted once: the flag is cleared and committed before the rewards. A repeat
			// purchase grants nothing but still adds 6 to the tally below.
			if (newBag) {
				newBag = false;
				SharedPreferences sp = gactiviy.getSharedPreferences(
						SharedPreferencesKey, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("newBag", false);
				editor.commit();
				newBag();
				toast("购买成功!获得 数码球包×1， 水晶×1000");
				gsurface.game.freestyle.imageFight.isPay = false;
			}
			money = 6;
			break;
		case 5:
			if (marsBag) {
				marsBag = false;
				SharedPreferences sp = gactiviy.getSharedPreferences(
						SharedPreferencesKey, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("marsBag", false);
				editor.commit();
				marsBag();
				toast("购买[金刚战神礼包]成功!获得 极品索尼×1， 强化石×5， 水晶×2000");
				gsurface.game.freestyle.imageFight.isPay = false;
			}
			money = 15;
			break;
		case 6:
			superBag();
			toast("购买[超级大礼包]成功!获得 超级数码球×1， 圣兽丹×5， 强化石×20，数码球包×1， 极品彼丘×1");
			money = 30;
			break;
		case 7:
			godBag();
			toast("购买[财神礼包]成功!获得 水晶×5000， 强化石×5");
			money = 10;
			break;
		case 8:
			// Needs setData to have been called first, since boxBag reads its data array.
			boxBag();
			if (this.gsurface.game != null) {
				this.gsurface.game.backFunc();
			}
			money = 10;
			toast("一键领取成功!");
			break;
		default:
			break;
		}
		// Adds the pack's money value to a running total capped at 100 and sets the tier in slot
		// 7. For example, 18 + 5 = 23 reaches 20, which gives tier 2; an unknown num adds 0.
		NeedSaveData.TECHE_GUANKA[6] += money;
		if (NeedSaveData.TECHE_GUANKA[6] >= 100) {
			NeedSaveData.TECHE_GUANKA[6] = 100;
			NeedSaveData.TECHE_GUANKA[7] = 4;
		} else if (NeedSaveData.TECHE_GUANKA[6] >= 50) {
			NeedSaveData.TECHE_GUANKA[7] = 3;
		} else if (NeedSaveData.TECHE_GUANKA[6] >= 20) {
			NeedSaveData.TECHE_GUANKA[7] = 2;
		} else if (NeedSaveData.TECHE_GUANKA[6] >= 5) {
			NeedSaveData.TECHE_GUANKA[7] = 1;
		}

		// Sends the updated props, marks the tier and shop data for saving, then calls
		// saveData.start.
		gsurface.propsUpdate_send("");
		MainCanvas.saveData.saveTECHE_GUANKA(0, 0, 0);
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.start();
	}

	private void marsBag() {
		// Builds pet 314 with generated stats and skills, then copies its fields into a fresh
		// PetData for the saved list.
		PetData pet = new PetData(3, 3, 1);
		pet.setPetId(314);
		pet.shengChengGeTi();
		pet.shengChengSkill();
		PetData petdata = new PetData();
		petdata.setPetId(pet.getPetId());
		petdata.setSeriesNum(pet.getSeriesNum());
		petdata.setLevel(pet.getLevel());
		petdata.setQuality(pet.getQuality());
		petdata.setGeTi(pet);
		petdata.setSkill_1(pet.getSkill_1());
		petdata.setSkill_2(pet.getSkill_2());
		SavePetData.addPetData(petdata);

		PropData.propsNum[4] += 5;
		NeedSaveData.addMoney(2000);
		MainCanvas.saveData.savePetData(0, 0, 0);
	}

	/**
	 * Builds the pet the same way as marsBag but with pet 311; the items go to prop slots 6, 5, 4
	 * and 2.
	 */
	private void superBag() {
		PetData pet = new PetData(3, 3, 1);
		pet.setPetId(311);
		pet.shengChengGeTi();
		pet.shengChengSkill();
		PetData petdata = new PetData();
		petdata.setPetId(pet.getPetId());
		petdata.setSeriesNum(pet.getSeriesNum());
		petdata.setLevel(pet.getLevel());
		petdata.setQuality(pet.getQuality());
		petdata.setGeTi(pet);
		petdata.setSkill_1(pet.getSkill_1());
		petdata.setSkill_2(pet.getSkill_2());
		SavePetData.addPetData(petdata);

		PropData.propsNum[6]++;
		PropData.propsNum[5] += 5;
		PropData.propsNum[4] += 20;
		PropData.propsNum[2] += 30;
		MainCanvas.saveData.savePetData(0, 0, 0);
	}

	private void godBag() {
		NeedSaveData.addMoney(5000);
		PropData.propsNum[4] += 5;
	}

	private int data[];
	private int boxIndex;
	private boolean isFirstClose;

	/**
	 * Stores the item codes for boxBag; when isFirstClose is false, the code at boxIndex is left
	 * out.
	 */
	public void setData(int data[], boolean isFirstClose, int boxIndex) {
		this.data = data;
		this.isFirstClose = isFirstClose;
		this.boxIndex = boxIndex;
	}

	/**
	 * Grants one item code through addProp and saves the shop data at once.
	 */
	public void boxBag(int data) {
		addProp(data);

		gsurface.propsUpdate_send("");
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.start();
	}

	public void boxBag() {
		// E.g. data {0, 3, 5} with boxIndex 1 and isFirstClose false grants codes 0 and 5.
		if (isFirstClose) {
			for (int i = 0; i < data.length; i++) {
				addProp(data[i]);
			}
		} else {
			for (int i = 0; i < data.length; i++) {
				if (i != boxIndex) {
					addProp(data[i]);
				}
			}
		}
		gsurface.game.paySuccess = true;

	}

	/**
	 * Codes 0 to 2 add one to prop slots 2 to 4, codes 3 to 9 add money from 5 to 2500, and any
	 * other code is ignored.
	 */
	private void addProp(int data) {
		switch (data) {
		case 0:
			PropData.propsNum[2]++;
			break;
		case 1:
			PropData.propsNum[3]++;
			break;
		case 2:
			PropData.propsNum[4]++;
			break;
		case 3:
			NeedSaveData.addMoney(5);
			break;
		case 4:
			NeedSaveData.addMoney(10);
			break;
		case 5:
			NeedSaveData.addMoney(150);
			break;
		case 6:
			NeedSaveData.addMoney(200);
			break;
		case 7:
			NeedSaveData.addMoney(300);
			break;
		case 8:
			NeedSaveData.addMoney(1000);
			break;
		case 9:
			NeedSaveData.addMoney(2500);
			break;
		default:
			break;
		}
	}

	/**
	 * Reverses addProp code by code.
	 */
	private void delProp(int data) {
		switch (data) {
		case 0:
			PropData.propsNum[2]--;
			break;
		case 1:
			PropData.propsNum[3]--;
			break;
		case 2:
			PropData.propsNum[4]--;
			break;
		case 3:
			NeedSaveData.addMoney(-5);
			break;
		case 4:
			NeedSaveData.addMoney(-10);
			break;
		case 5:
			NeedSaveData.addMoney(-150);
			break;
		case 6:
			NeedSaveData.addMoney(-200);
			break;
		case 7:
			NeedSaveData.addMoney(-300);
			break;
		case 8:
			NeedSaveData.addMoney(-1000);
			break;
		case 9:
			NeedSaveData.addMoney(-2500);
			break;
		default:
			break;
		}
	}

	/**
	 * Touched only on the UI thread, inside toast.
	 */
	Vector<Toast> toasts = new Vector<Toast>();

	/**
	 * Posts to the UI thread, so game, worker and Timer threads can call it. Only the newest toast
	 * is kept; older ones are cancelled.
	 */
	public static void toast(final String s) {
		gactiviy.runOnUiThread(new Runnable() {
			public void run() {
				Toast t = Toast.makeText(gactiviy, s, Toast.LENGTH_LONG);
				t.show();
				gactiviy.toasts.addElement(t);
				while (gactiviy.toasts.size() > 1) {
					gactiviy.toasts.elementAt(0).cancel();
					gactiviy.toasts.removeElementAt(0);
				}
			}
		});
	}
}

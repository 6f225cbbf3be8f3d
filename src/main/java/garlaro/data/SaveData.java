package garlaro.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;

/**
 * Writes what the save calls named to the app's SharedPreferences on a worker thread, with
 * MainCanvas.sendSaving set while it writes, and reads it all back when the game starts.
 */
public class SaveData {
	private boolean teche, shop, pet;
	private int writing = 0;

	public void saveTECHE_GUANKA(int i, int j, int k) {
		teche = true;
	}

	public void saveShopData(int i, int j, int k) {
		shop = true;
	}

	public void savePetData(int i, int j, int k) {
		pet = true;
	}

	/**
	 * Each call writes on a new worker thread, so it can be called after every purchase.
	 * sendSaving stays set until the last of them has written.
	 */
	public synchronized void start() {
		final boolean saveTeche = teche, saveShop = shop, savePet = pet;
		teche = shop = pet = false;
		writing++;
		MainCanvas.sendSaving = true;
		new Thread() {
			@Override
			public void run() {
				synchronized (SaveData.this) {
					SharedPreferences.Editor editor = prefs(MainActivity.gactiviy).edit();
					if (saveTeche) {
						editor.putString("TECHE_GUANKA",
								SaveData.join(NeedSaveData.TECHE_GUANKA));
					}
					if (saveShop) {
						editor.putInt("money", NeedSaveData.money);
						editor.putString("propsNum", SaveData.join(PropData.propsNum));
					}
					if (savePet) {
						StringBuilder pets = new StringBuilder();
						synchronized (SavePetData.pets) {
							for (PetData p : SavePetData.pets) {
								pets.append(SaveData.join(new int[] { p.getPetId(),
										p.getSeriesNum(), p.getQuality(), p.getLevel(),
										p.getSkill_1(), p.getSkill_2() }));
								pets.append(',').append(SaveData.join(p.geTi)).append(';');
							}
						}
						editor.putString("pets", pets.toString());
					}
					editor.commit();
					writing--;
					MainCanvas.sendSaving = writing > 0;
				}
			}
		}.start();
	}

	public void read(Context context) {
		SharedPreferences sp = prefs(context);
		NeedSaveData.money = sp.getInt("money", 0);
		fill(sp.getString("TECHE_GUANKA", ""), NeedSaveData.TECHE_GUANKA);
		fill(sp.getString("propsNum", ""), PropData.propsNum);
		SavePetData.pets.clear();
		for (String s : sp.getString("pets", "").split(";")) {
			if (s.length() > 0) {
				int[] v = new int[6 + PetData.GETI_NUM];
				fill(s, v);
				PetData p = new PetData(v[1], v[2], v[3]);
				p.setPetId(v[0]);
				p.setSkill_1(v[4]);
				p.setSkill_2(v[5]);
				System.arraycopy(v, 6, p.geTi, 0, PetData.GETI_NUM);
				SavePetData.addPetData(p);
			}
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(MainActivity.SharedPreferencesKey, Context.MODE_PRIVATE);
	}

	public static String join(int[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : ",").append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * Puts the numbers that join() wrote into values; those not written become 0.
	 */
	private static void fill(String s, int[] values) {
		Arrays.fill(values, 0);
		String[] parts = s.split(",");
		for (int i = 0; i < values.length && i < parts.length && s.length() > 0; i++) {
			values[i] = Integer.parseInt(parts[i]);
		}
	}
}

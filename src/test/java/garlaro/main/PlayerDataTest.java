/*
 * Checks what purchases grant and how it survives a restart. paySucceed and boxBag are called
 * directly, SharedPreferences are read back once sendSaving clears, and forget wipes the in-memory
 * state so a second Host.launch has to rebuild it from the save.
 */
package garlaro.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class PlayerDataTest {
	// Forgets what the game holds in memory, as a restart does.
	private static void forget() {
		MainActivity.IMEI = "";
		// Set to true so that a relaunch reading false shows the value came from the save.
		MainActivity.newBag = true;
		NeedSaveData.money = 0;
		Arrays.fill(NeedSaveData.TECHE_GUANKA, 0);
		Arrays.fill(PropData.propsNum, 0);
		SavePetData.pets.clear();
	}

	private static int saved(String key) {
		return MainActivity.gactiviy.getSharedPreferences(MainActivity.SharedPreferencesKey,
				Context.MODE_PRIVATE).getInt(key, -1);
	}

	@Test
	public void allPacksGrantWhatTheirToastsSay() throws Exception {
		MainActivity activity = Host.launch().get();
		activity.setData(new int[] { 0, 3 }, true, 0);
		for (int num = 0; num < 9; num++) {
			activity.paySucceed(num);
		}
		assertEquals(24505, NeedSaveData.money);
		assertArrayEquals(new int[] { 0, 0, 61, 0, 30, 5, 1 }, PropData.propsNum);
		assertEquals(2, SavePetData.pets.size());
		assertTrue(MainActivity.gsurface.game.paySuccess);
		// Saves run on worker threads; once sendSaving is clear every write has committed.
		Host.until(() -> !MainCanvas.sendSaving);
		assertEquals(NeedSaveData.money, saved("money"));
	}

	@Test
	public void spendTiersAtThresholds() throws Exception {
		MainActivity activity = Host.launch().get();
		// { spend before, num, spend after, tier after }
		int[][] cases = { { 0, 0, 5, 1 }, { 14, 0, 19, 1 }, { 15, 0, 20, 2 }, { 45, 0, 50, 3 },
				{ 90, 3, 100, 4 } };
		for (int[] c : cases) {
			NeedSaveData.TECHE_GUANKA[6] = c[0];
			NeedSaveData.TECHE_GUANKA[7] = 0;
			activity.paySucceed(c[1]);
			assertEquals(c[2], NeedSaveData.TECHE_GUANKA[6]);
			assertEquals(c[3], NeedSaveData.TECHE_GUANKA[7]);
		}
	}

	@Test
	public void oneTimePackGrantsOnceAcrossRestarts() throws Exception {
		MainActivity activity = Host.launch().get();
		activity.paySucceed(4);
		// The second purchase of pack 4 grants nothing, so money stays at 1000, yet the spend
		// total reads 12 after both.
		activity.paySucceed(4);
		assertEquals(1000, NeedSaveData.money);
		assertEquals(12, NeedSaveData.TECHE_GUANKA[6]);
		Host.until(() -> !MainCanvas.sendSaving);
		forget();
		activity = Host.launch().get();
		assertFalse(MainActivity.newBag);
		activity.paySucceed(4);
		assertEquals(1000, NeedSaveData.money);
	}

	@Test
	public void boxSkipsBoxIndexAfterFirstClose() throws Exception {
		MainActivity activity = Host.launch().get();
		activity.setData(new int[] { 0, 1, 8 }, false, 1);
		activity.boxBag();
		assertArrayEquals(new int[] { 0, 0, 1, 0, 0, 0, 0 }, PropData.propsNum);
		assertEquals(1000, NeedSaveData.money);
		activity.boxBag(4);
		assertEquals(1010, NeedSaveData.money);
		Host.until(() -> !MainCanvas.sendSaving);
		assertEquals(1010, saved("money"));
	}

	@Test
	public void deviceIdKeptAcrossRestarts() {
		Host.launch();
		String imei = MainActivity.IMEI;
		// The device id is 30 digits and must come back the same from the save.
		assertTrue(imei.matches("[0-9]{30}"));
		forget();
		Host.launch();
		assertEquals(imei, MainActivity.IMEI);
	}

	@Test
	public void savedDataBackAfterRestart() throws Exception {
		MainActivity activity = Host.launch().get();
		activity.paySucceed(5);
		PetData pet = SavePetData.pets.get(0);
		Host.until(() -> !MainCanvas.sendSaving);
		forget();
		Host.launch();
		assertEquals(2000, NeedSaveData.money);
		assertEquals(5, PropData.propsNum[4]);
		assertEquals(15, NeedSaveData.TECHE_GUANKA[6]);
		PetData back = SavePetData.pets.get(0);
		// Skills and individual values must come back as they were, which checks SaveData's pet
		// string both ways.
		assertEquals(pet.getSkill_2(), back.getSkill_2());
		assertArrayEquals(pet.geTi, back.geTi);
	}
}

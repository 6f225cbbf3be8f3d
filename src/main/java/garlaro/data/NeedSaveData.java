package garlaro.data;

/**
 * The player's crystals (水晶) and the counters that are saved with them.
 */
public class NeedSaveData {
	public static int money = 0;
	/**
	 * [6] is the spend total, [7] its tier.
	 */
	public static int[] TECHE_GUANKA = new int[8];

	public static void addMoney(int num) {
		money += num;
	}
}

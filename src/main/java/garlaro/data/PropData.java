package garlaro.data;

/**
 * How many of each prop the player has.
 */
public class PropData {
	public static int[] propsNum = new int[7];
}

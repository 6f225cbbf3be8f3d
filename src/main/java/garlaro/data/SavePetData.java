/*
 * Holds the pets in a synchronized Vector; SaveData locks it while iterating.
 */
package garlaro.data;

import java.util.Vector;

/**
 * The player's pets.
 */
public class SavePetData {
	public static Vector<PetData> pets = new Vector<PetData>();

	public static void addPetData(PetData pet) {
		pets.addElement(pet);
	}
}

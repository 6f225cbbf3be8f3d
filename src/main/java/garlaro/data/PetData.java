/*
 * Holds one pet: its series, quality, level, two skill indices and GETI_NUM individual values. The
 * two shengCheng methods fill the skills and the values from one shared Random. SaveData stores
 * each pet as its id, series, quality, level and skills followed by geTi, and rebuilds it through
 * these setters.
 */
package garlaro.data;

import java.util.Random;

/**
 * A pet: its series, quality and level, its individual values (个体) and two skills.
 */
public class PetData {
	public static final int GETI_NUM = 5;
	public static final int GETI_MAX = 31;
	public static final int SKILL_NUM = 20;
	private static Random rand = new Random();

	private int petId;
	private int seriesNum;
	private int quality;
	private int level;
	private int skill_1;
	private int skill_2;
	public int[] geTi = new int[GETI_NUM];

	public PetData() {
	}

	public PetData(int seriesNum, int quality, int level) {
		this.seriesNum = seriesNum;
		this.quality = quality;
		this.level = level;
	}

	/**
	 * 生成个体: each individual value at random, 0 to GETI_MAX.
	 */
	public void shengChengGeTi() {
		for (int i = 0; i < GETI_NUM; i++) {
			// nextInt(GETI_MAX + 1) gives 0 to 31 inclusive.
			geTi[i] = rand.nextInt(GETI_MAX + 1);
		}
	}

	/**
	 * Two different skills at random.
	 */
	public void shengChengSkill() {
		skill_1 = rand.nextInt(SKILL_NUM);
		// The offset from skill_1 is 1 to 19, wrapped mod 20, so it never lands back on skill_1.
		// For example, skill_1 = 19 and a draw of 5 give (19 + 1 + 5) % 20 = 5.
		skill_2 = (skill_1 + 1 + rand.nextInt(SKILL_NUM - 1)) % SKILL_NUM;
	}

	public void setGeTi(PetData pet) {
		geTi = pet.geTi.clone();
	}

	public int getPetId() {
		return petId;
	}

	public void setPetId(int petId) {
		this.petId = petId;
	}

	public int getSeriesNum() {
		return seriesNum;
	}

	public void setSeriesNum(int seriesNum) {
		this.seriesNum = seriesNum;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSkill_1() {
		return skill_1;
	}

	public void setSkill_1(int skill_1) {
		this.skill_1 = skill_1;
	}

	public int getSkill_2() {
		return skill_2;
	}

	public void setSkill_2(int skill_2) {
		this.skill_2 = skill_2;
	}
}

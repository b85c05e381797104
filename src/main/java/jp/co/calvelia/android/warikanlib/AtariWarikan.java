/*
 * Serializable model for a random split where taisyouNinzuu people pay differently from the rest,
 * in steps of 500. calcAtari gives that group a reduced share; calcHazure gives it a heavier
 * share. Both put the leftover from rounding onto the first entries in 500-sized chunks, then draw
 * entries at random into shiharai, numbering them 1 to ninzuu. Level 3 is replaced at random by 0,
 * 1 or 2, weighted 1, 9 and 11 out of 21. The setters must be called before either calc method.
 */
package jp.co.calvelia.android.warikanlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AtariWarikan implements Serializable {
	public static final int NINZUU_INPUT = 0;
	public static final int NINZUU_FACEDETECT = 1;
	public static final int MODE_ATARI = 0;
	public static final int MODE_HAZURE = 1;
	public enum ShiharaiTypes {Hutsuu, Atari, Hazure, OoHazure };
	/**
	 * As a non-static inner class, each Shiharai holds a reference to its enclosing AtariWarikan,
	 * which is serialized with it.
	 */
	public class Shiharai implements Serializable {
		private static final long serialVersionUID = -2256354884154344004L;
		private int n = 0;
		private ShiharaiTypes type = ShiharaiTypes.Hazure;
		private int kingaku = 0;
		public int getN() {
			return n;
		}
		public ShiharaiTypes getType() {
			return type;
		}
		public int getKingaku() {
			return kingaku;
		}
		public void setN(int n) {
			this.n = n;
		}
		public void setType(ShiharaiTypes type) {
			this.type = type;
		}
		public void setKingaku(int kingaku) {
			this.kingaku = kingaku;
		}
	}

	private static final long serialVersionUID = -7242954421413183513L;
	private int ninzuu = 0;
	/**
	 * ninzuuType is stored and returned but never read by either calc method.
	 */
	private int ninzuuType = NINZUU_FACEDETECT;
	private int sougaku = 0;
	private int taisyouNinzuu = 0;
	private int level = 0;
	private List<Shiharai> shiharai = null;
	
	public int getNinzuu() {
		return ninzuu;
	}

	public int getNinzuuType() {
		return ninzuuType;
	}

	public int getSougaku() {
		return sougaku;
	}

	public int getTaisyouNinzuu() {
		return taisyouNinzuu;
	}

	public int getLevel() {
		return level;
	}

	public List<Shiharai> getShiharai() {
		return shiharai;
	}

	public void setNinzuu(int ninzuu) {
		this.ninzuu = ninzuu;
	}

	public void setNinzuuType(int ninzuuType) {
		this.ninzuuType = ninzuuType;
	}

	public void setSougaku(int sougaku) {
		this.sougaku = sougaku;
	}

	public void setTaisyouNinzuu(int taisyouNinzuu) {
		this.taisyouNinzuu = taisyouNinzuu;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setShiharai(List<Shiharai> shiharai) {
		this.shiharai = shiharai;
	}

	/**
	 * 当たり負担を計算。<br/>
	 * 当たり人数のほうが少ない前提。
	 */
	public void calcAtari() {
		Random rnd = new Random();
		int atariNinzuu = taisyouNinzuu;
		int hazureNinzuu = ninzuu - atariNinzuu;
		// The step is fixed at 500 and does not depend on any currency setting.
		int marume = 500;
		int l = level;
		if (l == 3) {
			int r = rnd.nextInt(21);
			if (r == 0) l = 0;
			else if (r < 10) l = 1;
			else l = 2;
		}
		float ritsu;
		if (l == 0) {
			ritsu = 0.0f;
		} else if (l == 1) {
			ritsu = 0.4f;
		} else {
			ritsu = 0.7f;
		}
		// Both ninzuu and ninzuu - taisyouNinzuu must be nonzero, or the integer divisions throw
		// ArithmeticException. Level 0 makes the reduced share 0.
		int kintou = sougaku / ninzuu;
		// The reduced share is rounded to the nearest 500, and the others' share is truncated
		// down. For example, with 10000 split among 3 people, 1 reduced, and level 1: kintou 3333,
		// atari (int)(2.67+0.5)*500 = 1500, hazure 8500/2 = 4250, truncated to 4000.
		int atari = (int)((kintou * ritsu / marume) + 0.5) * marume;
		int hazure = (sougaku - atari * atariNinzuu) / hazureNinzuu;
		hazure = hazure / marume * marume;
		List<Shiharai> list = new ArrayList<Shiharai>();
		for (int i = 0; i < hazureNinzuu; i++) {
			Shiharai s = new Shiharai();
			s.kingaku = hazure;
			s.type = ShiharaiTypes.Hutsuu;
			list.add(s);
		}
		for (int i = hazureNinzuu; i < ninzuu; i++) {
			Shiharai s = new Shiharai();
			s.kingaku = atari;
			s.type = ShiharaiTypes.Atari;
			list.add(s);
		}
		
		int i = 0;
		// Continuing the example, hasuu = 10000 - 8000 - 1500 = 500. The first ordinary entry
		// becomes 4500 and is marked OoHazure. A chunk under 500 marks its entry Hazure instead.
		int hasuu = sougaku - (hazure * hazureNinzuu) - (atari * atariNinzuu);
		while (hasuu > 0) {
			if (hasuu >= marume) {
				list.get(i).kingaku += marume;
				list.get(i).type = ShiharaiTypes.OoHazure;
			}
			else {
				list.get(i).kingaku += hasuu;
				list.get(i).type = ShiharaiTypes.Hazure;
			}
			hasuu -= marume;
			i++;
		}
		shiharai = new ArrayList<Shiharai>();
		// Draws the remaining entries in random order, so each number from 1 to ninzuu is given
		// out exactly once.
		for (i = 0; i < ninzuu; i++) {
			int n = rnd.nextInt(list.size());
			list.get(n).n = i + 1;
			shiharai.add(list.get(n));
			list.remove(n);
		}
	}

	/**
	 * はずれ負担を計算。<br/>
	 * はずれ人数のほうが少ない前提。
	 */
	public void calcHazure() {
		Random rnd = new Random();
		int hazureNinzuu = taisyouNinzuu;
		int atariNinzuu = ninzuu - hazureNinzuu;
		int marume = 500;
		int l = level;
		if (l == 3) {
			int r = rnd.nextInt(21);
			if (r == 0) l = 0;
			else if (r < 10) l = 1;
			else l = 2;
		}
		// Here ritsu is a weight: each heavier payer counts as ritsu ordinary people when dividing
		// the total.
		int ritsu;
		if (l == 0) {
			ritsu = 100;
		} else if (l == 1) {
			ritsu = 5;
		} else {
			ritsu = 2;
		}
		// Example: total 10300, 4 people, 1 heavier payer, level 1 (weight 5). atari = 10300/8 =
		// 1287, truncated to 1000. hazure = 7300, truncated to 7000.
		int atari = sougaku / (hazureNinzuu * ritsu + atariNinzuu);
		atari = atari / marume * marume;
		int hazure = (sougaku - atari * atariNinzuu) / hazureNinzuu;
		hazure = hazure / marume * marume;
		List<Shiharai> list = new ArrayList<Shiharai>();
		for (int i = 0; i < hazureNinzuu; i++) {
			Shiharai s = new Shiharai();
			s.kingaku = hazure;
			s.type = ShiharaiTypes.Hazure;
			list.add(s);
		}
		for (int i = hazureNinzuu; i < ninzuu; i++) {
			Shiharai s = new Shiharai();
			s.kingaku = atari;
			s.type = ShiharaiTypes.Hutsuu;
			list.add(s);
		}
		
		int i = 0;
		// In the example, hasuu = 300, which is added to the heavier payer's entry, since those
		// entries come first in the list. Unlike calcAtari, types are left unchanged here.
		int hasuu = sougaku - (hazure * hazureNinzuu) - (atari * atariNinzuu);
		while (hasuu > 0) {
			if (hasuu >= marume) {
				list.get(i).kingaku += marume;
			}
			else {
				list.get(i).kingaku += hasuu;
			}
			hasuu -= marume;
			i++;
		}
		shiharai = new ArrayList<Shiharai>();
		for (i = 0; i < ninzuu; i++) {
			int n = rnd.nextInt(list.size());
			list.get(n).n = i + 1;
			shiharai.add(list.get(n));
			list.remove(n);
		}
	}
}

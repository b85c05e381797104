/*
 * Even split with a discounted group: nebikiNinzuu people pay nebikiRitsu percent of a weighted
 * per-person share, and the rest pay in multiples of marume. calc fills the results, and the
 * getters read them afterwards. The remainder is covered by raising some payers by one marume, so
 * the collected total can exceed sougaku. getOtsuri returns that excess.
 */
package jp.co.calvelia.android.warikanlib;

import java.io.Serializable;

public class FutsuuWarikan implements Serializable{
	private static final long serialVersionUID = 5083704779854744195L;
	private int ninzuu = 0;
	private int ninzuu1 = 0;
	private int ninzuu2 = 0;
	private int sougaku = 0;
	private int shiharai1 = 0;
	private int shiharai2 = 0;
	/**
	 * Has no initializer, so it is 0 until setMarume is called, and calc divides by it.
	 */
	private int marume;
	private int nebikiNinzuu;
	private int nebikiRitsu;
	private int nebikiShiharai = 0;

	public int getNinzuu() {
		return ninzuu;
	}

	public int getNinzuu1() {
		return ninzuu1;
	}

	public int getNinzuu2() {
		return ninzuu2;
	}

	public int getSougaku() {
		return sougaku;
	}

	public int getShiharai1() {
		return shiharai1;
	}

	public int getShiharai2() {
		return shiharai2;
	}

	public int getMarume() {
		return marume;
	}

	public int getNebikiNinzuu() {
		return nebikiNinzuu;
	}

	public int getNebikiRitsu() {
		return nebikiRitsu;
	}

	public int getNebikiShiharai() {
		return nebikiShiharai;
	}

	public void setNinzuu(int ninzuu) {
		this.ninzuu = ninzuu;
	}

	public void setSougaku(int sougaku) {
		this.sougaku = sougaku;
	}

	public void setMarume(int marume) {
		this.marume = marume;
	}

	public void setNebikiNinzuu(int nebikiNinzuu) {
		this.nebikiNinzuu = nebikiNinzuu;
	}

	public void setNebikiRitsu(int nebikiRitsu) {
		this.nebikiRitsu = nebikiRitsu;
	}

	public void calc() {
		// Returns early, leaving earlier results, when there are no people or everyone is
		// discounted.
		if (ninzuu == 0 || ninzuu <= nebikiNinzuu) return;
		// Example: 5 people, 1 discounted at 50%, total 10000, marume 100. n = 4.5, s = 2222.2,
		// nebikiShiharai = 1100.
		double n = (ninzuu - nebikiNinzuu) + ((double)nebikiNinzuu * nebikiRitsu / 100d); 
		double s = (double)sougaku / n;
		nebikiShiharai = (int)(s * nebikiRitsu / 100d) / marume * marume;
		int sou = sougaku - nebikiNinzuu * nebikiShiharai;
		int nin = ninzuu - nebikiNinzuu;
		// Continuing the example: sou 8900, nin 4, shiharai2 = 2200, amari 100.
		shiharai2 = sou / nin / marume * marume;
		int amari = sou - shiharai2 * nin;
		if (amari == 0) {
			shiharai1 = 0;
			ninzuu2 = nin;
			ninzuu1 = 0;
		}
		else {
			shiharai1 = shiharai2 + marume;
			// ninzuu1 is amari divided by marume, rounded up. Here it is 1, so one person pays
			// 2300 and three pay 2200.
			ninzuu1 = (marume + amari - 1) / marume;
			ninzuu2 = nin - ninzuu1;
		}
	}
	public int getSougakuShiharai() {
		return shiharai1 * ninzuu1 + shiharai2 * ninzuu2 + nebikiShiharai * nebikiNinzuu;
	}

	public int getOtsuri() {
		// Never negative after calc, since ninzuu1 * marume is at least amari. The example gives
		// 2300 + 6600 + 1100 - 10000 = 0.
		return getSougakuShiharai() - sougaku;
	}
}

/*
 * Checks the AtariWarikan calculator directly, with ten people's worth of 10,000 at level 1. paid
 * collects each numbered person's type and amount, checks that every number 1 to ninzuu paid and
 * that the sum is 10,000, and sorts the list so the expected strings do not depend on who got
 * which number.
 */
package jp.co.calvelia.android.warikanlib;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AtariWarikanTest {
	private static AtariWarikan calc(int ninzuu, int taisyou) {
		AtariWarikan calc = new AtariWarikan();
		calc.setNinzuu(ninzuu);
		calc.setSougaku(10000);
		calc.setTaisyouNinzuu(taisyou);
		calc.setLevel(1);
		return calc;
	}

	/** Amounts and types in the order of the numbers 1 to ninzuu, which must all be given. */
	private static List<String> paid(AtariWarikan calc) {
		List<String> paid = new ArrayList<String>();
		int sum = 0;
		// A number given twice adds two rows, and a missing one adds none, so either fails the
		// size check.
		for (int n = 1; n <= calc.getNinzuu(); n++) {
			for (AtariWarikan.Shiharai s : calc.getShiharai()) {
				if (s.getN() == n) {
					paid.add(s.getType() + " " + s.getKingaku());
					sum += s.getKingaku();
				}
			}
		}
		assertEquals(calc.getNinzuu(), paid.size());
		assertEquals(10000, sum);
		Collections.sort(paid);
		return paid;
	}

	@Test
	public void remainderGoesToTheOthersInStepsOf500() {
		AtariWarikan atari = calc(3, 1);
		atari.calcAtari();
		// The winner pays 4割 of 3,333 rounded to 1,500; 500 left over after 4,000 each.
		assertEquals("[Atari 1500, Hutsuu 4000, OoHazure 4500]", paid(atari).toString());

		AtariWarikan hazure = calc(5, 2);
		hazure.calcHazure();
		// Losers pay five shares: the others 500, the losers 4,000 and one of them 4,500.
		assertEquals("[Hazure 4000, Hazure 4500, Hutsuu 500, Hutsuu 500, Hutsuu 500]", paid(hazure).toString());
	}
}

/*
 * Tests the president split: open types the people, the president and manager counts and a 10,000
 * total. The first test follows Calc to the result screen and presses ReCalcUp and ReCalcDown to
 * move the load between ranks. The others check the guards on too many bosses and the calculator
 * used with no people set.
 */
package jp.co.calvelia.android.warikan;

import static jp.co.calvelia.android.warikan.Ui.enter;
import static jp.co.calvelia.android.warikan.Ui.shown;
import static jp.co.calvelia.android.warikan.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.co.calvelia.android.warikanlib.SyachouWarikan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyachouWarikanActivityTest {
	private SyachouWarikanActivity open(String people, String presidents, String managers) {
		SyachouWarikanActivity screen = Ui.open(Robolectric.setupActivity(MainActivity.class),
				R.id.SyachouWarikan, SyachouWarikanActivity.class);
		enter(screen, R.id.Ninzuu, people);
		enter(screen, R.id.Syachou, presidents);
		enter(screen, R.id.Bucyou, managers);
		enter(screen, R.id.Sougaku, "1 0 0 0 0");
		return screen;
	}

	@Test
	public void ranksPayMoreAndTheLoadShifts() {
		SyachouWarikanActivity screen = open("5", "1", "1");
		// Staff are derived: 5 - 1 - 1 = 3.
		assertEquals("3人", text(screen, R.id.Hirasyain));
		assertFalse(shown(screen, R.id.Message));

		SyachouWarikanResultActivity result = Ui.open(screen, R.id.Calc, SyachouWarikanResultActivity.class);
		// Half of 10,000円 over everyone, a quarter over president and manager, a quarter over the
		// president; the rounding remainder goes to the president.
		assertEquals("社長", text(result, R.id.Syachou1));
		// 5,000 + 2,000 + 3 × 1,000 = 10,000.
		assertEquals("5,000円", text(result, R.id.SyachouShiharai1));
		assertEquals("2,000円", text(result, R.id.BuchouShiharai1));
		assertEquals("1,000円", text(result, R.id.HirashainShiharai1));
		assertFalse(shown(result, R.id.Hirasyain2Row));
		assertEquals("10,000円", text(result, R.id.ShiharaiSougaku));
		assertEquals("0円", text(result, R.id.Otsuri));

		// One Up moves 1,500 to the president: each of the three staff pays 500 less.
		result.findViewById(R.id.ReCalcUp).performClick();
		assertEquals("6,500円", text(result, R.id.SyachouShiharai1));
		assertEquals("500円", text(result, R.id.HirashainShiharai1));
		assertEquals("10,000円", text(result, R.id.ShiharaiSougaku));

		// Down undoes the last Up.
		result.findViewById(R.id.ReCalcDown).performClick();
		assertEquals("5,000円", text(result, R.id.SyachouShiharai1));
		assertEquals("10,000円", text(result, R.id.ShiharaiSougaku));

		// The shift stops where the staff would pay nothing.
		for (int i = 0; i < 5; i++) {
			result.findViewById(R.id.ReCalcUp).performClick();
		}
		// Staff reach 0, further presses change nothing, and the total stays 10,000.
		assertEquals("7,500円", text(result, R.id.SyachouShiharai1));
		assertEquals("0円", text(result, R.id.HirashainShiharai1));
		assertEquals("10,000円", text(result, R.id.ShiharaiSougaku));
	}

	@Test
	public void tooManyBossesHideCalc() {
		// Four presidents among three people is refused with alert_syachou.
		SyachouWarikanActivity screen = open("3", "4", "0");
		assertEquals(screen.getString(R.string.alert_syachou), text(screen, R.id.Message));
		assertFalse(shown(screen, R.id.Calc));

		screen = open("3", "2", "2");
		assertEquals(screen.getString(R.string.alert_syabuchou), text(screen, R.id.Message));
		assertFalse(shown(screen, R.id.Calc));
		// Two presidents and one manager fit into three people, so Calc returns.
		enter(screen, R.id.Bucyou, "1");
		assertTrue(shown(screen, R.id.Calc));
	}

	@Test
	public void theLoadStaysPutWithNoHeadCount() {
		// No people count is set, so there is no one to shift the load from; after one Up and one
		// Down the extra load is 0.
		SyachouWarikan calc = new SyachouWarikan();
		calc.setSougaku(10000);
		calc.setMarume(100);
		calc.incrementTsuika();
		calc.decrementTsuika();
		assertEquals(0, calc.getTsuika());
	}
}

/*
 * Tests the 合コン split: open types the boy count, the girl count and the total, and girlsPay picks
 * how the girls pay from the spinner. The first test traces 3 boys and 2 girls over 10,000円
 * through three payment types. The second checks the messages shown when no split is possible.
 */
package jp.co.calvelia.android.warikan;

import static jp.co.calvelia.android.warikan.Ui.enter;
import static jp.co.calvelia.android.warikan.Ui.shown;
import static jp.co.calvelia.android.warikan.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoukonWarikanActivityTest {
	private GoukonWarikanActivity open(String boys, String girls, String total) {
		GoukonWarikanActivity screen = Ui.open(Robolectric.setupActivity(MainActivity.class),
				R.id.GoukonWarikan, GoukonWarikanActivity.class);
		enter(screen, R.id.NinzuuBoy, boys);
		enter(screen, R.id.NinzuuGirl, girls);
		enter(screen, R.id.Sougaku, total);
		return screen;
	}

	private static void girlsPay(GoukonWarikanActivity screen, int position) {
		((Spinner) screen.findViewById(R.id.GirlShiharaiType)).setSelection(position);
		// The spinner's selection callback is posted to the main looper, so it is run before the
		// screen is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void girlsPayHalfOrAFixedAmountAndBoysTheRest() {
		GoukonWarikanActivity screen = open("3", "2", "1 0 0 0 0");
		// Halves, rounded to 500円: girls 1,000; boys 2,500, one of them 3,000 for the remainder.
		assertTrue(shown(screen, R.id.Result));
		assertEquals("男性3人", text(screen, R.id.NinzuuBoy));
		assertEquals("女性2人", text(screen, R.id.NinzuuGirl));
		assertEquals("1,000円", text(screen, R.id.ShiharaiGirl));
		assertEquals("男性2名の支払い", text(screen, R.id.NinzuuBoy1));
		assertEquals("2,500円", text(screen, R.id.ShiharaiBoy1));
		assertEquals("男性1名の支払い", text(screen, R.id.NinzuuBoy2));
		assertEquals("3,000円", text(screen, R.id.ShiharaiBoy2));
		assertEquals("10,000円", text(screen, R.id.WarikanGoukei));
		assertEquals("0円", text(screen, R.id.Otsuri));
		// BoyRow0 is for one boys' amount, hidden while they pay two different ones.
		assertFalse(shown(screen, R.id.BoyRow0));

		// Position 0 is the third-of-a-boy type. Girls pay 2 × 500, and the 9,000 left divides
		// evenly, so one boys' row shows.
		girlsPay(screen, 0);
		// A third of a boy: 10,000 / 11 = 909, rounded to 500; boys (10,000 - 1,000) / 3 = 3,000.
		assertEquals("500円", text(screen, R.id.ShiharaiGirl));
		assertEquals("3,000円", text(screen, R.id.ShiharaiBoy0));
		assertTrue(shown(screen, R.id.BoyRow0));
		assertFalse(shown(screen, R.id.BoyRow1));

		Spinner type = (Spinner) screen.findViewById(R.id.GirlShiharaiType);
		assertEquals("女性は1,500円ぴったり", type.getItemAtPosition(4));
		// Girls pay 2 × 1,500 = 3,000, and the boys' 7,000 is 2,000 + 2 × 2,500.
		girlsPay(screen, 4);
		assertEquals("1,500円", text(screen, R.id.ShiharaiGirl));
		assertEquals("2,000円", text(screen, R.id.ShiharaiBoy1));
		assertEquals("2,500円", text(screen, R.id.ShiharaiBoy2));
		assertEquals("男性2名の支払い", text(screen, R.id.NinzuuBoy2));
		assertEquals("10,000円", text(screen, R.id.WarikanGoukei));
	}

	@Test
	public void showsWhyThereIsNoResult() {
		// One boy with two girls is refused with alert_danshi.
		GoukonWarikanActivity screen = open("1", "2", "1 0 0 0 0");
		assertFalse(shown(screen, R.id.Result));
		assertEquals(screen.getString(R.string.alert_danshi), text(screen, R.id.Message));

		screen = open("3", "2", "1 0 0 0 0");
		girlsPay(screen, 7);
		// Girls at 3,000円 would pay more than the boys' 1,000円.
		assertFalse(shown(screen, R.id.Result));
		assertEquals(screen.getString(R.string.alert_danshi_joshi), text(screen, R.id.Message));
	}
}

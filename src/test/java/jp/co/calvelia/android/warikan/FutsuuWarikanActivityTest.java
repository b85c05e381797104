/*
 * Tests the plain split screen and the number pad dialog that every amount field opens. The first
 * test traces 10,000円 among five people, one at half price. The others press keys and check the
 * digit limits per field and currency, the running arithmetic, and when a result disables OK.
 */
package jp.co.calvelia.android.warikan;

import static jp.co.calvelia.android.warikan.Ui.amount;
import static jp.co.calvelia.android.warikan.Ui.enter;
import static jp.co.calvelia.android.warikan.Ui.okEnabled;
import static jp.co.calvelia.android.warikan.Ui.pad;
import static jp.co.calvelia.android.warikan.Ui.press;
import static jp.co.calvelia.android.warikan.Ui.shown;
import static jp.co.calvelia.android.warikan.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import jp.co.calvelia.android.warikanlib.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FutsuuWarikanActivityTest {
	private FutsuuWarikanActivity open() {
		return Ui.open(Robolectric.setupActivity(MainActivity.class), R.id.FutsuuWarikan,
				FutsuuWarikanActivity.class);
	}

	@Test
	public void splitsTheTotalWithHalfPriceForTheDiscounted() {
		FutsuuWarikanActivity screen = open();
		enter(screen, R.id.Ninzuu, "5");
		enter(screen, R.id.NebikiNinzuu, "1");
		// With no total the message asks for one and the result block stays hidden.
		assertEquals("金額を入力してください。", text(screen, R.id.Message));
		assertFalse(shown(screen, R.id.Result));

		enter(screen, R.id.Sougaku, "1 0 0 0 0");
		// 5 people, 1 at half price, 10,000円 rounded to 500円: 2 pay 2,500, 2 pay 2,000, 1 pays 1,000.
		assertFalse(shown(screen, R.id.Message));
		assertEquals("5人", text(screen, R.id.Ninzuu));
		assertEquals("10,000円", text(screen, R.id.Sougaku));
		assertEquals("2名の支払い", text(screen, R.id.WarikanNinzuu1));
		assertEquals("2,500円", text(screen, R.id.WarikanKingaku1));
		assertEquals("2名の支払い", text(screen, R.id.WarikanNinzuu2));
		assertEquals("2,000円", text(screen, R.id.WarikanKingaku2));
		assertEquals("値引き1名の支払い", text(screen, R.id.NebikiResult));
		assertEquals("1,000円", text(screen, R.id.NebikiKingaku));
		assertEquals("10,000円", text(screen, R.id.WarikanGoukei));
		// 2 × 2,500 + 2 × 2,000 + 1,000 = 10,000, so no change is left.
		assertEquals("0円", text(screen, R.id.Otsuri));

		// All five at a discount is refused, and the result hides again.
		enter(screen, R.id.NebikiNinzuu, "5");
		assertEquals(screen.getString(R.string.alert_nebiki_ninzuu), text(screen, R.id.Message));
		assertFalse(shown(screen, R.id.Result));
	}

	@Test
	public void numPadKeepsToTheDigitsOfTheField() {
		FutsuuWarikanActivity screen = open();
		AlertDialog dialog = pad(screen, R.id.Ninzuu, "1 . 2 3");
		// The people field takes no decimal point and keeps only two digits, so the 3 is dropped.
		assertEquals("12", amount(dialog).getText().toString());
		press(dialog, "BS");
		assertEquals("1", amount(dialog).getText().toString());
		dialog.dismiss();

		dialog = pad(screen, R.id.Sougaku, "1 2 3 4 5 6 7");
		// A yen total keeps six digits; the 7 is dropped.
		assertEquals("123,456", amount(dialog).getText().toString());
		dialog.dismiss();

		// Currency 2 is saved and read by the next screen opened, which then takes cents. The
		// integer part stops at four digits and the cents at two, so the 5 and the 8 are dropped.
		Settings.saveCurrency(screen, 2);
		dialog = pad(open(), R.id.Sougaku, "1 2 3 4 5 . 6 7 8");
		assertEquals("1,234.67", amount(dialog).getText().toString());
		dialog.dismiss();

		// A sum past ten million in a currency with cents still shows, though it is refused.
		dialog = pad(open(), R.id.Sougaku, "C");
		// + keeps a running sum: 1001 × 9,999.99 = 10,009,989.99.
		for (int i = 0; i < 1001; i++) {
			press(dialog, "9 9 9 9 . 9 9 +");
		}
		assertEquals("10,009,989.99", amount(dialog).getText().toString());
		assertFalse(okEnabled(dialog));
	}

	@Test
	public void numPadComputesAndRefusesNegativeOrTooLongResults() {
		FutsuuWarikanActivity screen = open();
		// 12 + 30 - 2 = 40.
		AlertDialog dialog = pad(screen, R.id.Ninzuu, "1 2 + 3 0 - 2 =");
		assertEquals("40", amount(dialog).getText().toString());
		assertTrue(okEnabled(dialog));

		press(dialog, "5 - 8 =");
		assertEquals("-3", amount(dialog).getText().toString());
		assertFalse(okEnabled(dialog));
		// A negative result turns the amount red as well as disabling OK; C restores both.
		assertEquals(screen.getResources().getColor(R.color.numerror), amount(dialog).getCurrentTextColor());
		press(dialog, "C");
		assertTrue(okEnabled(dialog));
		assertEquals(screen.getResources().getColor(R.color.numcolor), amount(dialog).getCurrentTextColor());

		press(dialog, "9 9 + 1 =");
		// 100 has three digits, too many for the people field.
		assertFalse(okEnabled(dialog));
		// After a refused -2, BS clears the whole result, not one digit.
		press(dialog, "C 3 - 5 = BS");
		assertEquals("", amount(dialog).getText().toString());
		assertTrue(okEnabled(dialog));

		// A new entry after a refused result is taken.
		press(dialog, "2 - 9 = 7");
		assertTrue(okEnabled(dialog));
		Ui.ok(dialog);
		assertEquals("7人", text(screen, R.id.Ninzuu));
	}
}

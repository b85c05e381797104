/*
 * Checks the main menu: each button starts its screen, あたり and はずれ differ only by the mode extra,
 * and the currency chosen in the dialog is saved and changes how amounts are shown.
 */
package jp.co.calvelia.android.warikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh MainActivity.
	 */
	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	private Intent click(int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue, so each click reads only its own.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachMenuButtonStartsItsOwnScreen() {
		assertEquals(FutsuuWarikanActivity.class.getName(), click(R.id.FutsuuWarikan).getComponent().getClassName());
		assertEquals(GoukonWarikanActivity.class.getName(), click(R.id.GoukonWarikan).getComponent().getClassName());
		assertEquals(SyachouWarikanActivity.class.getName(), click(R.id.SyachouWarikan).getComponent().getClassName());
		Intent atari = click(R.id.AtariWarikan);
		assertEquals(AtariWarikanActivity.class.getName(), atari.getComponent().getClassName());
		// The -1 default would show if the mode extra were missing.
		assertEquals(0, atari.getIntExtra("mode", -1));
		Intent hazure = click(R.id.HazureWarikan);
		assertEquals(AtariWarikanActivity.class.getName(), hazure.getComponent().getClassName());
		assertEquals(1, hazure.getIntExtra("mode", -1));
	}

	@Test
	public void chosenCurrencyIsSavedAndShown() {
		TextView label = (TextView) main.findViewById(R.id.Currency);
		assertTrue(label.getText().toString().contains("日本円"));
		label.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(4);
		assertTrue(label.getText().toString().contains("韓国ウォン"));
		// A newly created MainActivity shows Korean won too, so the choice is saved, not only
		// shown.
		assertTrue(Robolectric.setupActivity(MainActivity.class).<TextView>findViewById(R.id.Currency)
				.getText().toString().contains("韓国ウォン"));

		label.performClick();
		// Item 2 is the dollar currency.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		// Dollars: amounts with cents, rounding in dollars.
		FutsuuWarikanActivity futsuu = Ui.open(main, R.id.FutsuuWarikan, FutsuuWarikanActivity.class);
		assertEquals("$0.00", Ui.text(futsuu, R.id.Sougaku));
		// The rounding spinner's default becomes five dollars.
		assertEquals("$5.00", ((Spinner) futsuu.findViewById(R.id.Marume)).getSelectedItem());
	}
}

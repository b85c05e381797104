/*
 * Checks the あたり and はずれ modes end to end. The helper open types the people count, a 10,000 total
 * and the target count. assertResult then follows Calc through the alert screen to the numbered
 * list and checks that the amounts add back to the total. The last test checks that Calc is hidden
 * while the target count is not below the people count.
 */
package jp.co.calvelia.android.warikan;

import static jp.co.calvelia.android.warikan.Ui.enter;
import static jp.co.calvelia.android.warikan.Ui.shown;
import static jp.co.calvelia.android.warikan.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AtariWarikanActivityTest {
	/** Opens あたり or はずれ from the menu and types the people, the total and the target count. */
	private AtariWarikanActivity open(int menuButton, String people, String targets) {
		AtariWarikanActivity screen = Ui.open(Robolectric.setupActivity(MainActivity.class), menuButton,
				AtariWarikanActivity.class);
		// The people field first shows a list dialog; item 0 leads to the number pad, while item 1
		// starts face counting instead (see FaceCountTest).
		screen.findViewById(R.id.Ninzuu).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		AlertDialog pad = (AlertDialog) ShadowDialog.getLatestDialog();
		Ui.press(pad, people);
		Ui.ok(pad);
		// Keys are space separated, so this types 10000.
		enter(screen, R.id.Sougaku, "1 0 0 0 0");
		enter(screen, R.id.TaisyouNinzuu, targets);
		return screen;
	}

	/** Goes through the alert screen to the result list and checks its numbered rows. */
	private void assertResult(AtariWarikanActivity screen, String mark, int markedAmount, int otherAmount) {
		AtariWarikanAlertActivity alert = Ui.open(screen, R.id.Calc, AtariWarikanAlertActivity.class);
		assertEquals("参加者は4人です。各自の番号を決めてください。", text(alert, R.id.Message1));
		AtariWarikanResultActivity result = Ui.open(alert, R.id.Calc, AtariWarikanResultActivity.class);
		ListView list = (ListView) result.findViewById(R.id.ListView);
		// One row per person, numbered 1 to 4.
		assertEquals(4, list.getAdapter().getCount());
		int sum = 0, marked = 0;
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals((i + 1) + "番", ((TextView) row.findViewById(R.id.Num)).getText().toString());
			// Non-digits are stripped, so "3,000円" parses as 3000.
			int amount = Integer.parseInt(((TextView) row.findViewById(R.id.Kingaku)).getText().toString()
					.replaceAll("[^0-9]", ""));
			sum += amount;
			// Only the target's row carries the mark, so with one target exactly one row matches:
			// 1000 + 3 × 3000 = 10000 for あたり, 7000 + 3 × 1000 for はずれ.
			if (mark.equals(((TextView) row.findViewById(R.id.Message)).getText().toString())) {
				marked++;
				assertEquals(markedAmount, amount);
			} else {
				assertEquals(otherAmount, amount);
			}
		}
		assertEquals(1, marked);
		assertEquals(10000, sum);
	}

	@Test
	public void atariOneWinnerPaysLess() {
		AtariWarikanActivity screen = open(R.id.AtariWarikan, "4", "1");
		assertEquals("あたり人数", text(screen, R.id.TaisyouNinzuuLabel));
		// Each mode shows only its own level row.
		assertFalse(shown(screen, R.id.HazureLevelRow));
		// Level 4割: the winner pays 1,000円, the others 3,000円.
		assertResult(screen, "あたり", 1000, 3000);
	}

	@Test
	public void hazureOneLoserPaysMore() {
		AtariWarikanActivity screen = open(R.id.HazureWarikan, "4", "1");
		assertEquals("はずれ人数", text(screen, R.id.TaisyouNinzuuLabel));
		assertFalse(shown(screen, R.id.AtariLevelRow));
		// Level 5倍: the others pay 1,000円, the loser the remaining 7,000円.
		assertResult(screen, "はずれ", 7000, 1000);
	}

	@Test
	public void asManyTargetsAsPeopleHideCalc() {
		AtariWarikanActivity screen = open(R.id.AtariWarikan, "4", "4");
		assertEquals(screen.getString(R.string.alert_atari_ninzuu_ooi), text(screen, R.id.Message));
		assertFalse(shown(screen, R.id.Calc));
		// A fresh MainActivity is used, so the はずれ case does not depend on the あたり screen left
		// behind.
		screen = open(R.id.HazureWarikan, "4", "4");
		assertEquals(screen.getString(R.string.alert_hazure_ninzuu_ooi), text(screen, R.id.Message));
		assertFalse(shown(screen, R.id.Calc));
		// Three targets among four people is allowed again, so Calc comes back.
		enter(screen, R.id.TaisyouNinzuu, "3");
		assertTrue(shown(screen, R.id.Calc));
	}
}

/*
 * Walks the main screen's view tree depth first, once Robolectric has created, started and resumed
 * MainActivity, and prints the text of each visible TextView in layout order.
 */
package jp.co.calvelia.android.warikan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches MainActivity under Robolectric and prints the texts that
 * the main screen shows. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		print(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView());
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			// An invisible view is skipped together with all its children, so hidden rows print
			// nothing.
			return;
		}
		if (view instanceof TextView) {
			// Buttons are TextViews too, so their labels are printed as well.
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

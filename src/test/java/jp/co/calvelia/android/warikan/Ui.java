/*
 * Helpers that act on the screens as a user would: click a view, press number pad keys by their
 * labels, confirm with OK and follow the activity that a click started. Each activity is built
 * with Robolectric's full setup, and the main looper is idled after OK, so assertions see the
 * screen in its settled state.
 */
package jp.co.calvelia.android.warikan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the screens as a person would: buttons, the number pad dialog and started activities. */
final class Ui {
	private Ui() {
	}

	/** Clicks a view of the activity and returns the activity that the click started. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		// The started intent is taken off the queue, so a later open sees only the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the number pad from a field's button and presses the keys, space separated. */
	static AlertDialog pad(Activity activity, int id, String keys) {
		activity.findViewById(id).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		press(dialog, keys);
		return dialog;
	}

	static void press(AlertDialog dialog, String keys) {
		// Keys are split on single spaces and must match a button's label exactly, as "BS", "C" or
		// "+".
		for (String key : keys.split(" ")) {
			key(dialog.findViewById(R.id.NumPad), key).performClick();
		}
	}

	/** Types a value on the number pad and confirms it with OK. */
	static void enter(Activity activity, int id, String keys) {
		ok(pad(activity, id, keys));
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work posted by the OK click runs before the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The number pad's amount, its first text view. */
	static TextView amount(AlertDialog dialog) {
		return key(dialog.findViewById(R.id.NumPad), null);
	}

	private static TextView key(View view, String label) {
		// With no label, the first TextView in depth-first order is taken. A Button is a TextView
		// too, so this relies on the amount view coming before every key.
		if (label == null ? view instanceof TextView
				: view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = key(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		// No match gives null, and press then fails at performClick.
		return null;
	}

	static boolean okEnabled(AlertDialog dialog) {
		return dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}

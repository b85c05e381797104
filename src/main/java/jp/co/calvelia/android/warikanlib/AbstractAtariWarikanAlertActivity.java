/*
 * Confirms an AtariWarikan calculation received from the input screen before the result is shown.
 * onCreate reads the "calc" and "mode" extras and shows the Message1 text, formatted with the
 * ninzuu value, only when that value was typed in. The Calc button forwards both extras to one of
 * the two subclass-supplied result activities, chosen by ninzuu type, and then finishes this
 * activity.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public abstract class AbstractAtariWarikanAlertActivity extends Activity {

	abstract protected Class<?> getAtariWarikanResultActivity();
	abstract protected Class<?> getAtariWarikanFaceResultActivity();
	
	/**
	 * This instance is replaced in onCreate by the one carried in the intent.
	 */
	private AtariWarikan calc = new AtariWarikan();
	private int mode;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.atari_warikan_alert);

		// The caller must put "calc" into the intent; without it the cast yields null and the
		// getNinzuuType call below fails.
		calc = (AtariWarikan) getIntent().getSerializableExtra("calc");
		mode = getIntent().getIntExtra("mode", AtariWarikan.MODE_ATARI);

		// ----- Message
		if (calc.getNinzuuType() == AtariWarikan.NINZUU_INPUT) {
			findViewById(R.id.Message1).setVisibility(View.VISIBLE);
			String format = getString(R.string.atari_message1);
			String str = String.format(format, calc.getNinzuu());
			// Parsing as HTML lets the formatted resource string carry markup.
			CharSequence text = Html.fromHtml(str);
			((TextView) findViewById(R.id.Message1)).setText(text);
		} else {
			findViewById(R.id.Message1).setVisibility(View.GONE);
		}

		// ----- OK
		findViewById(R.id.Calc).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				// This is the same ninzuu-type test as the message above: typed input goes to the
				// list result, and any other type goes to the face result.
				if (calc.getNinzuuType() == AtariWarikan.NINZUU_INPUT) {
					intent = new Intent(AbstractAtariWarikanAlertActivity.this, getAtariWarikanResultActivity());
				} else {
					intent = new Intent(AbstractAtariWarikanAlertActivity.this, getAtariWarikanFaceResultActivity());
				}
				intent.putExtra("calc", calc);
				intent.putExtra("mode", mode);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from the result skips
				// it.
				finish();
			}
		});

	}

}

/*
 * Collects a head count, a total amount and two group head counts through one shared number-pad
 * dialog, and stores each value in a SyachouWarikan model. Each input button records itself in
 * numInputTarget before opening the dialog, and the OK listener uses that field to pick the setter
 * that receives the entered number. After every change, showAll redraws the values and chooses
 * whether the calculate button or a warning message is visible. Amounts are held as ints scaled by
 * currency.multi and divided back for display. The calculate button passes the model to a result
 * screen whose class the subclass supplies.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

public abstract class AbstractSyachouWarikanActivity extends Activity {
	/**
	 * Single model shared by every listener. It is put into the result Intent as a Serializable
	 * extra under the key "calc".
	 */
	private SyachouWarikan calc = new SyachouWarikan();

	private NumPadView numPad;

	private AlertDialog numPadDialog;

	private Button ninzuuButton;

	private Button sougakuButton;

	private Button bucyouButton;

	private Button syachouButton;

	private TextView hirasyainText;

	private Button calcButton;

	/**
	 * The button that opened the dialog. The OK listener compares it by reference, so it must be
	 * set before each show() call.
	 */
	private Button numInputTarget;

	private TextView message;

	private Settings.Currency currency;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.syachou_warikan);

		currency = Settings.getCurrency(this);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The view is inflated with no parent because it goes into the dialog through setView, not
		// into this activity's layout.
		View view = layoutInflater.inflate(R.layout.numpad, null);
		numPad = (NumPadView) view.findViewById(R.id.NumPad);
		// A single dialog serves all four inputs. Each button resets its title and pad settings
		// before showing it.
		numPadDialog = new AlertDialog.Builder(this).setTitle(R.string.ninzuu)
				.setView(view).setPositiveButton(R.string.ok, onNumPadOkListner)
				.setNegativeButton(R.string.cancel, null).create();
		numPad.setDialog(numPadDialog);

		ninzuuButton = (Button) findViewById(R.id.Ninzuu);
		ninzuuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = ninzuuButton;
				numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
				// Head-count inputs pass 2 and 0 to setKeta, while the amount input passes the
				// currency's keta1 and keta2. clear() drops the digits left over from the previous
				// use of the shared pad.
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
			}
		});
		sougakuButton = (Button) findViewById(R.id.Sougaku);
		sougakuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = sougakuButton;
				numPadDialog.setTitle(R.string.kingaku_nyuuryoku);
				numPad.setKeta(currency.keta1, currency.keta2);
				numPad.clear();
				numPadDialog.show();
			}
		});
		syachouButton = (Button) findViewById(R.id.Syachou);
		syachouButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = syachouButton;
				numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
			}
		});
		bucyouButton = (Button) findViewById(R.id.Bucyou);
		bucyouButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = bucyouButton;
				numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
			}
		});
		hirasyainText = (TextView) findViewById(R.id.Hirasyain);

		Spinner marume = (Spinner) this.findViewById(R.id.Marume);
		marume.setAdapter(currency.createMarumeAdapter(this));
		marume.setSelection(currency.marumeDefault);
		marume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The rounding unit is scaled by currency.multi so it matches the scaled int
				// amounts, and the cast truncates. For example, an entry of 0.5 with multi 100
				// gives 50.
				calc.setMarume((int) (currency.marume[position] * currency.multi));
				showAll();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		calcButton = (Button) this.findViewById(R.id.Calc);
		calcButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AbstractSyachouWarikanActivity.this,
						getSyachouWarikanResultActivity());
				// The key "calc" must match the one the result activity reads with
				// getSerializableExtra.
				intent.putExtra("calc", calc);
				AbstractSyachouWarikanActivity.this.startActivity(intent);
			}
		});
		message = (TextView) this.findViewById(R.id.Message);

		// Sets tsuika to 0 and applies the spinner's default rounding entry, so the model agrees
		// with the spinner before the first redraw.
		calc.setTsuika(0);
		calc.setMarume((int) (currency.marume[currency.marumeDefault] * currency.multi));
		showAll();
	}

	/**
	 * Subclasses return the Activity class that the calculate button starts.
	 */
	protected abstract Class<?> getSyachouWarikanResultActivity();

	private void showAll() {
		ninzuuButton.setText(String.format(getString(R.string.nin), calc.getNinzuu()));
		sougakuButton.setText(String.format(currency.format, calc.getSougaku() / currency.multi));
		syachouButton.setText(String.format(getString(R.string.nin), calc.getSyachouNinzuu()));
		bucyouButton.setText(String.format(getString(R.string.nin), calc.getBuchouNinzuu()));
		hirasyainText.setText(String.format(getString(R.string.nin), calc.getHirasyainNinzuu()));

		// Calculation is offered only with at least 2 people, a nonzero total, and group counts
		// that fit. For example, 5 people with 6 in the syachou group and 0 buchou shows
		// alert_syachou and hides the calculate button.
		if (calc.getNinzuu() > 1 && calc.getSougaku() != 0) {
			if (calc.getBuchouNinzuu() == 0
					&& calc.getNinzuu() < calc.getSyachouNinzuu()) {
				message.setText(R.string.alert_syachou);
				message.setVisibility(View.VISIBLE);
				calcButton.setVisibility(View.GONE);
			}
			else if (calc.getSyachouNinzuu() == 0
					&& calc.getNinzuu() < calc.getBuchouNinzuu()) {
				message.setText(R.string.alert_buchou);
				message.setVisibility(View.VISIBLE);
				calcButton.setVisibility(View.GONE);
			}
			else if (calc.getNinzuu() < calc.getSyachouNinzuu()
					+ calc.getBuchouNinzuu()) {
				message.setText(R.string.alert_syabuchou);
				message.setVisibility(View.VISIBLE);
				calcButton.setVisibility(View.GONE);
			}
			else {
				message.setVisibility(View.GONE);
				calcButton.setVisibility(View.VISIBLE);
			}
		}
		else {
			// The checks run in order and later ones overwrite the text. With 0 people and a 0
			// total, alert_input_member is shown rather than alert_input_money.
			if (calc.getSougaku() == 0) {
				message.setText(R.string.alert_input_money);
			}
			if (calc.getNinzuu() == 0) {
				message.setText(R.string.alert_input_member);
			}
			if (calc.getNinzuu() == 1) {
				message.setText(R.string.alert_member_2);
			}
			message.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
		}
	}

	private DialogInterface.OnClickListener onNumPadOkListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (numInputTarget == ninzuuButton) {
				// An empty pad (getNum() null) is stored as 0, and any fractional part is dropped
				// by intValue().
				calc.setNinzuu(numPad.getNum() == null ? 0 : numPad.getNum().intValue());
			}
			if (numInputTarget == sougakuButton) {
				// The amount is scaled by currency.multi and then truncated. For example, 12.345
				// with multi 100 becomes 1234.
				calc.setSougaku(numPad.getNum() == null ? 0 : numPad.getNum()
						.multiply(new BigDecimal(currency.multi)).intValue());
			}
			if (numInputTarget == syachouButton) {
				calc.setSyachouNinzuu(numPad.getNum() == null ? 0 : numPad.getNum()
						.intValue());
			}
			if (numInputTarget == bucyouButton) {
				calc.setBuchouNinzuu(numPad.getNum() == null ? 0 : numPad.getNum()
						.intValue());
			}
			showAll();
		}
	};
}

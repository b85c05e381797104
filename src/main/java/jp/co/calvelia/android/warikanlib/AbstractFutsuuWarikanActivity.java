/*
 * Splits a bill. The user enters a head count, a count of people who get a discount, and a total,
 * and chooses a discount rate and a rounding unit. The screen then shows what each group pays. All
 * three entry buttons open one shared number-pad dialog; numInputTarget records which button
 * opened it, so the OK listener writes the value to the matching FutsuuWarikan setter. Money is
 * held in calc as integers scaled by currency.multi and divided by it for display. Every change
 * calls showAll, which reruns calc.calc() and shows either a prompt or the results.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

/** 割り勘画面 */
public abstract class AbstractFutsuuWarikanActivity extends AdActivity {
	private NumPadView numPad;

	private Settings.Currency currency;

	private Button ninzuuButton;
	private Button nebikiNinzuuButton;
	private Button sougakuButton;

	/**
	 * Set by each button's click before the dialog opens, and compared by identity in the OK
	 * listener.
	 */
	private Button numInputTarget;	//	数値入力の対象ボタン

	/**
	 * Holds every input; results are read from it only after calc() runs in showAll.
	 */
	private FutsuuWarikan calc = new FutsuuWarikan();

	private AlertDialog numPadDialog;


	private DialogInterface.OnClickListener onNumPadOkListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (numInputTarget == ninzuuButton) {
				// An empty pad (getNum null) counts as 0.
				calc.setNinzuu(numPad.getNum() == null ? 0 : numPad.getNum().intValue());
			}
			if (numInputTarget == nebikiNinzuuButton) {
				calc.setNebikiNinzuu(numPad.getNum() == null ? 0 : numPad.getNum().intValue());
			}
			if (numInputTarget == sougakuButton) {
				// The amount is scaled to an integer. For example, if multi were 100, an entry of
				// 12.34 would be stored as 1234; intValue drops anything left after the decimal
				// point.
				calc.setSougaku(numPad.getNum() == null ? 0 :
					numPad.getNum().multiply(new BigDecimal(currency.multi)).intValue());
			}

			showAll();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.futsuu_warikan);

		currency = Settings.getCurrency(this);

		initAd();

		//	数値キーパッドの設定
		View numPadView = LayoutInflater.from(this).inflate(R.layout.numpad, null);
		numPad = (NumPadView)numPadView.findViewById(R.id.NumPad);
		numPadDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.ninzuu)
			.setView(numPadView)
			.setPositiveButton(R.string.ok, onNumPadOkListner)
			.setNegativeButton(R.string.cancel, null)
			.create();
		numPad.setDialog(numPadDialog);

		//	人数エリアクリックの設定
		ninzuuButton = (Button)findViewById(R.id.Ninzuu);
		ninzuuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = ninzuuButton;
				// The shared dialog is retitled and its pad reconfigured for each target.
				numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
				numPad.setKeta(2, 0);
				// Clearing keeps the previous entry from carrying over into the new target.
				numPad.clear();
				numPadDialog.show();
			}
		});

		nebikiNinzuuButton = (Button)findViewById(R.id.NebikiNinzuu);
		nebikiNinzuuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = nebikiNinzuuButton;
				numPadDialog.setTitle(R.string.nebiki_ninzuu_nyuuryoku);
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
			}
		});

		//	割引率スピナー
		final int defaultNebikiRitsu = 3;
		Spinner nebikiRitsu = (Spinner)findViewById(R.id.NebikiRitsu);
		nebikiRitsu.setSelection(defaultNebikiRitsu);		// デフォルトの割引率を選択

		nebikiRitsu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int n = getResources().getIntArray(R.array.nebikivalues)[position];
				calc.setNebikiRitsu(n);
				showAll();
			}
			public void onNothingSelected(AdapterView<?> parent) {
				/* nop */
			}
		});

		//	総額エリアクリックの設定
		sougakuButton = (Button)findViewById(R.id.Sougaku);
		sougakuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = sougakuButton;
				numPadDialog.setTitle(R.string.kingaku_nyuuryoku);
				// The amount pad uses the currency's own keta settings instead of the 2, 0 used
				// for head counts.
				numPad.setKeta(currency.keta1, currency.keta2);
				numPad.clear();
				numPadDialog.show();
			}
		});

		//	端数スピナー
		Spinner marume = (Spinner)findViewById(R.id.Marume);
		marume.setAdapter(currency.createMarumeAdapter(this));
		marume.setSelection(currency.marumeDefault);		// デフォルトの端数処理を選択

		marume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The rounding unit is scaled by multi to match the stored total. For example, a
				// unit of 0.5 with multi 100 becomes 50.
				calc.setMarume((int)(currency.marume[position] * currency.multi));
				showAll();
			}
			public void onNothingSelected(AdapterView<?> parent) {
				/* nop */
			}
		});

		//	デフォルト設定
		calc.setMarume((int)(currency.marume[currency.marumeDefault] * currency.multi));

		showAll();
	}

	private void showAll() {
		View result = findViewById(R.id.Result);
		TextView message = (TextView)findViewById(R.id.Message);

		//	ボタン表示を更新
		calc.calc();
		// Buttons are refreshed from calc on every change, so they always reflect the values in
		// use.
		ninzuuButton.setText(String.format(getString(R.string.nin), calc.getNinzuu()));
		nebikiNinzuuButton.setText(String.format(getString(R.string.nin), calc.getNebikiNinzuu()));
		sougakuButton.setText(String.format(
			currency.format,
			calc.getSougaku() / currency.multi));

		//	計算結果の表示更新
		result.setVisibility(View.GONE);
		message.setVisibility(View.VISIBLE);
		// The checks run in order and the first one that matches shows its message and hides the
		// results. For example, a nonzero total with 3 people and 3 discounted people shows
		// alert_nebiki_ninzuu.
		if (calc.getSougaku() == 0) {
			message.setText(R.string.alert_input_money);
		} else if (calc.getNinzuu() == 0) {
			message.setText(R.string.alert_input_member);
		} else if (calc.getNinzuu() == 1) {
			message.setText(R.string.alert_member_2);
		} else if (calc.getNinzuu() <= calc.getNebikiNinzuu()) {
			message.setText(R.string.alert_nebiki_ninzuu);
		} else {
			result.setVisibility(View.VISIBLE);
			message.setVisibility(View.GONE);

			// 割り勘金額表示
			String format = getString(R.string.mei_no_shiharai);
			// Each format string takes a count; the two split groups and the discounted group each
			// get one line.
			CharSequence text = Html.fromHtml(String.format(format, calc.getNinzuu1()));	// 割り勘の人数を出す
			((TextView)findViewById(R.id.WarikanNinzuu1)).setText(text);
			text = Html.fromHtml(String.format(format, calc.getNinzuu2()));
			((TextView)findViewById(R.id.WarikanNinzuu2)).setText(text);
			// 割引金額表示
			format = getString(R.string.nebiki_no_shiharai);
			text = Html.fromHtml(String.format(format, calc.getNebikiNinzuu()));
			((TextView)findViewById(R.id.NebikiResult)).setText(text);
			((TextView)findViewById(R.id.WarikanKingaku1)).setText(String.format(
				currency.format, calc.getShiharai1() / currency.multi));
			((TextView)findViewById(R.id.WarikanKingaku2)).setText(String.format(
				currency.format, calc.getShiharai2() / currency.multi));
			((TextView)findViewById(R.id.NebikiKingaku)).setText(String.format(
				currency.format, calc.getNebikiShiharai() / currency.multi));
			// Rows whose group has zero people are hidden, so only groups that pay are listed.
			findViewById(R.id.WarikanRow1).setVisibility(calc.getNinzuu1() == 0 ? View.GONE : View.VISIBLE);
			findViewById(R.id.WarikanRow2).setVisibility(calc.getNinzuu2() == 0 ? View.GONE : View.VISIBLE);
			findViewById(R.id.NebikiRow).setVisibility(calc.getNebikiNinzuu() == 0 ? View.GONE : View.VISIBLE);
			((TextView)findViewById(R.id.WarikanGoukei)).setText(String.format(
				currency.format, calc.getSougakuShiharai() / currency.multi));
			((TextView)findViewById(R.id.Otsuri)).setText(String.format(
				currency.format, calc.getOtsuri() / currency.multi));
		}
	}
}

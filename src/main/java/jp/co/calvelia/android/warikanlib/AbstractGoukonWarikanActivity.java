/*
 * Drives a split-bill screen where three buttons share one numpad dialog to enter the Boy count,
 * the Girl count and the sougaku, and two spinners pick the Girl payment type and the marume
 * value. Every input is written into a GoukonWarikan instance, and showAll then recomputes it and
 * redraws the screen. Money is kept in the calculator as an int scaled by currency.multi and is
 * divided back by it for display. numInputTarget records which button opened the numpad, so the
 * shared OK listener knows which setter to call.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

public abstract class AbstractGoukonWarikanActivity extends AdActivity {
	/**
	 * Holds all inputs and results; every handler updates it and then calls showAll, which runs
	 * calc() before reading any getter.
	 */
	private GoukonWarikan calc = new GoukonWarikan();
	private Settings.Currency currency;
	private NumPadView numPad;
	private AlertDialog numPadDialog;
	/**
	 * Set by a button's click just before the dialog is shown, and compared by reference in
	 * onNumPadOkListner.
	 */
	private Button numInputTarget;
	private Button ninzuuBoyButton;
	private Button ninzuuGirlButton;
	private Button sougakuButton;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		final int DEFAULT_GIRL_SHIHARAI_TYPE = 1;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goukon_warikan);

		currency = Settings.getCurrency(this);

		initAd();

		// numpad
		{
			View numPadView = LayoutInflater.from(this).inflate(R.layout.numpad, null);
			numPad = (NumPadView) numPadView.findViewById(R.id.NumPad);
			
			// onNumPadOkListner is a field initializer, so it is already assigned when onCreate
			// runs and can be passed here.
			numPadDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.ninzuu)
				.setView(numPadView)
				.setPositiveButton(R.string.ok, onNumPadOkListner)
				.setNegativeButton(R.string.cancel, null)
				.create();
			numPad.setDialog(numPadDialog);
		}
		
		ninzuuBoyButton = (Button)findViewById(R.id.NinzuuBoy);
		ninzuuBoyButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				numInputTarget = ninzuuBoyButton;
				numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
				// One dialog and one pad serve all three buttons, so each opener resets the
				// target, title and keta limits and clears the pad; otherwise the previous entry
				// and limits would carry over.
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
				}});

		ninzuuGirlButton = (Button)findViewById(R.id.NinzuuGirl);
		ninzuuGirlButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				numInputTarget = ninzuuGirlButton;
				numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
				}});

		sougakuButton = (Button)findViewById(R.id.Sougaku);
		sougakuButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				numInputTarget = sougakuButton;
				numPadDialog.setTitle(R.string.kingaku_nyuuryoku);
				numPad.setKeta(currency.keta1, currency.keta2);
				numPad.clear();
				numPadDialog.show();
				}});


		{
			ArrayAdapter<String> girlShiharaiAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
			girlShiharaiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (String s: getResources().getStringArray(R.array.girlShiharaiType))
				girlShiharaiAdapter.add(s);
			// The adapter lists the girlShiharaiType array entries first, then one formatted entry
			// per currency.goukon amount; the selection listener below relies on this order.
			for (double d: currency.goukon)
				girlShiharaiAdapter.add(String.format(getString(R.string.pittari), String.format(currency.format, d)));

			Spinner girlShiharaiTypeSpinner = (Spinner) findViewById(R.id.GirlShiharaiType);
			girlShiharaiTypeSpinner.setAdapter(girlShiharaiAdapter);
			girlShiharaiTypeSpinner.setSelection(DEFAULT_GIRL_SHIHARAI_TYPE);
			girlShiharaiTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Positions 0 and 1 go to setGirlShiharaiType unchanged, and later positions
					// map to a goukon amount scaled by multi, so position 3 gives (int)(goukon[1]
					// * multi). The offset of 2 assumes girlShiharaiType has exactly two entries.
					if (position == 0 || position == 1)
						calc.setGirlShiharaiType(position);
					else
						calc.setGirlShiharaiType((int)(currency.goukon[position - 2] * currency.multi));
					showAll();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
		{
			Spinner marumeSpinner = (Spinner) findViewById(R.id.Marume);
			marumeSpinner.setAdapter(currency.createMarumeAdapter(this));
			marumeSpinner.setSelection(currency.marumeDefault);
			marumeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The spinner position indexes currency.marume, so createMarumeAdapter must
					// list its entries in that same order.
					calc.setMarume((int) (currency.marume[position] * currency.multi));
					showAll();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}

		
		// Seeds the calculator with the same choices the spinners got from setSelection, so the
		// first showAll sees matching state whether or not the spinner listeners have fired yet.
		calc.setGirlShiharaiType(DEFAULT_GIRL_SHIHARAI_TYPE);
		calc.setMarume((int) (currency.marume[currency.marumeDefault] * currency.multi));

		showAll();
	}

	private DialogInterface.OnClickListener onNumPadOkListner = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// An empty pad (getNum null) stores 0. For sougaku the entry is multiplied by multi
			// before intValue, which truncates any leftover fraction; with a multi of 100, 12.34
			// is stored as 1234.
			if (numInputTarget == ninzuuBoyButton)
				calc.setNinzuuBoy(numPad.getNum() == null ? 0 : numPad.getNum().intValue());
			if (numInputTarget == ninzuuGirlButton)
				calc.setNinzuuGirl(numPad.getNum() == null ? 0 : numPad.getNum().intValue());
			if (numInputTarget == sougakuButton)
				calc.setSougaku(numPad.getNum() == null ? 0 : numPad.getNum().multiply(new BigDecimal(currency.multi)).intValue());
			showAll();
		}};

	/**
	 * Checks run in this order, and the first one that fails shows its message and keeps Result
	 * hidden: fewer than 2 Boy, fewer than 2 Girl, sougaku 0, then a Girl share above a Boy share,
	 * where Boy2 counts only when it has members.
	 */
	private void showAll() {
		TextView messageView = (TextView) findViewById(R.id.Message);
		calc.calc();

		ninzuuBoyButton.setText(String.format(getString(R.string.danshi), calc.getNinzuuBoy()));
		ninzuuGirlButton.setText(String.format(getString(R.string.joshi),  calc.getNinzuuGirl()));
		sougakuButton.setText(String.format(currency.format, calc.getSougaku() / currency.multi));

		findViewById(R.id.Result).setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);

		if (calc.getNinzuuBoy() < 2)
			messageView.setText(R.string.alert_danshi);
		else if (calc.getNinzuuGirl() < 2)
			messageView.setText(R.string.alert_joshi);
		else if (calc.getSougaku() == 0)
			messageView.setText(R.string.alert_input_money);
		else if (calc.getShiharaiGirl() > calc.getShiharaiBoy1()
				|| (calc.getShiharaiGirl() > calc.getShiharaiBoy2()
						&& calc.getNinzuuBoy2() > 0)
				)
			messageView.setText(R.string.alert_danshi_joshi);
		else {
			findViewById(R.id.Result).setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
			String ninzuuFormat = getString(R.string.mei_no_danshi_no_shiharai);
			String n1 = String.format(ninzuuFormat, calc.getNinzuuBoy1());
			String n2 = String.format(ninzuuFormat, calc.getNinzuuBoy2());
			Spanned ninzuu1Text = Html.fromHtml(n1);
			Spanned ninzuu2Text = Html.fromHtml(n2);
			((TextView) findViewById(R.id.NinzuuBoy1)).setText(ninzuu1Text);
			((TextView) findViewById(R.id.NinzuuBoy2)).setText(ninzuu2Text);
			// When one Boy group is empty, only BoyRow0 is shown below, so ShiharaiBoy0 gets the
			// share of whichever group has members. When both groups have members, that row is
			// hidden and the later assignment wins.
			if (calc.getNinzuuBoy1() != 0)
				((TextView) findViewById(R.id.ShiharaiBoy0)).setText(String.format(currency.format, calc.getShiharaiBoy1() / currency.multi));
			if (calc.getNinzuuBoy2() != 0)
				((TextView) findViewById(R.id.ShiharaiBoy0)).setText(String.format(currency.format, calc.getShiharaiBoy2() / currency.multi));
			((TextView) findViewById(R.id.ShiharaiBoy1)).setText(String.format(currency.format, calc.getShiharaiBoy1() / currency.multi));
			((TextView) findViewById(R.id.ShiharaiBoy2)).setText(String.format(currency.format, calc.getShiharaiBoy2() / currency.multi));
			((TextView) findViewById(R.id.ShiharaiGirl)).setText(String.format(currency.format, calc.getShiharaiGirl() / currency.multi));
			((TextView) findViewById(R.id.WarikanGoukei)).setText(String.format(currency.format, calc.getSougakuShiharai() / currency.multi));
			((TextView) findViewById(R.id.Otsuri)).setText(String.format(currency.format, calc.getOtsuri() / currency.multi));
			
			if (calc.getNinzuuBoy1() == 0 || calc.getNinzuuBoy2() == 0) {
				findViewById(R.id.BoyRow0).setVisibility(View.VISIBLE);
				findViewById(R.id.BoyRow1).setVisibility(View.GONE);
				findViewById(R.id.BoyRow2).setVisibility(View.GONE);
			}
			else {
				findViewById(R.id.BoyRow0).setVisibility(View.GONE);
				findViewById(R.id.BoyRow1).setVisibility(View.VISIBLE);
				findViewById(R.id.BoyRow2).setVisibility(View.VISIBLE);
			}
		}
	}
}

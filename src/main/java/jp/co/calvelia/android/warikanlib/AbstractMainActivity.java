/*
 * Main menu screen where each button starts an activity whose class a subclass supplies through
 * the four abstract getters. The Currency button opens a picker, saves the chosen currency through
 * Settings and shows it on that button's label. The Atari and Hazure buttons open the same
 * activity and differ only in the mode extra.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public abstract class AbstractMainActivity extends Activity {
	protected abstract Class<?> getFutsuuWarikanActivity();
	protected abstract Class<?> getGoukonWarikanActivity();
	protected abstract Class<?> getSyachouWarikanActivity();
	protected abstract Class<?> getAtariWarikanActivity();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		findViewById(R.id.FutsuuWarikan).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbstractMainActivity.this, getFutsuuWarikanActivity());
				startActivity(intent);
			}});
		findViewById(R.id.GoukonWarikan).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbstractMainActivity.this, getGoukonWarikanActivity());
				startActivity(intent);
			}});
		findViewById(R.id.SyachouWarikan).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbstractMainActivity.this, getSyachouWarikanActivity());
				startActivity(intent);
			}});
		findViewById(R.id.AtariWarikan).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbstractMainActivity.this, getAtariWarikanActivity());
				intent.putExtra("mode", AtariWarikan.MODE_ATARI);
				startActivity(intent);
			}});
		findViewById(R.id.HazureWarikan).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbstractMainActivity.this, getAtariWarikanActivity());
				intent.putExtra("mode", AtariWarikan.MODE_HAZURE);
				startActivity(intent);
			}});

		findViewById(R.id.Currency).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showSelectCurrencyDialog();
				}});
		
		// Fills the Currency label at start; after that it is refreshed only when a currency is
		// picked.
		showCurrency();
		}

	private DialogInterface.OnClickListener onSelectCurrency = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the index of the tapped row in the currencies array. It is saved at once,
			// the dialog is closed and the label is redrawn from the new Settings.getCurrency
			// result.
			Settings.saveCurrency(AbstractMainActivity.this, which);
			dialog.dismiss();
			showCurrency();
		}};

	private void showSelectCurrencyDialog() {
		String[] currencyNames = getResources().getStringArray(R.array.currencies);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("通貨を選択してください")
			.setSingleChoiceItems(currencyNames, Settings.getCurrencyNum(this), onSelectCurrency)
			;
		builder.create().show();
	}

	private void showCurrency() {
		Settings.Currency currency = Settings.getCurrency(this);
		String currencyFormat = getString(R.string.change_currency);
		// change_currency is a format string with one slot for the currency name, and it goes
		// through Html.fromHtml, so it may hold markup.
		String currencyText = String.format(currencyFormat, currency.name);
		Spanned text = Html.fromHtml(currencyText);
		((TextView) findViewById(R.id.Currency)).setText(text);
	}
}

/*
 * Shows the split computed from the SyachouWarikan that the input screen sent in the Intent. Two
 * buttons step the model's tsuika value down or up, and each press reruns init. init calls calc()
 * on the model, writes every amount scaled back by currency.multi, then uses showResult to hide or
 * show each group's rows. Ad setup comes from initAd, inherited from AdActivity, and runs right
 * after the layout is set.
 */
package jp.co.calvelia.android.warikanlib;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public abstract class AbstractSyachouWarikanResultActivity extends AdActivity {
	private SyachouWarikan calc;

	private Settings.Currency currency;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.syachou_warikan_result);

		currency = Settings.getCurrency(this);
		initAd();

		// Reads the model written under "calc" by the input screen. All later button presses
		// modify this one instance.
		calc = (SyachouWarikan) getIntent().getSerializableExtra("calc");

		Button reCulcUp = (Button) this.findViewById(R.id.ReCalcUp);
		Button reCulcDown = (Button) this.findViewById(R.id.ReCalcDown);
		// ReCalcUp calls decrementTsuika and ReCalcDown calls incrementTsuika. Each press then
		// recomputes everything through init.
		reCulcUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calc.decrementTsuika();
				init();
			}
		});
		reCulcDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calc.incrementTsuika();
				init();
			}
		});

		init();
	}

	private void init() {
		// calc() must run first, because every getter below reads the results it produces.
		calc.calc();

		((TextView) this.findViewById(R.id.SyachouShiharai1)).setText(String.format(
				currency.format, calc.getSyachouShiharai1() / currency.multi));
		((TextView) this.findViewById(R.id.SyachouShiharai2)).setText(String.format(
				currency.format, calc.getSyachouShiharai2() / currency.multi));
		((TextView) this.findViewById(R.id.BuchouShiharai1)).setText(String.format(
				currency.format, calc.getBuchouShiharai1() / currency.multi));
		((TextView) this.findViewById(R.id.BuchouShiharai2)).setText(String.format(
				currency.format, calc.getBuchouShiharai2() / currency.multi));
		((TextView) this.findViewById(R.id.HirashainShiharai1)).setText(String.format(
				currency.format, calc.getHirashainShiharai1() / currency.multi));
		((TextView) this.findViewById(R.id.HirashainShiharai2)).setText(String.format(
				currency.format, calc.getHirashainShiharai2() / currency.multi));
		((TextView) this.findViewById(R.id.ShiharaiSougaku)).setText(String.format(
				currency.format, calc.getSougakuShiharai() / currency.multi));
		((TextView) this.findViewById(R.id.Otsuri)).setText(String.format(
				currency.format, calc.getOtsuri() / currency.multi));

		// The three calls differ only in the group count, the two amounts and the view ids of that
		// group's rows and label.
		showResult(calc.getSyachouNinzuu(), calc.getSyachouShiharai1(), calc
				.getSyachouShiharai2(), R.id.Syachou1Row, R.id.Syachou2Row,
				R.id.Syachou1, R.string.syachou);
		showResult(calc.getBuchouNinzuu(), calc.getBuchouShiharai1(), calc
				.getBuchouShiharai2(), R.id.Buchou1Row, R.id.Buchou2Row, R.id.Buchou1,
				R.string.buchou);
		showResult(calc.getHirasyainNinzuu(), calc.getHirashainShiharai1(), calc
				.getHirashainShiharai2(), R.id.Hirasyain1Row, R.id.Hirasyain2Row,
				R.id.Hirasyain1, R.string.hirasyain);
	}

	/**
	 * Hides both rows of a group with no members. Shows only the first row when everyone in the
	 * group pays the same or the group has one person, and then sets its label to the group name
	 * resource. Otherwise both rows are shown.
	 */
	private void showResult(int ninzuu, int shiharai1, int shiharai2, int row1id,
			int row2id, int id1, int text) {
		if (ninzuu == 0) {
			this.findViewById(row1id).setVisibility(View.GONE);
			this.findViewById(row2id).setVisibility(View.GONE);
		}
		else {
			this.findViewById(row1id).setVisibility(View.VISIBLE);
			if (shiharai1 == shiharai2 || ninzuu == 1) {
				this.findViewById(row2id).setVisibility(View.GONE);
				((TextView) this.findViewById(id1)).setText(text);
			}
			else {
				this.findViewById(row2id).setVisibility(View.VISIBLE);
			}
		}
	}
}

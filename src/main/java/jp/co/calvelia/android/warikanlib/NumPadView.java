/*
 * A calculator-style keypad view built as a table: one display row over four rows of digit,
 * operator, C, BS and = buttons, all wired to a single listener that branches on the button's
 * label. The listener edits the entry string, folds it into an accumulator on +, - and =, and
 * redraws the display with thousands separators after each accepted key. setKeta bounds the
 * integer and fraction digits accepted, and setDialog lets out-of-range results disable the
 * dialog's OK button. Callers read the entry with getNum and reset it with clear.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * テンキービュー
 *
 */
public class NumPadView extends TableLayout
{
	/**
	 * 演算子種別
	 *
	 */
	private static enum Operation
	{
		/**
		 * NONE makes the next operator or = just load the entry into the accumulator.
		 */
		NONE,
		PLUS,
		MINUS
	};

	/**
	 * WRAP
	 */
	private final int WC = LayoutParams.WRAP_CONTENT;

	/**
	 * FILL
	 */
	private final int FP = LayoutParams.FILL_PARENT;

	/**
	 * キーパッド上の表示文字列
	 */
	private String str = "";

	/**
	 * 整数部桁数
	 */
	private int keta1 = 3;

	/**
	 * 小数部桁数
	 */
	private int keta2 = 0;

	/**
	 * キーパッド上の金額数値
	 */
	private double num = 0;

	/**
	 * 計算フラグ
	 */
	private int calcFlag = 0;

	/**
	 * エラーフラグ
	 */
	private int errFlag = 0;

	/**
	 * 演算子
	 */
	private Operation operation = Operation.NONE;

	/**
	 * 金額ビュー
	 */
	private TextView amountView;

	/**
	 * 呼び出し元ダイアログ
	 */
	private AlertDialog dialog;

	/**
	 * ボタン押下時の動作を定義する。
	 */
	private OnClickListener numPadClickListner = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// All buttons share this listener, so the label alone selects the branch; the ifs
			// below are not exclusive, but each label matches only one of them.
			String button = ((Button) v).getText().toString();
			if ("BS".equals(button))
			{
				// Backspace on an empty entry returns before the display is redrawn.
				if ("".equals(str))
				{
					return;
				}
				// In error, a two-character negative value such as "-5" is cleared whole instead of
				// leaving "-", and OK is re-enabled.
				if (errFlag == 1 && str.length() - 1 == 1 && str.startsWith("-"))
				{
					str = "";
					errFlag = 0;
					if (dialog != null)
					{
						dialog.getButton(DialogInterface.BUTTON_POSITIVE)
								.setEnabled(true);
					}
				}
				else
				{
					str = str.substring(0, str.length() - 1);
				}
			}

			if ("0".equals(button)
					|| "1".equals(button)
					|| "2".equals(button)
					|| "3".equals(button)
					|| "4".equals(button)
					|| "5".equals(button)
					|| "6".equals(button)
					|| "7".equals(button)
					|| "8".equals(button)
					|| "9".equals(button))
			{
				// After C or an operator, the next digit starts a fresh entry instead of
				// appending, and a refused result's error is cleared.
				if (calcFlag == 1)
				{
					str = "";
					calcFlag = 0;
					errFlag = 0;
					if (dialog != null)
					{
						dialog.getButton(DialogInterface.BUTTON_POSITIVE)
								.setEnabled(true);
					}
				}
				// A lone 0 is replaced rather than extended, so pressing 7 after 0 gives 7, not
				// 07.
				String tmp = "0".equals(NumPadView.this.str) ? button
						: NumPadView.this.str + button;
				int dot = tmp.indexOf(".");
				String s1 = dot == -1 ? tmp : tmp.substring(0, dot);
				String s2 = dot == -1 ? "" : tmp.substring(dot + 1, tmp.length());
				// With keta1 at 3, pressing 9 after 999 makes 9999 and is ignored; the return also
				// skips the redraw.
				if (s1.length() > keta1
						|| s2.length() > keta2)
				{
					// 桁数超過時は入力を受け付けない
					return;
				}
				if (dot == -1)
				{
					str = s1;
				}
				else
				{
					str = s1 + "." + s2;
				}
			}

			if (".".equals(button))
			{
				// With no fraction digits allowed the dot key does nothing; an empty entry becomes
				// 0. and a second dot is refused.
				if (keta2 == 0)
				{
					return;
				}

				if ("".equals(str))
				{
					str = "0";
				}
				int dot = str.indexOf(".");
				if (dot >= 0)
				{
					return;
				}
				str = str + ".";
			}

			// C sets calcFlag so the next digit replaces the shown 0, and it re-enables the OK
			// button.
			if ("C".equals(button))
			{
				str = "0";
				num = 0;
				operation = Operation.NONE;
				calcFlag = 1;
				errFlag = 0;
				if (dialog != null)
				{
					dialog.getButton(DialogInterface.BUTTON_POSITIVE)
							.setEnabled(true);
				}
			}

			if ("+".equals(button))
			{
				if ("".equals(str))
				{
					str = "0";
				}
				// A pending operator is applied only when a new number was typed after it
				// (calcFlag 0), so pressing + twice reloads the shown value instead of adding it
				// again. For 12 + 5 =, the first + loads 12 and = adds 5 to give 17.
				if (operation == Operation.PLUS && calcFlag == 0)
				{
					num += Double.valueOf(str);
				}
				else if (operation == Operation.MINUS && calcFlag == 0)
				{
					num -= Double.valueOf(str);
				}
				else
				{
					num = Double.valueOf(str);
				}
				// chkMinMax flags the running result before it is shown, so the colour chosen
				// below reflects it.
				chkMinMax(num);
				str = getStrNum(num);
				operation = Operation.PLUS;
				calcFlag = 1;
			}

			if ("-".equals(button))
			{
				if ("".equals(str))
				{
					str = "0";
				}
				// Same folding as for +; only the stored operator differs.
				if (operation == Operation.PLUS && calcFlag == 0)
				{
					num += Double.valueOf(str);
				}
				else if (operation == Operation.MINUS && calcFlag == 0)
				{
					num -= Double.valueOf(str);
				}
				else
				{
					num = Double.valueOf(str);
				}
				chkMinMax(num);
				str = getStrNum(num);
				operation = Operation.MINUS;
				calcFlag = 1;
			}

			if ("=".equals(button))
			{
				if ("".equals(str))
				{
					str = "0";
				}
				if (operation == Operation.PLUS && calcFlag == 0)
				{
					num += Double.valueOf(str);
				}
				else if (operation == Operation.MINUS && calcFlag == 0)
				{
					num -= Double.valueOf(str);
				}
				else
				{
					num = Double.valueOf(str);
				}
				chkMinMax(num);
				str = getStrNum(num);
				// = clears the accumulator and operator but leaves the result in str, so getNum
				// returns it and the next digit starts over.
				num = 0;
				operation = Operation.NONE;
				calcFlag = 1;
			}

			int dot = str.indexOf(".");
			String s1 = dot == -1 ? str : str.substring(0, dot);
			String s2 = dot == -1 ? "" : str.substring(dot + 1, str.length());
			// The integer part is grouped by thousands, so 1234567 shows as 1,234,567; the
			// fraction part is shown as typed.
			s1 = (s1.length() > 0) ? String.format("%1$,3d", Integer.valueOf(s1))
									.trim()
					: s1;

			if (dot == -1)
			{
				amountView.setText(s1);
			}
			else
			{
				amountView.setText(s1 + "." + s2);
			}

			if ("+".equals(button)
					|| "-".equals(button)
					|| "=".equals(button)
					|| "BS".equals(button))
			{
				// The error colour is kept only after keys that go through a result or backspace;
				// any other key redraws in the normal colour.
				if (errFlag == 1)
				{
					amountView.setTextColor(getResources().getColor(
							R.color.numerror));
				}
				else
				{
					amountView.setTextColor(getResources().getColor(
							R.color.numcolor));
				}
			}
			else
			{
				amountView.setTextColor(getResources().getColor(R.color.numcolor));
			}
		}

	};

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 */
	public NumPadView(Context context)
	{
		super(context);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @param attrs
	 *            属性
	 */
	public NumPadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Only this constructor builds the display and the buttons.
		init(context, attrs);
	}

	/**
	 * 初期化処理
	 *
	 * @param context
	 *            コンテキスト
	 * @param attrs
	 *            属性
	 */
	private void init(Context context, AttributeSet attrs)
	{
		TableRow.LayoutParams lp = new TableRow.LayoutParams();
		lp.width = dip(70);
		lp.height = dip(60);

		amountView = new TextView(context, attrs);
		// Shown until the first key press redraws the display.
		amountView.setText("999,999,999");
		amountView.setTextSize(40);
		amountView.setPadding(dip(10), 0, dip(10), 0);
		amountView.setGravity(Gravity.CENTER);
		TableRow.LayoutParams rowLayout1 = new TableRow.LayoutParams();
		rowLayout1.height = dip(60);
		// The display spans all four button columns.
		rowLayout1.span = 4;
		TableRow tableRow1 = new TableRow(context, attrs);
		tableRow1.addView(amountView, rowLayout1);

		TableRow tableRow2 = new TableRow(context, attrs);
		tableRow2.addView(createNumButton(context, attrs, "1"), lp);
		tableRow2.addView(createNumButton(context, attrs, "2"), lp);
		tableRow2.addView(createNumButton(context, attrs, "3"), lp);
		tableRow2.addView(createNumButton(context, attrs, "C"), lp);

		TableRow tableRow3 = new TableRow(context, attrs);
		tableRow3.addView(createNumButton(context, attrs, "4"), lp);
		tableRow3.addView(createNumButton(context, attrs, "5"), lp);
		tableRow3.addView(createNumButton(context, attrs, "6"), lp);
		tableRow3.addView(createNumButton(context, attrs, "+"), lp);

		TableRow tableRow4 = new TableRow(context, attrs);
		tableRow4.addView(createNumButton(context, attrs, "7"), lp);
		tableRow4.addView(createNumButton(context, attrs, "8"), lp);
		tableRow4.addView(createNumButton(context, attrs, "9"), lp);
		tableRow4.addView(createNumButton(context, attrs, "-"), lp);

		TableRow tableRow5 = new TableRow(context, attrs);
		tableRow5.addView(createNumButton(context, attrs, "0"), lp);
		tableRow5.addView(createNumButton(context, attrs, "."), lp);
		tableRow5.addView(createNumButton(context, attrs, "BS"), lp);
		tableRow5.addView(createNumButton(context, attrs, "="), lp);

		this.addView(tableRow1, new TableLayout.LayoutParams(FP, WC));
		this.addView(tableRow2, new TableLayout.LayoutParams(FP, WC));
		this.addView(tableRow3, new TableLayout.LayoutParams(FP, WC));
		this.addView(tableRow4, new TableLayout.LayoutParams(FP, WC));
		this.addView(tableRow5, new TableLayout.LayoutParams(FP, WC));

	}

	/**
	 * ボタン生成
	 */
	private Button createNumButton(Context context, AttributeSet attrs,
			String text)
	{
		Button button = new Button(context, attrs);
		button.setText(text);
		button.setOnClickListener(numPadClickListner);
		button.setTextSize(20);
		return button;
	}

	/**
	 * ピクセル変換処理
	 *
	 * @param dipvalue
	 *            dip値
	 * @return ピクセル値
	 */
	private int dip(float dipvalue)
	{
		// Truncates density times dip; with density 2.0, dip(70) is 140 pixels.
		return (int) (getContext().getResources().getDisplayMetrics().density * dipvalue);
	}

	/**
	 * 文字列数値取得処理
	 *
	 * @param num
	 *            数値
	 * @return 文字列数値
	 */
	private String getStrNum(double num)
	{
		String rtn;
		// Without fraction digits the value is cut toward zero, so 17.9 becomes 17.
		if (keta2 == 0)
		{
			rtn = String.valueOf((int) num);
		}
		else
		{
			// Rounds half up to two places whatever keta2 is, then drops trailing zeros: 12.345
			// gives 12.35, 10.5 stays 10.5, and 3.0 gives 3.
			String strNum = new BigDecimal(String.valueOf(num))
					.setScale(2, BigDecimal.ROUND_HALF_UP)
					.stripTrailingZeros().toPlainString();
			int dot = strNum.indexOf(".");
			String s1 = dot == -1 ? strNum : strNum.substring(0, dot);
			String s2 = dot == -1 ? "" : strNum.substring(dot + 1, strNum.length());

			if (dot == -1 || Integer.valueOf(s2) == 0)
			{
				rtn = s1;
			}
			else
			{
				rtn = s1 + "." + s2;
			}
		}
		return rtn;
	}

	/**
	 * 最大値、最小値エラーチェック処理
	 *
	 * @param num
	 *            数値
	 */
	private void chkMinMax(double num)
	{
		String strMaxNum = "";
		if (keta2 == 0)
		{
			// The maximum is keta1 nines, plus a dot and keta2 nines when fractions are allowed:
			// keta1 3 and keta2 2 give 999.99.
			for (int i = 0; i < keta1; i++)
			{
				strMaxNum += "9";
			}
		}
		else
		{
			for (int i = 0; i < keta1; i++)
			{
				strMaxNum += "9";
			}
			strMaxNum += ".";
			for (int i = 0; i < keta2; i++)
			{
				strMaxNum += "9";
			}
		}

		// Clears any earlier error and re-enables OK first, so only the current value decides the
		// state.
		errFlag = 0;
		if (dialog != null)
		{
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		}

		// A negative result and a value above the maximum both set errFlag and disable OK while a
		// dialog is attached.
		if (num < 0)
		{
			if (dialog != null)
			{
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
			errFlag = 1;
		}
		if (num > Double.valueOf(strMaxNum))
		{
			if (dialog != null)
			{
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
			errFlag = 1;
		}
	}

	/**
	 * 桁数設定
	 *
	 * @param keta1
	 *            整数部桁数
	 * @param keta2
	 *            小数部桁数
	 */
	public void setKeta(int keta1, int keta2)
	{
		// Affects only later key presses; the current entry is not trimmed to the new limits.
		this.keta1 = keta1;
		this.keta2 = keta2;
	}

	/**
	 * ダイアログ設定
	 *
	 * @param dialog
	 *            ダイアログ
	 */
	public void setDialog(AlertDialog dialog)
	{
		// May stay null; every OK-button toggle checks for that.
		this.dialog = dialog;
	}

	/**
	 * 数値取得
	 *
	 * @return 数値
	 */
	public BigDecimal getNum()
	{
		// Returns null after clear or once the entry has been backspaced to empty.
		return "".equals(str) ? null : new BigDecimal(str);
	}

	/**
	 * クリア処理
	 */
	public void clear()
	{
		// Only the entry and display are reset; num, operation and the flags keep their values.
		str = "";
		amountView.setText("");
	}
}

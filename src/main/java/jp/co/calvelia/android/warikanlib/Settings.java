/*
 * Works out the selected currency index, either the one saved in private preferences or one picked
 * from the default locale, and builds a Currency from resource arrays at that index plus a fixed
 * table chosen by its pattern value. getCurrency calls getCurrencyNum. saveCurrency writes the
 * same key that getCurrencyNum reads, so a saved index replaces the locale choice from then on.
 */
package jp.co.calvelia.android.warikanlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import java.util.Locale;

public class Settings {
	private static final String PREFS = "warikan";
	private static final String PREF_CURRENCY = "currency";

	public static class Currency {
		public String name;
		public String format;
		public double[] marume;
		public int marumeDefault;
		public double[] goukon;
		public int keta1,keta2;
		public int pattern;
		public double multi;

		/**
		 * Formats each marume value with format into one spinner entry, in array order, so entry
		 * positions match marume indices such as marumeDefault. marume is only filled for patterns
		 * 1 and 2.
		 */
		public ArrayAdapter<String> createMarumeAdapter(Context context){
			ArrayAdapter<String> marumeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
			marumeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			for(double d : marume){
				marumeAdapter.add(String.format(format, d));
			}

			return marumeAdapter;
		}
	}

	public static Currency getCurrency(Context context){
		int n = getCurrencyNum(context);

		Currency ret = new Currency();
		ret.name = context.getResources().getStringArray(R.array.currencies)[n];
		ret.format = context.getResources().getStringArray(R.array.currency_formats)[n];
		ret.pattern = context.getResources().getIntArray(R.array.currency_patterns)[n];
		// Patterns other than 1 and 2 leave marume and goukon null and keta1 and keta2 at 0.
		switch(ret.pattern){
		case 1:
			ret.keta1 = 6;
			ret.keta2 = 0;
			ret.marume = new double[]{1.0, 100, 500, 1000};
			ret.marumeDefault = 2;
			ret.goukon = new double[]{500.0, 1000, 1500, 2000, 2500, 3000};
			break;
		case 2:
			ret.keta1 = 4;
			ret.keta2 = 2;
			ret.marume = new double[]{1.0, 5.0, 10.0};
			ret.marumeDefault = 1;
			ret.goukon = new double[]{5.0,10.0,15.0,20.0,25.0,30.0};
			break;
		}

		// multi is 10 to the power keta2: 1 for pattern 1 and 100 for pattern 2.
		ret.multi = Math.pow(10.0, ret.keta2);

		return ret;
	}

	public static int getCurrencyNum(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int n = settings.getInt(PREF_CURRENCY, -1);

		// -1 means no index was ever saved. Locale.equals compares the whole locale, so ja_JP or
		// bare ja give 0, while ja with another country falls to the else branch, which also gives
		// 0.
		if ( n == -1){
			Locale locale = Locale.getDefault();
			if ( locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
				n = 0;
			}else if ( locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE)) {
				n = 1;
			}else if ( locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
				n = 3;
			}else if ( locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN)) {
				n = 4;
			}else{
				n = 0;
			}
		}

		return n;
	}

	public static void saveCurrency(Context context, int currency){
		SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = settings.edit();
		e.putInt(PREF_CURRENCY, currency);
		// commit writes synchronously, so a getCurrencyNum call right after sees the new index.
		e.commit();
	}
}

/*
 * A subclass calls initAd once its layout, which must hold a ViewGroup with id Ad, is set; the
 * banner is appended there.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.Activity;
import android.view.ViewGroup;

import adstub.AdBanner;

/**
 * 広告付きアクティビティ。レイアウトの Ad ビューに広告バナーを置く。
 */
public abstract class AdActivity extends Activity {
	protected void initAd() {
		((ViewGroup) findViewById(R.id.Ad)).addView(new AdBanner(this));
	}
}

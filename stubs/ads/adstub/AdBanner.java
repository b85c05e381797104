/*
 * A grey text strip saying 広告; no ad is loaded.
 */
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner: the network is not rebuilt. A plain grey strip that
 * says 広告, so the screens keep their ad space; it loads nothing.
 */
public class AdBanner extends TextView {
	public AdBanner(Context context) {
		super(context);
		setText("広告");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}

/*
 * Shows the outcome of an AtariWarikan calculation as a numbered list. onCreate reads calc and
 * mode from the intent, runs calcAtari or calcHazure, and gives calc.getShiharai() to an inner
 * ArrayAdapter. Each row shows the payment's getN value through the atari_number format string and
 * its amount scaled back by currency.multi. The message and amount are coloured by payment type.
 */
package jp.co.calvelia.android.warikanlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

abstract public class AbstractAtariWarikanResultActivity extends AdActivity {

	private Settings.Currency currency;
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.atari_warikan_result);
        
		currency = Settings.getCurrency(this);
		initAd();
		
		AtariWarikan calc = (AtariWarikan)getIntent().getSerializableExtra("calc");
		int mode = getIntent().getIntExtra("mode", AtariWarikan.MODE_ATARI);
		
		// mode picks the calculation, and it has to run before getShiharai is handed to the list.
		if ( mode == AtariWarikan.MODE_ATARI ) {
			calc.calcAtari();
		}else{
			calc.calcHazure();
		}
		
		ListView listView = (ListView)findViewById(R.id.ListView);
		listView.setAdapter(new Warikan2ResultAdapter(this, R.layout.atari_warikan_result_row, calc.getShiharai()));
		
    }
    

	
	class Warikan2ResultAdapter extends ArrayAdapter<AtariWarikan.Shiharai> {
		private List<AtariWarikan.Shiharai> list;
		private LayoutInflater inflater;

		public Warikan2ResultAdapter(Context context, int textViewResourceId,
				List<AtariWarikan.Shiharai> list) {
			super(context, textViewResourceId, list);
			this.list = list;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows keep their old values, so each text is set again below.
			if (v == null) {
				v = inflater.inflate(R.layout.atari_warikan_result_row, null);
			}
			AtariWarikan.Shiharai shiharai = list.get(position);
			
			TextView num = (TextView) v.findViewById(R.id.Num);
			TextView mess = (TextView) v.findViewById(R.id.Message);
			TextView gaku = (TextView) v.findViewById(R.id.Kingaku);
			
			// getN is inserted into the atari_number format string to label the row.
			num.setText(String.format(getString(R.string.atari_number), shiharai.getN()));
			gaku.setText(String.format(currency.format, shiharai.getKingaku() / currency.multi));
			// Atari rows are gold, Hazure and OoHazure rows are magenta, and any other type shows
			// a white amount with no message.
			switch(shiharai.getType()){
			case Atari:
				mess.setText(R.string.atari);
				mess.setTextColor(0xFFFFD700); // gold
				gaku.setTextColor(0xFFFFD700); // gold
				break;
			case Hazure:
			case OoHazure:
				mess.setText(R.string.hazure);
				mess.setTextColor(0xFFFF00FF); // magenta
				gaku.setTextColor(0xFFFF00FF); // magenta
				break;
			default:
				// A null text clears any message left over from a recycled row.
				mess.setText(null);
				gaku.setTextColor(Color.WHITE);
				break;
			}

			return v;
		}
	}


}

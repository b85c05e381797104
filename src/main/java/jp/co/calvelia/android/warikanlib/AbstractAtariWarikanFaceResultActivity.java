/*
 * Shows the outcome of an AtariWarikan calculation as a grid of faces. onCreate takes calc and
 * mode from the intent, runs calcAtari or calcHazure on it, and gives calc.getShiharai() to an
 * inner ArrayAdapter. For each position the adapter pairs the payment with the face bitmap at the
 * same index of the FaceList singleton. It sets the amount text and colours the message and amount
 * by payment type.
 */
package jp.co.calvelia.android.warikanlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

abstract public class AbstractAtariWarikanFaceResultActivity extends AdActivity {

	private Settings.Currency currency;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.atari_warikan_faceresult);

		currency = Settings.getCurrency(this);
		initAd();

		AtariWarikan calc = (AtariWarikan) getIntent().getSerializableExtra("calc");
		int mode = getIntent().getIntExtra("mode", AtariWarikan.MODE_ATARI);

		// The calculation has to run before getShiharai is read for the adapter below.
		if (mode == AtariWarikan.MODE_ATARI) {
			calc.calcAtari();
		} else {
			calc.calcHazure();
		}

		GridView gridView = (GridView) findViewById(R.id.GridView);
		gridView.setAdapter(new Warikan2FaceResultAdapter(this, R.layout.atari_warikan_faceresult_row, calc.getShiharai()));

	}

	class Warikan2FaceResultAdapter extends ArrayAdapter<AtariWarikan.Shiharai> {
		/**
		 * The list is kept locally so getView can index it directly.
		 */
		private List<AtariWarikan.Shiharai> list;
		private LayoutInflater inflater;

		public Warikan2FaceResultAdapter(Context context, int textViewResourceId, List<AtariWarikan.Shiharai> list) {
			super(context, textViewResourceId, list);
			this.list = list;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused, so every field it shows is set again below.
			if (v == null) {
				v = inflater.inflate(R.layout.atari_warikan_faceresult_row, null);
			}
			AtariWarikan.Shiharai shiharai = list.get(position);
			// The same position indexes both the payment list and FaceList. This relies on the
			// headcount having been set from FaceList's size.
			Bitmap face = FaceList.getInstance().getList().get(position);
			
			ImageView imageView = (ImageView) v.findViewById(R.id.FaceImage);
			TextView mess = (TextView) v.findViewById(R.id.Message);
			TextView gaku = (TextView) v.findViewById(R.id.Kingaku);

			imageView.setImageBitmap(face);
			// Dividing by currency.multi undoes the scaling applied when the amount was entered,
			// and currency.format renders the result.
			gaku.setText(String.format(currency.format, shiharai.getKingaku() / currency.multi));

			// Hazure and OoHazure share the same text and magenta colour; any other type gets a
			// blank message and a white amount.
			switch (shiharai.getType()) {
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
				mess.setText(" ");
				gaku.setTextColor(Color.WHITE);
				break;
			}

			return v;
		}
	}

}

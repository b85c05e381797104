/*
 * Collects the ninzuu, sougaku and taisyou ninzuu values for an AtariWarikan calculation, shows
 * warnings until they are consistent, and then hands the calculation to the alert screen. A single
 * numpad dialog serves all three buttons: each click handler records its button in numInputTarget,
 * sets the title and numPad.setKeta, clears the pad and shows the dialog. The dialog's OK listener
 * then writes the number into the matching calc field and calls showAll. The ninzuu can also come
 * from the face-detect activity through onActivityResult, which takes the size of FaceList's list.
 * Subclasses supply the target activity classes and the isKoreanVersion switch.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

public abstract class AbstractAtariWarikanActivity extends Activity {

	/**
	 * Read from the "mode" extra in onCreate; it picks the labels, the visible level row, the
	 * warning texts, and is forwarded to the alert activity.
	 */
	private int mode = AtariWarikan.MODE_ATARI; // 0:当たり割勘、1:はずれ割勘

	/**
	 * Request code passed to startActivityForResult for face detection and checked again in
	 * onActivityResult.
	 */
	private static final int REQUEST_FACE_DETECT = 1;

	private NumPadView numPad;
	private AlertDialog numPadDialog, ninzuuDialog;
	/**
	 * numInputTarget is compared by reference in onNumPadOkListner, so every path that shows
	 * numPadDialog must set it first.
	 */
	private Button numInputTarget, ninzuuButton, sougakuButton, taisyouNinzuuButton, calcButton;
	private TextView message;

	/**
	 * keta1 and keta2 configure the numpad for sougaku entry, multi scales the entered amount into
	 * the stored int and back for display, and format renders it.
	 */
	private Settings.Currency currency;

	private AtariWarikan calc = new AtariWarikan();

	abstract protected Class<?> getFaceDetectActivity();
	abstract protected Class<?> getAtariWarikanAlertActivity();
	/**
	 * When true, the ninzuu button opens the numpad directly and skips the choice dialog.
	 */
	abstract protected boolean isKoreanVersion();
	
	public void onCreate(Bundle savedInstanceState) {
		// mode is set before any listener or showAll can read it.
		mode = getIntent().getIntExtra("mode", AtariWarikan.MODE_ATARI);

		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.atari_warikan);

		currency = Settings.getCurrency(this);
		
		//----- numpad
		View numPadView = LayoutInflater.from(this).inflate(R.layout.numpad, null);
		numPad = (NumPadView)numPadView.findViewById(R.id.NumPad);
		numPadDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.ninzuu)
			.setView(numPadView)
			.setPositiveButton(R.string.ok, onNumPadOkListner)
			.setNegativeButton(R.string.cancel, null)
	    	.create();
		numPad.setDialog(numPadDialog);
		
		//----- ninzuudialog
		ninzuuDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.nyuuryoku_houhou)
			.setItems(R.array.ninzuu, onNinzuuOkListner)
			.setNegativeButton(R.string.cancel, null)
			.create();
		
		//----- ninzuu
		ninzuuButton = (Button)findViewById(R.id.Ninzuu);
		ninzuuButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// This branch repeats the "which == 0" path of onNinzuuOkListner.
				if(isKoreanVersion()){
					// 韓国は直接入力のみ。
					numInputTarget = ninzuuButton;
					numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
					numPad.setKeta(2, 0);
					// Clearing stops the previous field's entry from showing up as the new value.
					numPad.clear();
					numPadDialog.show();
				}else{
					ninzuuDialog.show();
				}
			}
		});
		
		//----- sougaku
		sougakuButton = (Button)findViewById(R.id.Sougaku);
		sougakuButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = sougakuButton;
				numPadDialog.setTitle(R.string.kingaku_nyuuryoku);
				// Unlike the two ninzuu entries, which pass (2, 0), the amount takes its setKeta
				// arguments from the currency settings.
				numPad.setKeta(currency.keta1, currency.keta2);
				numPad.clear();
				numPadDialog.show();
			}
		} );
		
		//----- atari ninzuu
		taisyouNinzuuButton = (Button)findViewById(R.id.TaisyouNinzuu);
		taisyouNinzuuButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				numInputTarget = taisyouNinzuuButton;
				if ( mode == AtariWarikan.MODE_ATARI ) {
					numPadDialog.setTitle(R.string.atari_ninzuu_nyuuryoku);
				} else {
					numPadDialog.setTitle(R.string.hazure_ninzuu_nyuuryoku);
				}
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
			}
		} );
		
		// Only one of the two level rows stays visible, and both spinners call the same
		// calc.setLevel, so whichever row is shown controls the level.
		if ( mode == AtariWarikan.MODE_ATARI ) {
			((TextView)findViewById(R.id.TaisyouNinzuuLabel)).setText(R.string.atari_ninzuu);
			findViewById(R.id.HazureLevelRow).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(R.id.TaisyouNinzuuLabel)).setText(R.string.hazure_ninzuu);
			findViewById(R.id.AtariLevelRow).setVisibility(View.GONE);
		}
		
		Spinner atariLevel = (Spinner)findViewById(R.id.AtariLevel);
		// Selection 1 matches the calc.setLevel(1) call made near the end of onCreate.
		atariLevel.setSelection(1);
		atariLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				calc.setLevel(position);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		Spinner hazureLevel = (Spinner)findViewById(R.id.HazureLevel);
		hazureLevel.setSelection(1);
		hazureLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				calc.setLevel(position);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//----- calc
		calcButton = (Button)findViewById(R.id.Calc);
        calcButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
				// The alert activity reads calc back with getSerializableExtra under the same
				// "calc" and "mode" keys.
				Intent intent = new Intent(AbstractAtariWarikanActivity.this, getAtariWarikanAlertActivity());
				intent.putExtra("calc", calc);
				intent.putExtra("mode", mode);
				startActivity(intent);
            }
        });
		
        //----- message
		message = (TextView) findViewById(R.id.Message);
		
		//---------------------------
		calc.setLevel(1);
		// Fills the three buttons from calc and decides whether the calc button or a warning is
		// shown.
		showAll();

	}
	
	/**
	 * call after face detect activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed face detection leaves ninzuu and its type unchanged.
		if ( requestCode == REQUEST_FACE_DETECT && resultCode == RESULT_OK ) {
			// NINZUU_FACEDETECT makes the alert activity send the user to the face result screen,
			// which lines up payments with FaceList by position.
			calc.setNinzuuType(AtariWarikan.NINZUU_FACEDETECT);
			calc.setNinzuu(FaceList.getInstance().getList().size());
			showAll();
		}
	}
	
	/**
	 * 人数入力ダイアログの選択時
	 */
	private DialogInterface.OnClickListener onNinzuuOkListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// which is the index of the tapped item in R.array.ninzuu; any other index does
			// nothing.
			if ( which == 0 ) {
				// kuti kara
				numInputTarget = ninzuuButton;
				numPadDialog.setTitle(R.string.ninzuu_nyuuryoku);
				numPad.setKeta(2, 0);
				numPad.clear();
				numPadDialog.show();
			} else if ( which == 1 ) {
				// kao sasi
				Intent intent = new Intent(AbstractAtariWarikanActivity.this, getFaceDetectActivity());
				startActivityForResult(intent, REQUEST_FACE_DETECT);
			}
		}
	};
	
	/**
	 * 数値入力時
	 */
	private DialogInterface.OnClickListener onNumPadOkListner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Each branch compares against a different button, so at most one runs; an empty pad
			// (getNum null) stores 0, which showAll then reports as missing input.
			if ( numInputTarget == ninzuuButton ) {
				calc.setNinzuuType(AtariWarikan.NINZUU_INPUT); // kuchi kara
				calc.setNinzuu(numPad.getNum() == null ? 0 : numPad.getNum().intValue());
			}
			if ( numInputTarget == sougakuButton ) {
				// The entered decimal is multiplied by currency.multi and truncated by intValue;
				// for example, with multi 100, an entry of 12.345 gives 1234.5 and is stored as
				// 1234.
				calc.setSougaku(numPad.getNum() == null ? 0 : numPad.getNum().multiply(new BigDecimal(currency.multi)).intValue());
			}
			if ( numInputTarget == taisyouNinzuuButton ) {
				calc.setTaisyouNinzuu(numPad.getNum() == null ? 0 : numPad.getNum().intValue());
			}
			showAll();
		}
	};

	private void showAll() {
		ninzuuButton.setText(String.format(getString(R.string.nin), calc.getNinzuu()));
		sougakuButton.setText(String.format(currency.format, calc.getSougaku() / currency.multi));
		taisyouNinzuuButton.setText(String.format(getString(R.string.nin), calc.getTaisyouNinzuu()));
		
		// Integer.MIN_VALUE marks "no warning". The checks run in order and the first match wins,
		// so the calc button appears only when ninzuu is neither 0 nor 1, sougaku is non-zero, and
		// taisyou ninzuu is non-zero and below ninzuu; for example, ninzuu 5 with taisyou ninzuu 5
		// shows the "ooi" warning.
		int mess = Integer.MIN_VALUE;
		if ( calc.getNinzuu() == 0 ) {
			mess = R.string.alert_input_member;
		} else if ( calc.getNinzuu() == 1 ) {
			mess = R.string.alert_member_2;
		} else if ( calc.getSougaku() == 0 ) {
			mess = R.string.alert_input_money;
		} else if ( calc.getTaisyouNinzuu() == 0 ) {
			if ( mode == AtariWarikan.MODE_ATARI ) {
				mess = R.string.alert_atari_ninzuu;
			} else{
				mess = R.string.alert_hazure_ninzuu;
			}
		} else if ( calc.getTaisyouNinzuu() >= calc.getNinzuu() ) {
			if ( mode == AtariWarikan.MODE_ATARI ) {
				mess = R.string.alert_atari_ninzuu_ooi;
			} else{
				mess = R.string.alert_hazure_ninzuu_ooi;
			}
		}
		if ( mess != Integer.MIN_VALUE ) {
			message.setText(mess);
			message.setVisibility(View.VISIBLE);
			calcButton.setVisibility(View.GONE);
		} else {
			message.setVisibility(View.GONE);
			calcButton.setVisibility(View.VISIBLE);
		}
	}

}

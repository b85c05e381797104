package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractAtariWarikanFaceResultActivity;

/**
 * あたりわりかん顔認識結果アクティビティクラス。
 */
public class AtariWarikanFaceResultActivity extends AbstractAtariWarikanFaceResultActivity {
}

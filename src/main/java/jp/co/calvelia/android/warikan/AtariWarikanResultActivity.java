package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractAtariWarikanResultActivity;

/**
 * あたりわりかん結果表示アクティビティクラス。
 */
public class AtariWarikanResultActivity extends AbstractAtariWarikanResultActivity {
}

package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractSyachouWarikanResultActivity;

/**
 * 社長わりかん結果表示アクティビティクラス。
 */
public class SyachouWarikanResultActivity extends AbstractSyachouWarikanResultActivity {

}

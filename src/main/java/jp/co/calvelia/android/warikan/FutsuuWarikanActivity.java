package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractFutsuuWarikanActivity;

/**
 * 通常わりかんアクティビティクラス。
 */
public class FutsuuWarikanActivity extends AbstractFutsuuWarikanActivity {
}

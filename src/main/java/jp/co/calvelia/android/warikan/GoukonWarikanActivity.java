package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractGoukonWarikanActivity;

/**
 * 合コンわりかんアクティビティクラス。
 */
public class GoukonWarikanActivity extends AbstractGoukonWarikanActivity {
}

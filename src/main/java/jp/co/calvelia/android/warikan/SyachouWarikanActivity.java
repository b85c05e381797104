/*
 * Points the library's Syachou base class at this package's result subclass, which is empty, so
 * result behavior comes wholly from the library.
 */
package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractSyachouWarikanActivity;

/**
 * 社長わりかんアクティビティクラス。
 */
public class SyachouWarikanActivity extends AbstractSyachouWarikanActivity {
    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractSyachouWarikanActivity#getSyachouWarikanResultActivity()
     */
    @Override
    protected Class<?> getSyachouWarikanResultActivity() {
	return SyachouWarikanResultActivity.class;
    }
}

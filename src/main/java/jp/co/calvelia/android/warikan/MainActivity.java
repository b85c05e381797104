/*
 * Binds the library main activity's four hooks to this package's mode activities, one class per
 * hook; each returns a class literal, so the calls have no order or shared state to respect.
 */
package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractMainActivity;

/**
 * メインアクティビティクラス。
 */
public class MainActivity extends AbstractMainActivity {
    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractMainActivity#getFutsuuWarikanActivity()
     */
    @Override
    protected Class<?> getFutsuuWarikanActivity() {
	// This Futsuu subclass is empty and inherits everything from the library.
	return FutsuuWarikanActivity.class;
    }

    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractMainActivity#getGoukonWarikanActivity()
     */
    @Override
    protected Class<?> getGoukonWarikanActivity() {
	return GoukonWarikanActivity.class;
    }

    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractMainActivity#getSyachouWarikanActivity()
     */
    @Override
    protected Class<?> getSyachouWarikanActivity() {
	// Unlike the Futsuu and Goukon subclasses, this one overrides a hook of its own.
	return SyachouWarikanActivity.class;
    }

    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractMainActivity#getAtariWarikanActivity()
     */
    @Override
    protected Class<?> getAtariWarikanActivity() {
	return AtariWarikanActivity.class;
    }
}

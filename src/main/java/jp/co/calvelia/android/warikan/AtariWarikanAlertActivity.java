/*
 * Maps the library's two result hooks to this package's subclasses, both of which declare no
 * members.
 */
package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractAtariWarikanAlertActivity;

/**
 * あたりわりかんアラートアクティビティクラス。
 */
public class AtariWarikanAlertActivity extends AbstractAtariWarikanAlertActivity {
    
    @Override
    protected Class<?> getAtariWarikanResultActivity() {
	return AtariWarikanResultActivity.class;
    }

    @Override
    protected Class<?> getAtariWarikanFaceResultActivity() {
	// Kept distinct from the plain result class returned above.
	return AtariWarikanFaceResultActivity.class;
    }
}

/*
 * Overrides the library base class's hooks so that it receives this package's concrete activity
 * classes; each hook returns a constant and holds no state.
 */
package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractAtariWarikanActivity;

/**
 * あたりわりかんアクティビティクラス。
 */
public class AtariWarikanActivity extends AbstractAtariWarikanActivity {
    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractAtariWarikanActivity#getAtariWarikanAlertActivity()
     */
    @Override
    protected Class<?> getAtariWarikanAlertActivity() {
	// Returns this package's alert subclass, not the library's abstract one.
	return AtariWarikanAlertActivity.class;
    }

    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractAtariWarikanActivity#getFaceDetectActivity()
     */
    @Override
    protected Class<?> getFaceDetectActivity() {
	// This face detection subclass declares no members of its own.
	return FaceDetectActivity.class;
    }

    /* (非 Javadoc)
     * @see jp.co.calvelia.android.warikanlib.AbstractAtariWarikanActivity#isKoreanVersion()
     */
    @Override
    protected boolean isKoreanVersion() {
	// Constant false; nothing is consulted.
	return false;
    }

}

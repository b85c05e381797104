package jp.co.calvelia.android.warikan;

import jp.co.calvelia.android.warikanlib.AbstractFaceDetectActivity;

/**
 * 顔検出アクティビティクラス。
 */
public class FaceDetectActivity extends AbstractFaceDetectActivity {
}

// Device stand-in for the Baidu face SDK's face-liveness base activity (the SDK is not served by
// any registry). Fed like FaceDetectActivity: the tester puts face.jpg in
// context.getExternalFilesDir(null); without it the capture reports Error_LivenessTimeout.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

public class FaceLivenessActivity extends FaceDetectActivity {

    /** The liveness check reports a liveness timeout when no face was captured. */
    @Override
    protected FaceStatusEnum timeoutStatus() {
        return FaceStatusEnum.Error_LivenessTimeout;
    }
}

/*
 * Extends the liveness screen to hand back the image stored under "bestImage0" as the "img" extra
 * with RESULT_OK once liveness completes. On a detection, liveness or general timeout it closes
 * without a result.
 */
package com.drarerex.esign.activity.face;

import android.content.Intent;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    @Override
    public void onDetectCompletion(FaceStatusEnum errorCode, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(errorCode, message, base64ImageMap);
        if (errorCode == FaceStatusEnum.OK && mIsCompletion) {
            // If the map has no "bestImage0" entry, get returns null and the extra carries null.
            String imgStr = base64ImageMap.get("bestImage0");
            Intent data = new Intent();
            data.putExtra("img", imgStr);
            setResult(RESULT_OK, data);
            finish();
        } else if (errorCode == FaceStatusEnum.Error_DetectTimeout ||
                errorCode == FaceStatusEnum.Error_LivenessTimeout ||
                errorCode == FaceStatusEnum.Error_Timeout) {
            finish();
        }
    }

}

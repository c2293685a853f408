/*
 * Extends the face detection screen so that, once detection succeeds, one captured base64 image
 * goes back to the caller as the "img" extra with RESULT_OK. On any of the three timeout statuses
 * the screen closes without setting a result.
 */
package com.drarerex.esign.activity.face;

import android.content.Intent;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;
import java.util.Iterator;

public class FaceDetectExpActivity extends FaceDetectActivity {

    @Override
    public void onDetectCompletion(FaceStatusEnum errorCode, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(errorCode, message, base64ImageMap);
        // Both the OK status and the inherited mIsCompletion flag must hold. Statuses other than
        // the three timeouts leave the screen open.
        if (errorCode == FaceStatusEnum.OK && mIsCompletion) {
            String imgStr = "";
            // 只取第一张图片
            for (Iterator<String> iter = base64ImageMap.keySet().iterator(); iter.hasNext(); ) {
                String key = iter.next();
                imgStr = base64ImageMap.get(key);
                break;
            }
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

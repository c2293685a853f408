package com.drarerex.esign.activity.face;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;
import java.util.Iterator;

public class FaceDetectExpActivity extends f.a.b.b.a.l.a {

    @Override
    public void a(FaceStatusEnum errorCode, String message, HashMap<String, String> base64ImageMap) {
        super.a(errorCode, message, base64ImageMap);
        if (errorCode == FaceStatusEnum.OK && t) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

package com.drarerex.esign.activity.face;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;

import f.a.b.b.a.l.b;

import java.util.HashMap;

public class FaceLivenessExpActivity extends b {

    @Override
    public void a(FaceStatusEnum errorCode, String message, HashMap<String, String> base64ImageMap) {
        super.a(errorCode, message, base64ImageMap);
        if (errorCode == FaceStatusEnum.OK && t) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

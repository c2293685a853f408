/*
 * Adds four top-level fields to the envelope; auFlag, telAuthModel and free are carried as
 * received and not interpreted in this class.
 */
package com.drarerex.esign.model;

/**
 * 人脸比对结果; 通过时 preCode 是发到手机的验证码前缀.
 */
public class FaceAuthInfo extends BaseBean<Object> {
    public boolean auFlag;
    public int telAuthModel;
    public boolean free;
    public String preCode;

    public boolean isAuFlag() {
        return auFlag;
    }

    public int getTelAuthModel() {
        return telAuthModel;
    }

    public boolean isFree() {
        return free;
    }

    public String getPreCode() {
        return preCode;
    }
}

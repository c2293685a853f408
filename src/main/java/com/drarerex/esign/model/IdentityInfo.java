/*
 * Adds recognition fields to the envelope: three ...Flag booleans beside head, plus the image hash
 * and the name and ID number that were read. The class holds no logic; each getter returns its
 * field as received.
 */
package com.drarerex.esign.model;

/**
 * 身份证识别结果: 人像面 (姓名, 身份证号) 或国徽面 (有效期), 以及图片的 hash.
 */
public class IdentityInfo extends BaseBean<Object> {
    public boolean head;
    public boolean nameFlag;
    public boolean idNumFlag;
    public boolean durationFlag;
    public String imgHash;
    public String realName;
    public String idNum;

    public boolean isHead() {
        return head;
    }

    public boolean isNameFlag() {
        return nameFlag;
    }

    public boolean isIdNumFlag() {
        return idNumFlag;
    }

    public boolean isDurationFlag() {
        return durationFlag;
    }

    public String getImgHash() {
        return imgHash;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNum() {
        return idNum;
    }
}

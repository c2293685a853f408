/*
 * Adds tel to the envelope; toString prints it with the inherited code and message for logs.
 */
package com.drarerex.esign.model;

/**
 * 手机号核验结果.
 */
public class PhoneVInfo extends BaseBean<Object> {
    public String tel;

    public String getTel() {
        return tel;
    }

    @Override
    public String toString() {
        return "PhoneVInfo{tel=" + tel + ", code=" + code + ", message=" + message + "}";
    }
}

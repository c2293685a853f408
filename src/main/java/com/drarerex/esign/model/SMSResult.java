package com.drarerex.esign.model;

/**
 * 短信已发送; smsPreCode 是验证码的前缀 (含 "-"), 用户再输入 6 位数字.
 */
public class SMSResult extends BaseBean<Object> {
    public String smsPreCode;

    public String getSmsPreCode() {
        return smsPreCode;
    }
}

/*
 * Adds the agreement text as a single content string.
 */
package com.drarerex.esign.model;

/**
 * 协议文本 (服务协议, 授权书).
 */
public class PrivateResult extends BaseBean<Object> {
    public String content;

    public String getContent() {
        return content;
    }
}

/*
 * Unchecked exception whose code lets callers branch without parsing the message.
 */
package com.drarerex.esign.network.exception;

/**
 * 请求失败 (网络或服务器), 带错误码和提示信息.
 */
public class ResultException extends RuntimeException {
    public final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

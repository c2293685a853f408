/*
 * Common response envelope: subclasses either fill data of type T or, like those extending
 * BaseBean<Object>, add their own top-level fields.
 */
package com.drarerex.esign.model;

import java.io.Serializable;

/**
 * 服务器应答的公共部分: success, code, message, 以及可选的 data.
 */
public class BaseBean<T> implements Serializable {
    public boolean success;
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

package com.drarerex.esign.model;

/**
 * 身份证上传结果.
 */
public class LoadupIDCardInfo extends BaseBean<Object> {
}

package com.drarerex.esign.model;

/**
 * 合同 PDF, Base64 编码.
 */
public class DocPdfBean extends BaseBean<Object> {
    public String dataBuff;

    public String getDataBuff() {
        return dataBuff;
    }
}

/*
 * One list entry, pairing a cid with the document name.
 */
package com.drarerex.esign.model;

/**
 * 合同列表一项.
 */
public class DocInfo {
    public String cid;
    public String docName;

    public String getCid() {
        return cid;
    }

    public String getDocName() {
        return docName;
    }
}

/*
 * One recent document: cid and name, plus two separate integer status fields, statusCode and
 * status, each returned as received.
 */
package com.drarerex.esign.model;

/**
 * 最近文件一项.
 */
public class RecentsBean {
    public String cid;
    public String docName;
    public int statusCode;
    public int status;

    public String getCid() {
        return cid;
    }

    public String getDocName() {
        return docName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * The docs list starts empty, so it reads as empty rather than null when nothing assigns it.
 */
package com.drarerex.esign.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一状态下的合同列表.
 */
public class DocBean extends BaseBean<Object> {
    public List<DocInfo> docs = new ArrayList<>();

    public List<DocInfo> getDocs() {
        return docs;
    }
}

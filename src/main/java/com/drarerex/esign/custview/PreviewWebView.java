/*
 * WebView subclass with no added behaviour; the two constructors allow creation from code and from
 * layout XML.
 */
package com.drarerex.esign.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 合同预览用的 WebView（显示 pdf.js 页面）。
 */
public class PreviewWebView extends WebView {

    public PreviewWebView(Context context) {
        super(context);
    }

    public PreviewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for AgentWeb's JavaScript access: calls a function of the page by name.
package com.just.agentweb;

import android.webkit.WebView;

public class JsEntraceAccess {
    private final WebView webView;

    JsEntraceAccess(WebView webView) {
        this.webView = webView;
    }

    public void quickCallJs(String method) {
        webView.evaluateJavascript(method + "()", null);
    }
}

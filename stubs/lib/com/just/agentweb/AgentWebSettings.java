// Stand-in for AgentWeb's settings contract: applies the settings to the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface AgentWebSettings<T> {
    T toSetting(WebView webView);
}

// Stand-in for AgentWeb's default settings: JavaScript and DOM storage on.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebDefaultSettingsManager implements AgentWebSettings<WebSettings> {

    public static WebDefaultSettingsManager getInstance() {
        return new WebDefaultSettingsManager();
    }

    /**
     * Only these two settings are made here, unlike AgentWeb's default, which also sets cache,
     * zoom and other options.
     */
    @Override
    public WebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return settings;
    }
}

// Stand-in for AgentWeb (com.just.agentweb), which is not served: the builder calls that
// WebViewActivity makes, ending in a real WebView inside the given parent, with a progress line
// on top, the page title handed to the title callback, the given clients, the error layout shown
// when the main page fails, and links of other schemes opened outside. Downloads are handed to
// the system.
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType { default_check, strict }

    private final WebView webView;
    private final JsEntraceAccess jsEntraceAccess;

    AgentWeb(WebView webView) {
        this.webView = webView;
        this.jsEntraceAccess = new JsEntraceAccess(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return jsEntraceAccess;
    }

    WebView getWebView() {
        return webView;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = 0xFFF9A476;
        private int indicatorHeight = 3;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private WebChromeClient chromeClient = new WebChromeClient();
        private WebViewClient webViewClient = new WebViewClient();
        private PermissionInterceptor permissionInterceptor;
        private AgentWebSettings<?> settings = WebDefaultSettingsManager.getInstance();
        private int errorLayout;
        private DefaultWebClient.OpenOtherAppWays openOtherAppWays = DefaultWebClient.OpenOtherAppWays.ASK;
        private boolean interceptUnknownScheme;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder setIndicatorColorWithHeight(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeight = heightDp;
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            titleCallback = callback;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        /**
         * Ignored in this stub: the listener is never called, because downloads go straight to the
         * system through openOutside; in AgentWeb it is told when its own downloader finishes a
         * file.
         */
        public AgentBuilder addDownLoadResultListener(DownLoadResultListener listener) {
            return this;
        }

        public AgentBuilder setAgentWebSettings(AgentWebSettings<?> settings) {
            this.settings = settings;
            return this;
        }

        /**
         * Ignored in this stub; in AgentWeb the chosen type decides which security checks it
         * applies to the page.
         */
        public AgentBuilder setSecutityType(SecurityType type) {
            return this;
        }

        /**
         * Only the layout is kept here and clickId is ignored, so no view in the error layout
         * reloads the page; in AgentWeb a click on that view reloads it.
         */
        public AgentBuilder setMainFrameErrorView(int layoutId, int clickId) {
            errorLayout = layoutId;
            return this;
        }

        /**
         * Does nothing in this stub, which has no downloader of its own; in AgentWeb it lets a
         * file download in several parts at once.
         */
        public AgentBuilder openParallelDownload() {
            return this;
        }

        /**
         * Ignored in this stub; in AgentWeb it sets the icon of the download notification.
         */
        public AgentBuilder setNotifyIcon(int iconRes) {
            return this;
        }

        public AgentBuilder setOpenOtherAppWays(DefaultWebClient.OpenOtherAppWays ways) {
            openOtherAppWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownScheme() {
            interceptUnknownScheme = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            final WebView webView = new WebView(activity);
            final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            float density = activity.getResources().getDisplayMetrics().density;
            progress.setProgressTintList(android.content.res.ColorStateList.valueOf(indicatorColor));
            progress.setVisibility(View.GONE);
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            if (indicator) {
                box.addView(progress, new LinearLayout.LayoutParams(-1, Math.max(1, (int) (indicatorHeight * density))));
            }
            box.addView(webView, new LinearLayout.LayoutParams(-1, -1));
            parent.addView(box, layoutParams);
            settings.toSetting(webView);
            webView.setDownloadListener((url, userAgent, disposition, mimeType, length) -> openOutside(url));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    chromeClient.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (titleCallback != null) titleCallback.onReceivedTitle(view, title);
                    chromeClient.onReceivedTitle(view, title);
                }

                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    if (permissionInterceptor != null && permissionInterceptor.intercept(webView.getUrl(), request.getResources(), "onPermissionRequest")) {
                        request.deny();
                    } else {
                        chromeClient.onPermissionRequest(request);
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String scheme = request.getUrl().getScheme();
                    if (interceptUnknownScheme && !"http".equals(scheme) && !"https".equals(scheme)) {
                        if (openOtherAppWays == DefaultWebClient.OpenOtherAppWays.DERECT) openOutside(request.getUrl().toString());
                        return true;
                    }
                    return webViewClient.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    webViewClient.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webViewClient.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (request.isForMainFrame() && errorLayout != 0) {
                        webView.setVisibility(View.GONE);
                        LayoutInflater.from(activity).inflate(errorLayout, box, true);
                    }
                    webViewClient.onReceivedError(view, request, error);
                }
            });
            return new PreAgentWeb(new AgentWeb(webView));
        }

        private void openOutside(String url) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (android.content.ActivityNotFoundException ignored) {
                // nothing on the device can open it
            }
        }
    }
}

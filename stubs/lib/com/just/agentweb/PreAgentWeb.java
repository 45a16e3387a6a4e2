// Stand-in for AgentWeb's built but not yet loading web view (see AgentWeb.java).
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Does nothing in this stub, unlike AgentWeb, where ready sets up the web view before loading.
     */
    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        agentWeb.getWebView().loadUrl(url);
        return agentWeb;
    }

    public AgentWeb postUrl(String url, byte[] postData) {
        agentWeb.getWebView().postUrl(url, postData);
        return agentWeb;
    }
}

// Stand-in for AgentWeb's permission hook: true keeps a page's permission request from going on.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}

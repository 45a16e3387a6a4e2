// Stand-in for AgentWeb's download result listener (downloads go to the system here).
package com.just.agentweb;

public interface DownLoadResultListener {
    void success(String path);

    void error(String path, String resUrl, String cause, Throwable e);
}

// Stand-in for AgentWeb's web client settings: how links of other schemes open.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherAppWays { DERECT, ASK, DISALLOW }
}

// Stand-in for the http plug-in's request (a.b.c.d.e.http), which is not served: the fields the pay
// plug-in's request builders set. ext/Exec.kt sends it.
package a.b.c.d.e.http;

import java.util.Map;

public class BXRequest {
    public String tag;
    public String method = "post";
    public String obj;
    public int reqFlag;
    public String url;
    public Map<String, String> paramMap;
}

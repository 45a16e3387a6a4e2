// Stand-in for the http plug-in's callback interface: the three answers a request can get.
package a.b.c.d.e.http;

public interface HttpCallBack {
    void onSuccess(String reqObj, String res);

    void onFail(String reqObj, String errorString);

    /** The server answered msg 40000: no signed-in user. */
    void on40000Page(String reqObj);

    abstract class Stub implements HttpCallBack {
    }
}

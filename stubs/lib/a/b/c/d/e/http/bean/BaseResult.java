// Stand-in for the http plug-in's answer envelope: {"msg": 0 or an error code, "param": message, "data": ...}.
package a.b.c.d.e.http.bean;

public class BaseResult<T> {
    public int msg;
    public String param;
    public T data;
}

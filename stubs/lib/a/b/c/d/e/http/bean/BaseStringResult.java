// Stand-in for the http plug-in's untyped answer: data is kept as the JSON it came as, so callers
// can read it again as text or parse it into their own type.
package a.b.c.d.e.http.bean;

import com.google.gson.JsonElement;

public class BaseStringResult extends BaseResult<JsonElement> {
}

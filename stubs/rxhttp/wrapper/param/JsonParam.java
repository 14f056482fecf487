// Stand-in for rxhttp's JsonParam (the rxhttp library is not served by any registry):
// the body is one JSON object, written by Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.RequestBody;

public class JsonParam extends Param {

    private static final Gson GSON = new Gson();

    private final JsonObject json = new JsonObject();

    public JsonParam(String url) {
        super(url);
    }

    public JsonParam add(String key, Object value) {
        json.add(key, GSON.toJsonTree(value));
        return this;
    }

    public JsonParam addAll(Map<? extends String, ?> map) {
        for (Map.Entry<? extends String, ?> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /** json: a JSON object whose members are added. */
    public JsonParam addAll(String jsonObject) {
        return addAll(JsonParser.parseString(jsonObject).getAsJsonObject());
    }

    public JsonParam addAll(JsonObject jsonObject) {
        for (Map.Entry<String, com.google.gson.JsonElement> entry : jsonObject.entrySet()) {
            json.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /** The value is JSON text, added as parsed JSON rather than as a string. */
    public JsonParam addJsonElement(String key, String jsonElement) {
        json.add(key, JsonParser.parseString(jsonElement));
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        return RequestBody.create(JSON, json.toString());
    }
}

// Stand-in for rxhttp's JsonArrayParam (the rxhttp library is not served by any registry):
// the body is one JSON array, written by Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class JsonArrayParam extends Param {

    private static final Gson GSON = new Gson();

    private final JsonArray array = new JsonArray();

    public JsonArrayParam(String url) {
        super(url);
    }

    public JsonArrayParam add(Object element) {
        array.add(GSON.toJsonTree(element));
        return this;
    }

    /** Adds the element {key: value}. */
    public JsonArrayParam add(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, GSON.toJsonTree(value));
        array.add(object);
        return this;
    }

    /** Adds each entry as an element {key: value}. */
    public JsonArrayParam addAll(Map<? extends String, ?> map) {
        for (Map.Entry<? extends String, ?> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /** Adds each list item as an element. */
    public JsonArrayParam addAll(List<?> list) {
        for (Object item : list) {
            add(item);
        }
        return this;
    }

    /** json: a JSON array whose items are added, or any other JSON value added as one element. */
    public JsonArrayParam addAll(String json) {
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonArray()) {
            return addAll(element.getAsJsonArray());
        }
        array.add(element);
        return this;
    }

    public JsonArrayParam addAll(JsonArray jsonArray) {
        array.addAll(jsonArray);
        return this;
    }

    /** Adds each member as an element {key: value}. */
    public JsonArrayParam addAll(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            JsonObject object = new JsonObject();
            object.add(entry.getKey(), entry.getValue());
            array.add(object);
        }
        return this;
    }

    public JsonArrayParam addJsonElement(String json) {
        array.add(JsonParser.parseString(json));
        return this;
    }

    /** Adds the element {key: parsed json}. */
    public JsonArrayParam addJsonElement(String key, String json) {
        JsonObject object = new JsonObject();
        object.add(key, JsonParser.parseString(json));
        array.add(object);
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        return RequestBody.create(JSON, array.toString());
    }
}

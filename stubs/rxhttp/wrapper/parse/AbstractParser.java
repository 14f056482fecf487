// Stand-in for rxhttp's AbstractParser (the rxhttp library is not served by any registry):
// the body goes through the registered result decoder, then Gson.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public abstract class AbstractParser<T> {

    private static final Gson GSON = new Gson();

    protected Type mType;

    /** For anonymous subclasses: the type is their generic argument, e.g. new P&lt;List&lt;X&gt;&gt;(){}. */
    protected AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    protected AbstractParser(Type type) {
        mType = type;
    }

    public abstract T onParse(Response response) throws IOException;

    /**
     * This stub does not check the status; rxhttp throws HttpStatusCodeException for an
     * unsuccessful response before converting its body.
     */
    protected <R> R convert(Response response, Type type) throws IOException {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        try {
            text = RxHttpPlugins.onResultDecoder(text);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        return GSON.fromJson(text, type);
    }
}

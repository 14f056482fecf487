// Stand-in for rxhttp's Param (the rxhttp library is not served by any registry):
// a request's url and headers; subclasses give the body.
package rxhttp.wrapper.param;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class Param {

    protected static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();

    protected Param(String url) {
        this.url = url;
    }

    /** As given: absolute, or relative to the default domain. */
    public String getUrl() {
        return url;
    }

    public void addHeader(String key, String value) {
        headers.add(key, value);
    }

    public abstract RequestBody getRequestBody();

    /** A POST of this param's body to the resolved url. */
    public Request buildRequest(HttpUrl resolvedUrl) {
        // Always a POST in this stub; rxhttp's params carry their own method, such as GET, PUT or
        // DELETE.
        return new Request.Builder().url(resolvedUrl).headers(headers.build()).post(getRequestBody()).build();
    }
}

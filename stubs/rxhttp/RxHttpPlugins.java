// Stand-in for rxhttp's RxHttpPlugins (the rxhttp library is not served by any registry):
// only the result decoder this app registers.
package rxhttp;

import rxhttp.wrapper.callback.Function;

public class RxHttpPlugins {

    private static Function<? super String, String> sResultDecoder;

    public static void setResultDecoder(Function<? super String, String> decoder) {
        sResultDecoder = decoder;
    }

    /** Runs the registered decoder over a response body; without one the body is returned as is. */
    public static String onResultDecoder(String result) throws Exception {
        return sResultDecoder == null ? result : sResultDecoder.apply(result);
    }
}

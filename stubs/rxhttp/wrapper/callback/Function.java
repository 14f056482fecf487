// Stand-in for rxhttp's Function callback (the rxhttp library is not served by any registry).
package rxhttp.wrapper.callback;

public interface Function<T, R> {

    R apply(T t) throws Exception;
}

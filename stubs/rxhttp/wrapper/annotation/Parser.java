// Stand-in for rxhttp's @Parser (the rxhttp library is not served by any registry).
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Parser {

    String name();

    Class<?>[] wrappers() default {};
}

// Stand-in for the DIF framework: marks a stage as the error page of the exceptions named (class names, comma separated).
package pt.bratevex.dif.dem.annotations.stage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ExceptionHandler {
    String exceptions();
}

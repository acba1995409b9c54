// Stand-in for the DIF framework: a method run on a callback event; on a stage, a stage that a callback may return to.
package pt.bratevex.dif.dem.annotations.stage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pt.bratevex.dif.dem.CallbackType;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface Callback {

    CallbackType value() default CallbackType.NONE;
}

// Stand-in for the DIF framework: a stage method that gives the session key under which a global
// parameter's value is kept (so one parameter keeps several values, one per mode of the stage).
package pt.bratevex.dif.dem.annotations.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParameterSessionContextPrefix {
}

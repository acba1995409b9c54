// Stand-in for the DIF framework: a stage field filled from the request, then the session.
package pt.bratevex.dif.dem.annotations.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pt.bratevex.dif.dem.objects.parameters.ParameterScope;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {

    String id() default "";

    String linkToForm() default "";

    /** The business attribute the value stands for. */
    String businessID() default "";

    String constraints() default "";

    String defaultValue() default "";

    ParameterScope scope() default ParameterScope.REQUEST;

    /** Whether the parameter is carried in the links the stage builds. */
    boolean includeInLinks() default true;

    /** Whether the value is refused (left unset, with a parameter error) when it holds SQL quotes, comments or separators. */
    boolean preventSQLInjection() default false;

    /** Whether the value is taken as given (not checked for SQL injection). */
    boolean trusted() default false;

    /** A pattern the value must match (left unset, with a parameter error, when it doesn't). */
    String regexp() default "";
}

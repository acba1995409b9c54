// Stand-in for the DIF framework: marks an application that takes a licence registration (kept with the class).
package pt.bratevex.dif.dem.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Registrable {
}

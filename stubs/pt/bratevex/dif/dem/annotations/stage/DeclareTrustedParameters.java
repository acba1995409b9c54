// Stand-in for the DIF framework: names the stage's parameters whose text may hold markup (HTML)
// and is kept as sent.
package pt.bratevex.dif.dem.annotations.stage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DeclareTrustedParameters {
    String[] value();
}

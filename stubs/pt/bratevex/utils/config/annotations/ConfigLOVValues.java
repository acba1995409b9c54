// Stand-in for the DIF utilities: configuration metadata (ConfigLOVValues: the allowed "key=label" values) read by the configuration store.
package pt.bratevex.utils.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface ConfigLOVValues {
    String value();
}

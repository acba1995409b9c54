// Stand-in for the DIF framework: the id a class is bound under by IoCBinder.bindWithAnnotationID.
package pt.bratevex.utils.ioc.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IoCBindingID {

    String value();
}

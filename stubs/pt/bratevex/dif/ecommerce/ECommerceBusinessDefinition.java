// Stand-in for the DIF framework: names an online-payments business (full id and the short id its payments carry).
package pt.bratevex.dif.ecommerce;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ECommerceBusinessDefinition {

    String fullId();

    String shortId();
}

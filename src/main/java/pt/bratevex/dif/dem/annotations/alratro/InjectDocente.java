/*
 * Field annotation, kept at runtime, naming ALRATROAnnotationLogic, whose matching branch assigns
 * the field the DocenteUser returned by getInjectedUser("DocenteUser", context).
 */
package pt.bratevex.dif.dem.annotations.alratro;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pt.bratevex.dif.dem.annotations.metaannotations.AnnotationLogicClass;
import pt.bratevex.dif.dem.annotations.metaannotations.Primary;

@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
@Primary
@AnnotationLogicClass(value = "pt.bratevex.dif.dem.annotations.alratro.ALRATROAnnotationLogic")
public @interface InjectDocente {

}

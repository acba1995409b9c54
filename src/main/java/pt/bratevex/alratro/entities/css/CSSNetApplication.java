package pt.bratevex.alratro.entities.css;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;

/**
 * The candidatures application (cssnet), which the candidature workflows name.
 */
@Registrable
@ApplicationDefinition(id = "cssnet", provider = "bratevex", name = "CSS Net")
public class CSSNetApplication {
}

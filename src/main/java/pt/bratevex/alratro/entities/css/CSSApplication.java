package pt.bratevex.alratro.entities.css;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;

/**
 * The candidatures application (css), whose messages the candidature summaries show.
 */
@Registrable
@ApplicationDefinition(id = "css", provider = "bratevex", name = "CSS")
public class CSSApplication {
}

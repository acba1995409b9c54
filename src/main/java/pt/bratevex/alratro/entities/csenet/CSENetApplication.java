package pt.bratevex.alratro.entities.csenet;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;

/**
 * The academic management application (csenet), which its services and workflows name.
 */
@Registrable
@ApplicationDefinition(id = "csenet", provider = "bratevex", name = "CSE Net")
public class CSENetApplication {
}

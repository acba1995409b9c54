package pt.bratevex.alratro.entities;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;

/**
 * The curricular unit reports application (rucnet), whose messages hold the states of a report.
 */
@Registrable
@ApplicationDefinition(id = "rucnet", provider = "bratevex", name = "RUC Net")
public class RUCNetApplication {
}

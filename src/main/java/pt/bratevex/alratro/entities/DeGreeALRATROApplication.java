package pt.bratevex.alratro.entities;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;

/**
 * The credit transfer application (DeGreeALRATRO), whose messages hold the states of a request's items.
 */
@Registrable
@ApplicationDefinition(id = "DeGreeALRATRO", provider = "bratevex", name = "DeGree ALRATRO")
public class DeGreeALRATROApplication {
}

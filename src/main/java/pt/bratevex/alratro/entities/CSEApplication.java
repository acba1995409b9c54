package pt.bratevex.alratro.entities;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;

/**
 * The academic back-office application (cse), whose messages hold the labels of the average types and roundings.
 */
@Registrable
@ApplicationDefinition(id = "cse", provider = "bratevex", name = "CSE")
public class CSEApplication {
}

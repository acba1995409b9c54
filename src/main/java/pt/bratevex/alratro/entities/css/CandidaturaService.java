/*
 * Declares the candidature service in cssnet, which the new-candidature stage names.
 */
package pt.bratevex.alratro.entities.css;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(name = "Candidatura", application = "cssnet")
public class CandidaturaService {
}

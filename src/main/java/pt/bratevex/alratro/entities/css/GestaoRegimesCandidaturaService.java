/*
 * Declares the service for managing candidature regimes in the cssnet application.
 */
package pt.bratevex.alratro.entities.css;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(name = "Gestão de regimes de candidatura", application = "cssnet")
public class GestaoRegimesCandidaturaService {
}

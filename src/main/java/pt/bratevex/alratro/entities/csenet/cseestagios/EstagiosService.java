/*
 * Declares the internships service of the cseestagios application, which the internship stages
 * name.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(name = "Estágios", application = "cseestagios")
public class EstagiosService {
}

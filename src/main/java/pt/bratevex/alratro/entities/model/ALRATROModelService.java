/*
 * Declares an empty class whose only content is its service definition annotation.
 */
package pt.bratevex.alratro.entities.model;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(
        name = "ALRATRO Model acessor service",
        application = "sigesnet")
public class ALRATROModelService {

}

/*
 * Holds no code; its annotations alone declare a service definition for the sigesnet application
 * and a business node path.
 */
package pt.bratevex.alratro.entities.stages;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;

@ServiceDefinition(name="ALRATRO Main Service", application = "sigesnet")
@BusinessNode(name = "AlraTro/Main/Main Service")

public class ALRATROService {

}

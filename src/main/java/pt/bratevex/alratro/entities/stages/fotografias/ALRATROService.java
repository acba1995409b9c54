/*
 * Declares through annotations alone the main service of the application with id "sigesnet",
 * naming its business-node path.
 */
package pt.bratevex.alratro.entities.stages.fotografias;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;

@ServiceDefinition(
	name="ALRATRO Main Service",
	application="sigesnet"
)
@BusinessNode(
	name="AlraTro/Main/Main Service"
)
@SuppressWarnings("all")
public class ALRATROService {

	
}

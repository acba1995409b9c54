/*
 * Declares the service shared by the SIA home and processing stages, limited by access control to
 * the sia_users group.
 */
package pt.bratevex.alratro.entities.sia.home;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "SIA Home Service", application = "sianet")
@BusinessNode(name = "AlraTro BO/SIA/Menu SIA")
@AccessControl(groups = {"sia_users"})
public class SIAHomeService {
}

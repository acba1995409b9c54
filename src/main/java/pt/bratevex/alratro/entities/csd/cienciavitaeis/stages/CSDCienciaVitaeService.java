/*
 * Empty class whose annotations declare a service in the csd application, with its business node
 * and access limited to the csd_users and docentes groups.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.stages;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "CSD Ciência Vitae Service", application = "csd")
@BusinessNode(name = "AlraTro BO/CSD/Ciência Vitae/Ciência Vitae")
@AccessControl(groups="csd_users,docentes")
public class CSDCienciaVitaeService {

}

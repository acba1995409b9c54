package pt.bratevex.alratro.entities.msdnet.suplementodiploma;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

/**
 * The diploma supplements of the students, for the supplement's staff.
 */
@ServiceDefinition(name = "Suplemento ao diploma", application = "msdnet")
@AccessControl(groups = "msd_users,msd_users_readonly")
public class SuplementoDiplomaService {

}

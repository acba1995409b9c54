/*
 * Registers the SIA Net application with the framework through annotations alone. It defines a
 * users group and a read-only users group, each nested under an existing parent group, and a csebo
 * user with the cse_users profile. The class body is empty.
 */
package pt.bratevex.alratro.entities.sia;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;
import pt.bratevex.dif.dem.annotations.security.Group;
import pt.bratevex.dif.dem.annotations.security.Groups;
import pt.bratevex.dif.dem.annotations.security.User;

@Registrable
@ApplicationDefinition(id = "sianet", provider = "bratevex", name = "SIA Net")
@Groups({@Group(groupName = "sia_users", fullName = "SIA BO Users", groupParent = "alratro_users"),
        @Group(groupName = "sia_users_readonly", fullName = "SIA BO Users readonly", groupParent = "alratro_users_readonly")})
@User(userName = "csebo", profile = "cse_users")
public class SIANetApplication {

}

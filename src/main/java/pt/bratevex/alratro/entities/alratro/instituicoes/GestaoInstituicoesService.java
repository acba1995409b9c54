/*
 * Declares the service of the institution management stage, limited by access control to the
 * funcionariosAdministrativos group.
 */
package pt.bratevex.alratro.entities.alratro.instituicoes;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Gestão Instituições Service", application = "sigesnet")
@AccessControl(groups = {"funcionariosAdministrativos"})
public class GestaoInstituicoesService {

}

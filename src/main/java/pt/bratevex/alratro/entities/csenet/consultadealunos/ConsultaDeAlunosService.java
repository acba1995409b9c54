/*
 * Declares the service for these stages in the csenet application, limited to the docentes,
 * funcionariosAdministrativos and netpa_qualidade groups.
 */
package pt.bratevex.alratro.entities.csenet.consultadealunos;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Consulta de Alunos Service", application = "csenet")
@AccessControl(groups = "docentes,funcionariosAdministrativos,netpa_qualidade")
public class ConsultaDeAlunosService {

}

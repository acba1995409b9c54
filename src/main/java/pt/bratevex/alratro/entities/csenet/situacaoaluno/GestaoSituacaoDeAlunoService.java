/*
 * Service for the staff student situation stage in csenet; access is limited to the
 * funcionariosAdministrativos and netpa_qualidade groups, given as one comma-separated string.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Gestão Situação de Aluno para Funcionários Service", application = "csenet")
@AccessControl(groups = "funcionariosAdministrativos,netpa_qualidade")
public class GestaoSituacaoDeAlunoService {

}

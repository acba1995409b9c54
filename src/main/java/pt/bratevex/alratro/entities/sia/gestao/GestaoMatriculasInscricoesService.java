/*
 * Declares the sianet service behind the enrolment management stage, limited to the administrative
 * staff and sia_users groups.
 */
package pt.bratevex.alratro.entities.sia.gestao;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Gestão Matriculas/Inscricoes", application = "sianet")
@AccessControl(groups = "funcionariosAdministrativos,sia_users")
public class GestaoMatriculasInscricoesService {
}

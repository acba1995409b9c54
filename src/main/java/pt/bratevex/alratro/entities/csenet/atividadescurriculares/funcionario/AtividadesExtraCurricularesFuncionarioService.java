/*
 * Declares the service that the stages in this package name in their definitions, with access
 * restricted to the two groups listed.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares.funcionario;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Atividades curriculares e extracurriculares (Funcionário)", application = "msdnet")
@AccessControl(groups = "funcionariosAdministrativos,msd_users")
public class AtividadesExtraCurricularesFuncionarioService {

}

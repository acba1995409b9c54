/*
 * Declares the service the student stage belongs to, under the msdnet application, and restricts
 * access to the alunos group.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares.aluno;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Atividades curriculares e extracurriculares (Aluno)", application = "msdnet")
@AccessControl(groups = "alunos")
public class AtividadesExtraCurricularesAlunoService {

}

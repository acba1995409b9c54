/*
 * Declares the csenet service behind the student situation stage, open only to the "alunos" group;
 * the class has no members.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Situação de Aluno Service", application = "csenet")
@AccessControl(groups = { "alunos" })
public class SituacaoDeAlunoService {

}

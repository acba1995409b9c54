/*
 * Service for the teachers' student situation stage in the csenet application; AccessControl
 * limits it to the docentes group, and the class carries only annotations.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Gestão Situação de Aluno para Docentes Service", application = "csenet")
@AccessControl(groups = "docentes")
public class GestaoSituacaoDeAlunoDocentesService {

}

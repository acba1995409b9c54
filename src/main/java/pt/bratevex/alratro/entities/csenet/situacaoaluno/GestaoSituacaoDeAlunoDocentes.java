/*
 * Teacher variant of the student situation stage. It loads the student the same way as its parent,
 * but init first checks that the teacher in session has the requested student for the given school
 * year, and throws a BusinessException otherwise. The service restricts the stage to the docentes
 * group.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import org.hibernate.HibernateException;

import pt.bratevex.dif.dem.annotations.IncludeMessagesFromStages;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.alratro.InjectDocente;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Situação do aluno", service = "GestaoSituacaoDeAlunoDocentesService", id = "GestaoSituacaoDeAlunoDocentes")
@View(target = "csenet/situacaoaluno/SituacaoDeAluno.jsp")
@IncludeMessagesFromStages("SituacaoDeAluno")
public class GestaoSituacaoDeAlunoDocentes extends GestaoSituacaoDeAluno {

	/**
	 * School year, used only by the ownership check in init.
	 */
	@Parameter
	protected String anoLetivo;
	
	@InjectDocente
	protected DocenteUser docenteUser;
	
	@Init
	public void init() throws NetpaUserPreferencesException, BusinessException, DataSetException, HibernateException, IdentityManagerException, InternalFrameworkException, ALRATROException, NumberFormatException, ConfigurationException, MissingContextException, RuleGroupException {
		
		// Uses the codeCurso and codeAluno request parameters inherited from the parent, so the
		// check covers the same student that getCustomAluno later loads.
		boolean isMeuDocente = this.docenteUser.isMeuAluno(this.codeCurso, this.codeAluno, anoLetivo, true, true, true);
		
		// The message names the pair as course:student; for example, course 12 and student 3456
		// appear as "(12:3456)".
		if (!isMeuDocente)
			throw new BusinessException("O aluno pedido ("+this.codeCurso + ":" + this.codeAluno + ") não é aluno do docente em sessão. Acesso indevido.");
	}
	
}

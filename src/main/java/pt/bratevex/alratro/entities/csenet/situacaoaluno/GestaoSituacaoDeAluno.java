/*
 * Stage for staff to view a student's situation. It loads the student identified by the
 * request-wide codeAluno and codeCurso, and restricts the search to the user's institutions when
 * multi-institution mode is on and the user is not in Administrators. If no student matches, or a
 * restricted user has no institutions, a BusinessException stops the view. The JSP and messages
 * are shared with the SituacaoDeAluno stage.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.dem.annotations.IncludeMessagesFromStages;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.alratro.InjectFuncionario;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;

@StageDefinition(name = "Situação do aluno", service = "GestaoSituacaoDeAlunoService", id = "GestaoSituacaoDeAluno")
@View(target = "csenet/situacaoaluno/SituacaoDeAluno.jsp")
@IncludeMessagesFromStages("SituacaoDeAluno")
public class GestaoSituacaoDeAluno extends AbstractSituacaoDeAluno {

	/**
	 * Both parameters must be set, because getCustomAluno calls toString on them and a null value
	 * would throw NullPointerException.
	 */
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST)
	protected Long codeAluno;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST)
	protected Long codeCurso;
	
	@InjectFuncionario
	protected FuncionarioUser funcionarioUser;

	@Override
	protected Alunos getCustomAluno() throws Exception {

	    Query<Alunos> query = getAlunoMainQuery();
	    query.equals(Alunos.FK().id().CODECURSO(), this.codeCurso.toString()).
	          equals(Alunos.FK().id().CODEALUNO(), this.codeAluno.toString());
	    
	    // Members of the Administrators group skip the institution filter even when the mode is
	    // active.
	    Boolean multiInstituicaoAtiva = NetpaConfiguration.getInstance().getMultiInstituicaoActiva();
		if (context.getSession().getUser().getGroups().containsKey("Administrators"))
			multiInstituicaoAtiva = false;
		if (multiInstituicaoAtiva)
		{
			String instituicoes = null;
			instituicoes = NetpaUserPreferences.getUserPreferences(context).getInstituicoesFuncionario();
			// The OR group below then admits students whose course has no institution, or whose
			// institution appears in the preference value, which is passed as given to the in
			// condition.
			if (StringUtils.isBlank(instituicoes))
				throw new BusinessException("O utilizador não tem instituições associadas, pelo que não pode consultar a situação curricular do aluno!");
				
			((FilterSet) query.filterSet(ConditionOperator.OR)).isNull(Alunos.FK().cursos().tableInstituic()
					.CODEINSTITUIC()).in(Alunos.FK().cursos().tableInstituic().CODEINSTITUIC(), instituicoes);
			
		}
	    
	    // A null result, meaning no student matched the course, number and institution filters, is
	    // turned into a BusinessException.
	    Alunos aluno = query.singleValue();
	    
	    if (aluno != null) 
	    	return aluno;
	    else	    	
	    	throw new BusinessException("O utilizador não pode consultar a situação curricular do aluno!");

	}
}

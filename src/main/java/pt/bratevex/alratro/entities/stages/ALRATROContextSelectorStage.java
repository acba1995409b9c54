/*
 * Resolves each global filter value held by the stage into a readable description and a CSS class,
 * and stores them as stage results for the context selector view. execute opens or joins a
 * transaction, looks up students, staff, courses, candidate editions, accounts and similar rows,
 * and adds account balances when a person is found. Some lookups replace the global values they
 * read: a found student fixes the course, and ids are normalised from the fetched rows. At the end
 * it writes every global value as a JavaScript literal. getShowBalances reads results that execute
 * stores, and the two AJAX handlers serve class codes and store the filter the user picked.
 */
package pt.bratevex.alratro.entities.stages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.LOVProvider;
import pt.bratevex.alratro.entities.model.ValorMonetario;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableEpoava;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.alratro.model.data.csh.TablePeriodoHorario;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CursoCand;
import pt.bratevex.alratro.model.data.css.CursoCandEdicao;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Selector de contexto para documentos do ALRATRO.
 * 
 * Este stage permite mostrar/configurar filtros de acordo com o contexto em
 * questão. Por exemplo: se se estiver a filtrar por um Curso, está definido um
 * filtro global para o Curso e é possível exibir botões para configurar rapidamente o
 * Curso atual ou limpar os valores configurados. Isto é conseguido através da definição
 * do parâmetro "curso" no Stage do document onde este stage é include.
 * 
 * <p/>
 * 
 * Este stage permite ainda exibir um área à direita, muito útil para conter opções de gerar
 * o documento e afins. Para isso apenas é preciso definir o parâmetro "rightContentArea" onde
 * é indicado o markup dessa área (é o conteúdo passado ao &lt;div class="header clearfix rightcontent"&gt;).
 * Tipicamente isto é usado em conjugação com os parâmetros "readonly" e "mostrarSaldo".
 * 
 * <p/>
 * 
 * É ainda possível definir o parâmetro "refreshJavaScriptCode" com algum código Javascript
 * o qual vai ser executado após se mudem quaisquer valores dos filtros. Este código Javascript
 * tem obrigatoriamente de executar o refresh do stage onde se usa o stage do selector de contexto
 * (por exemplo 'mainForm.setActionAndSubmit('refresh', this);').
 *
 */
@StageDefinition(name = "ALRATRO selector de contexto", service = "ALRATROService")
@View(target = "alratro/ALRATROContextSelectorStage.jsp")
public class ALRATROContextSelectorStage extends AbstractALRATROStage {
	
	/**
	 * Together with a non-blank globalAluno, enables the student lookup in execute. Inside that
	 * block a local Alunos variable of the same name hides this field.
	 */
	@Parameter(defaultValue="false")
	protected Boolean	aluno;
	
	@Parameter(defaultValue="false")
	protected Boolean	alunoLimpar;
	
	@Parameter(defaultValue="false")
	protected Boolean	alunoShowFixedCurso;
	
	@Parameter(defaultValue="false")
	protected Boolean	anoLetivo;
	
	/**
	 * Passed to funcionarioUser.getCurrentAnoLetivo when the school-year description is built, and
	 * exposed through getAnoLetivoLimpar.
	 */
	@Parameter(defaultValue="false")
	protected Boolean	anoLetivoLimpar;
	
	@Parameter
	protected String	anoLetivoRefreshFunctionName;
	
	/**
	 * Enables the candidate lookup in execute. Inside that block a local Candidatos variable with
	 * this name hides the field.
	 */
	@Parameter(defaultValue="false")
	protected Boolean	candidato;
	
	@Parameter(defaultValue="true")
	protected Boolean	candidatoLimpar;
	
	@Parameter
	protected String	currentAnoLetivo;
	
	@Parameter(defaultValue="false")
	protected Boolean	curso;
	
	@Parameter(defaultValue="false")
	protected Boolean	cursoCand;
	
	@Parameter(defaultValue="true")
	protected Boolean	cursoCandLimpar;
	
	@Parameter(defaultValue="true")
	protected Boolean	cursoLimpar;
	
	/**
	 * Enables the staff lookup for globalDocente in execute. It has no effect when globalDocente
	 * is null.
	 */
	@Parameter(defaultValue="false")
	protected Boolean	docente;
	
	@Parameter(defaultValue="false")
	protected Boolean	docenteLimpar;
	
	@Parameter(defaultValue="false")
	protected Boolean	edicaoCand;
	
	@Parameter(defaultValue="true")
	protected Boolean	edicaoCandLimpar;
	
	/**
	 * Chooses which selection persisteFiltroEscolhido stores. The recognised values are anoLetivo,
	 * instituicao and periodoHorario.
	 */
	@Parameter
	protected String	filtro;
	
	/**
	 * Enables the staff lookup for globalFuncionario in execute. A local Funcionarios variable in
	 * that block hides this field.
	 */
	@Parameter(defaultValue="false")
	protected Boolean	funcionario;
	
	@Parameter(defaultValue="false")
	protected Boolean	funcionarioLimpar;
	
	@Parameter(defaultValue="true")
	protected Boolean	instituicaoLimpar;
	
	@Parameter
	protected String	instituicaoRefreshFunctionName;
	
	/**
	 * Must be true for getShowBalances to report balances. The balances themselves are computed in
	 * execute whatever this flag is.
	 */
	@Parameter(defaultValue="false")
	protected Boolean	mostrarSaldo;
	
	@Parameter(defaultValue="false")
	protected Boolean	periodo;
	
	@Parameter(defaultValue="false")
	protected Boolean	periodoHorario;
	
	@Parameter(defaultValue="false")
	protected Boolean	periodoLimpar;
	
	@Parameter(defaultValue="false")
	protected Boolean	readonly;
	
	@Parameter(trusted=true)
	protected String	refreshJavaScriptCode;
	
	@Parameter(trusted=true)
	protected String	rightContentArea;
	
	@Parameter(defaultValue="false")
	protected Boolean	turma;
	
	@Parameter(defaultValue="false")
	protected Boolean	turmaLimpar;
	
	@Parameter(defaultValue="false")
	protected Boolean	uc;
	
	@Parameter(defaultValue="false")
	protected Boolean	ucLimpar;
	
	/**
	 * Raw value for the filter named by filtro. For instituicao and periodoHorario it must parse
	 * as a long.
	 */
	@Parameter
	protected String	valor;
	
	private static String toJavaScriptString(String value) {
		StringBuilder result = new StringBuilder(value.length() + 2).append('\'');
		for (char c : value.toCharArray()) {
			// Characters below 0x20 cover newline and tab. The two line separators are listed
			// because JavaScript source treats them as line breaks.
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029)
				result.append(String.format("\\u%04x", (int) c));
			else
				result.append(c);
		}
		return result.append('\'').toString();
	}
	
	/**
	 * Stores two stage results: resultVarName, holding the text to show, and resultVarName plus
	 * "Class", holding the CSS class to style it with. The value is turned into a string first, so
	 * Long ids and plain text follow the same rules.
	 */
	private void addFillFilterToContext(String resultVarName, Object value, String emptyValue) {
		String valueDescAsString = StringUtils.toStringOrNull(value);
		// A blank value and the sentinel -1 both count as empty. For example, a Long of -1 becomes
		// "-1", isEmpty is true, and the message for emptyValue is shown with the class
		// disabledText.
		boolean isEmpty = StringUtils.isBlank(valueDescAsString) || "-1".equals(valueDescAsString);
		emptyValue = messages.get(emptyValue);
		String valueDesc = isEmpty ? emptyValue : valueDescAsString;
		String valueDescClass = isEmpty ? "disabledText" : "textHighlightNoUpper";
		context.addStageResult(resultVarName, valueDesc);
		context.addStageResult(resultVarName+"Class", valueDescClass);
	}
	
	/**
	 * Fetches the current account of a student, matched on student code, course and person id. It
	 * asks the database for three computed columns: the account balance, the debt (negated by the
	 * SQL), and the total balance of the person.
	 */
	private void addSaldoFilterToContext(Alunos aluno) throws DataSetException, ConfigurationException {
		// Obter saldo da conta corrente
		Contascorrentes contasCorrentes =
				Contascorrentes.getDataSetInstance()
				.query()
				.equals(Contascorrentes.FK().alunos().id().CODEALUNO(), aluno.getId().getCodeAluno().toString())
				.equals(Contascorrentes.FK().alunos().id().CODECURSO(), aluno.getId().getCodeCurso().toString())
				.equals(Contascorrentes.FK().individuo().IDINDIVIDUO(), aluno.getIndividuoId().toString())
				.addFields(Contascorrentes.Fields.values())
				.addSQLExpressionField("saldo", "MANU_CXA.CALC_SALDO_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, new String[] { "conta",  "numberConta" })
				.addSQLExpressionField("divida", "-MANU_CXA.CALC_DIVIDA_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, new String[] { "conta",  "numberConta" })
				.addSQLExpressionField("saldoIndividuo", "MANU_CXA.CALC_SALDO_INDIVIDUO({individuo})", StandardBasicTypes.BIG_DECIMAL, new String[] { "individuo",  Contascorrentes.FK().individuo().IDINDIVIDUO() })
				.singleValue();
		
		// singleValue gives null when no account matches. In that case this call adds no balance
		// results, and any values stored earlier stay as they were.
		if (contasCorrentes != null) {
			// The saldo of the conta corrente
			String saldoMonetario = new ValorMonetario("saldo").getValue(contasCorrentes, null);
			// Each call writes the same three result keys. When execute finds several people, the
			// last balance lookup that finds an account decides what is shown.
			addFillFilterToContext("saldoContaCorrente", saldoMonetario, null);
			String dividaMonetario = new ValorMonetario("divida").getValue(contasCorrentes, null);
			addFillFilterToContext("dividaContaCorrente", dividaMonetario, null);
			String saldoIndividuo = new ValorMonetario("saldoIndividuo").getValue(contasCorrentes, null);
			addFillFilterToContext("saldoTotalIndividuo", saldoIndividuo, null);
		}
	}
	
	/**
	 * Same balance query as the student overload, but it matches the account on the staff code and
	 * person id.
	 */
	private void addSaldoFilterToContext(Funcionarios funcionarios) throws DataSetException, ConfigurationException {
		// Obter saldo da conta corrente
		Contascorrentes contasCorrentes =
				Contascorrentes.getDataSetInstance()
				.query()
				.equals(Contascorrentes.FK().funcionarios().CODEFUNCIONARIO(), funcionarios.getCodeFuncionario().toString())
				.equals(Contascorrentes.FK().individuo().IDINDIVIDUO(), funcionarios.getIndividuoId().toString())
				.addFields(Contascorrentes.Fields.values())
				.addSQLExpressionField("saldo", "MANU_CXA.CALC_SALDO_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, new String[] { "conta",  "numberConta" })
				.addSQLExpressionField("divida", "-MANU_CXA.CALC_DIVIDA_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, new String[] { "conta",  "numberConta" })
				.addSQLExpressionField("saldoIndividuo", "MANU_CXA.CALC_SALDO_INDIVIDUO({individuo})", StandardBasicTypes.BIG_DECIMAL, new String[] { "individuo",  Contascorrentes.FK().individuo().IDINDIVIDUO() })
				.singleValue();
		
		if (contasCorrentes != null) {
			// The saldo of the conta corrente
			String saldoMonetario = new ValorMonetario("saldo").getValue(contasCorrentes, null);
			addFillFilterToContext("saldoContaCorrente", saldoMonetario, null);
			String dividaMonetario = new ValorMonetario("divida").getValue(contasCorrentes, null);
			addFillFilterToContext("dividaContaCorrente", dividaMonetario, null);
			String saldoIndividuo = new ValorMonetario("saldoIndividuo").getValue(contasCorrentes, null);
			addFillFilterToContext("saldoTotalIndividuo", saldoIndividuo, null);
		}
	}
	
	/**
	 * Same balance query, matching the account on the candidate's school-year code, candidate code
	 * and person id.
	 */
	private void addSaldoFilterToContext(Candidatos candidatos) throws DataSetException, ConfigurationException {
		// Obter saldo da conta corrente
		Contascorrentes contasCorrentes =
				Contascorrentes.getDataSetInstance()
				.query()
				.equals(Contascorrentes.FK().candidatos().id().CODELECTIVO(), candidatos.getId().getCodeLectivo())
				.equals(Contascorrentes.FK().candidatos().id().CODECANDIDATO(), candidatos.getId().getCodeCandidato().toString())
				.equals(Contascorrentes.FK().individuo().IDINDIVIDUO(), candidatos.getIndividuoId().toString())
				.addFields(Contascorrentes.Fields.values())
				.addSQLExpressionField("saldo", "MANU_CXA.CALC_SALDO_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, new String[] { "conta",  "numberConta" })
				.addSQLExpressionField("divida", "-MANU_CXA.CALC_DIVIDA_CONTA({conta})", StandardBasicTypes.BIG_DECIMAL, new String[] { "conta",  "numberConta" })
				.addSQLExpressionField("saldoIndividuo", "MANU_CXA.CALC_SALDO_INDIVIDUO({individuo})", StandardBasicTypes.BIG_DECIMAL, new String[] { "individuo",  Contascorrentes.FK().individuo().IDINDIVIDUO() })
				.singleValue();
		
		if (contasCorrentes != null) {
			// The saldo of the conta corrente
			String saldoMonetario = new ValorMonetario("saldo").getValue(contasCorrentes, null);
			addFillFilterToContext("saldoContaCorrente", saldoMonetario, null);
			String dividaMonetario = new ValorMonetario("divida").getValue(contasCorrentes, null);
			addFillFilterToContext("dividaContaCorrente", dividaMonetario, null);
			String saldoIndividuo = new ValorMonetario("saldoIndividuo").getValue(contasCorrentes, null);
			addFillFilterToContext("saldoTotalIndividuo", saldoIndividuo, null);
		}
	}
	
	/**
	 * Fills the description results in a fixed order. The student block must run before the course
	 * block, because it overwrites globalCurso and the course block then rebuilds cursoDesc. The
	 * balance lookups run as student, teacher, staff, then candidate, and each one overwrites the
	 * balance keys of the one before.
	 */
	@Execute
	public void execute() throws Exception {
		// Abrir transação para obter descrições
		boolean wasActive = ALRATROFactory.openTransaction(null);
		// The session is only used at the end to commit. The commit happens only when
		// openTransaction reports that no transaction was already active, so a transaction owned
		// by a caller is left open.
		Session session = ALRATROFactory.getSession(null);
		
		// Ano lectivo
		addFillFilterToContext("anoLetivoDesc", ALRATROStoredProcedures.getAnoLectivoDescription(funcionarioUser.getCurrentAnoLetivo(anoLetivoLimpar)), "todos");
		
		// Periodo
		if (globalPeriodo != null) {
			// When globalPeriodo is set but no matching row exists, no periodoDesc result is added
			// at all, not even the empty text. The UC, evaluation-period and schedule-period
			// blocks behave the same way.
			TablePeriodos tablePeriodo = TablePeriodos.getInstance(globalPeriodo);
			if (tablePeriodo != null) {
				// With globalPeriodo "2", for example, the text reads "[2] " followed by the
				// period description.
				addFillFilterToContext("periodoDesc", "[" + globalPeriodo + "] " + tablePeriodo.getDescPeriodo(), "todos");
			}
		}
		else
			addFillFilterToContext("periodoDesc", null, "todos");
		
		// Instituição
		if (funcionarioUser.getCurrentInstituicao() != null)
			addFillFilterToContext("instituicaoDesc", "[" + funcionarioUser.getCurrentInstituicao() + "] " + ((TableInstituic) alratro.getALRATRO().getTableInstituicDataSet().get(funcionarioUser.getCurrentInstituicao().toString())).getDescInstituic(), "todas");
		else
			addFillFilterToContext("instituicaoDesc", null, "todos");
		
		// Aluno
		if (StringUtils.isNotBlank(globalAluno) && aluno) {
			// Loads only the codes, person id and full name, with inner joins on course and
			// person. A student missing either related row is not found.
			Alunos aluno =
					Alunos.getDataSetInstance()
					.query()
					.addFields(
							Alunos.FK().id().CODEALUNO(),
							Alunos.FK().id().CODECURSO(),
							Alunos.FK().individuo().IDINDIVIDUO(),
							Alunos.FK().individuo().NAMECOMPLETO())
					.equals(Alunos.FK().id().path(), globalAluno)
					.addJoin(Alunos.FK().cursos(), JoinType.NORMAL)
					.addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
					.singleValue();
			if (aluno != null) {
				// The course is taken from the student's own key. The course block below then
				// writes cursoDesc again, this time with the institution abbreviation.
				globalCurso = aluno.getId().getCodeCurso(); // Fixed curso
				addFillFilterToContext("cursoDesc", "[" + aluno.getId().getCodeCurso() + "] " + aluno.getCursos().getNameCurso(), "todos");
				// For example, "[123] Name | " followed by the individuo label, then ": " and the
				// person id.
				addFillFilterToContext("alunoDesc", "[" + aluno.getId().getCodeAluno() + "] " + aluno.getIndividuo().getNameCompleto() + " | " + messages.get("individuo") + ": " + aluno.getIndividuo().getIdIndividuo(), "todos");
				// Obter Saldo
				addSaldoFilterToContext(aluno);
			}
		}
		else
			addFillFilterToContext("alunoDesc", null, "todos");
		
		// Docente
		if (globalDocente != null && docente) {
			// Looks up the teacher among Funcionarios by code, with an inner join on the person
			// row so the name is available.
			Funcionarios funcionario = Funcionarios.getDataSetInstance()
					.query()
					.addFields(
							"codeFuncionario",
							Funcionarios.FK().individuo().IDINDIVIDUO(),
							Funcionarios.FK().individuo().NAMECOMPLETO())
					.equals(Funcionarios.FK().CODEFUNCIONARIO(), globalDocente.toString())
					.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL)
					.singleValue();
			if (funcionario != null) {
				// Normalises globalDocente to the code read back from the row. This is the value
				// later written to the globaldocente literal.
				globalDocente = funcionario.getCodeFuncionario();
				addFillFilterToContext("docenteDesc", "[" + funcionario.getCodeFuncionario() + "] " + funcionario.getIndividuo().getNameCompleto(), "todos");
				// Obter Saldo
				addSaldoFilterToContext(funcionario);
			}
		} else {
			addFillFilterToContext("docenteDesc", null, "todos");
		}
		
		// Funcionário
		if (globalFuncionario != null && funcionario) {
			Funcionarios funcionario = Funcionarios.getDataSetInstance()
					.query()
					.addFields(
							"codeFuncionario",
							Funcionarios.FK().individuo().IDINDIVIDUO(),
							Funcionarios.FK().individuo().NAMECOMPLETO())
					.equals(Funcionarios.FK().CODEFUNCIONARIO(), globalFuncionario.toString())
					.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL)
					.singleValue();
			if (funcionario != null) {
				// Normalises globalFuncionario in the same way before it is emitted as
				// globalfuncionario.
				globalFuncionario = funcionario.getCodeFuncionario();
				addFillFilterToContext("funcionarioDesc", "[" + funcionario.getCodeFuncionario() + "] " + funcionario.getIndividuo().getNameCompleto(), "todos");
				// Obter Saldo
				addSaldoFilterToContext(funcionario);
			}
		} else {
			addFillFilterToContext("funcionarioDesc", null, "todos");
		}
		
		// Curso
		Cursos curso = null;
		// globalCurso may come from the parameter or from the student found above.
		if (globalCurso != null)
			curso = Cursos.getInstance(globalCurso);
		if (curso != null) {
			TableInstituic instituicao = HibernateUtil.getOrLazyLoad(curso.getTableInstituic());
			// Adds " (X) " after the name, where X is the institution abbreviation, or the full
			// name when the abbreviation is blank. For example, an abbreviation of ABC gives "[10]
			// Name (ABC) ". With no institution, or with both texts blank, nothing is added.
			String siglaInstituicao = (instituicao != null && (!StringUtils.isBlank(instituicao.getDescInstAbr()) || StringUtils.isNotBlank(instituicao.getDescInstituic()))) ?
					" (" + StringUtils.nvl(instituicao.getDescInstAbr(), instituicao.getDescInstituic()) + ") " : "";
			addFillFilterToContext("cursoDesc", "[" + curso.getCodeCurso() + "] " + curso.getNameCurso() + siglaInstituicao, "todos");
		}
		else
			addFillFilterToContext("cursoDesc", null, "todos");
		
		// Curso Candidatura
		CursoCand cursoCand = null;
		if (globalCursoCand != null)
			cursoCand = CursoCand.getInstance(globalCursoCand);
		if (cursoCand != null)
			addFillFilterToContext("cursoCandDesc", "[" + cursoCand.getCodeCurso() + "] " + cursoCand.getNameCurso(), "todos");
		else
			addFillFilterToContext("cursoCandDesc", null, "todos");
		
		// Edição Candidatura
		CursoCandEdicao edicaoCand = null;
		// The three joins load the institution and candidate course up front, so the getter chains
		// that build the description read rows that are already fetched.
		if (globalEdicaoCand != null)
			edicaoCand =
			CursoCandEdicao.getDataSetInstance()
				.query()
				.equals("id", globalEdicaoCand.toString())
				.addJoin(CursoCandEdicao.FK().cursoInstituic(), JoinType.NORMAL)
				.addJoin(CursoCandEdicao.FK().cursoInstituic().tableInstituic(), JoinType.NORMAL)
				.addJoin(CursoCandEdicao.FK().cursoInstituic().cursoCand(), JoinType.NORMAL)
				.singleValue();
		if (edicaoCand != null) {
			// The text has the form "Institution - Course [code] - edition". The edition part is
			// the name, or the number when the name is blank.
			String result = edicaoCand.getCursoInstituic().getTableInstituic().getDescInstituic() + " - ";
			result += edicaoCand.getCursoInstituic().getCursoCand().getNameCurso() + " [" + edicaoCand.getCursoInstituic().getCursoCand().getCodeCurso() + "] - ";
			if (StringUtils.isBlank(edicaoCand.getNome()))
				result += edicaoCand.getNumero();
			else
				result += edicaoCand.getNome();
			
			addFillFilterToContext("edicaoCandDesc", result, "todos");
		}
		else
			addFillFilterToContext("edicaoCandDesc", null, "todos");
		
		// Disciplina
		if (globalUC != null) {
			TableDiscip tableDiscip = TableDiscip.getInstance(globalUC);
			if (tableDiscip != null)
				addFillFilterToContext("ucDesc", "[" + globalUC + "] " + tableDiscip.getDescDiscip(), "todas");
		}
		else
			addFillFilterToContext("ucDesc", null, "todas");
		
		// Turma
		addFillFilterToContext("turmaDesc", globalTurma, "todas");
		
		// Epoca Avaliação
		if (globalEpocaAvaliacao != null) {
			// The key is globalEpocaAvaliacao as given. The description shows both parts of the
			// composite id, joined by a hyphen.
			TableEpoava epoAva = TableEpoava.getDataSetInstance().get(globalEpocaAvaliacao);
			if (epoAva != null)
				addFillFilterToContext("epocaAvaliacaoDesc", "[" + epoAva.getId().getCodeGruAva() + "-" + epoAva.getId().getCodeAvalia() + "] " + epoAva.getDescAvalia(), "todas");
		}
		else
			addFillFilterToContext("epocaAvaliacaoDesc", null, "todas");
		
		// PeriodoHorario
		if (globalPeriodoHorario != null) {
			TablePeriodoHorario periodoHorario = TablePeriodoHorario.getInstance(globalPeriodoHorario);
			if (periodoHorario != null)
				addFillFilterToContext("periodoHorarioDesc", periodoHorario.getDescricao(), "todos");
		}
		else
			addFillFilterToContext("periodoHorarioDesc", null, "todos");
		
		// Conta corrente
		if (globalNumberConta != null) {
			// Both joins are left outer joins because an account belongs either to a person or to
			// an entity. nome then falls back from the person's name to the entity name.
			@SuppressWarnings("unchecked")
			Contascorrentes contaCorrentes = Contascorrentes.getDataSetInstance()
					.query()
					.equals(Contascorrentes.FK().NUMBERCONTA(), globalNumberConta.toString())
					.addJoin(Contascorrentes.FK().individuo(), JoinType.LEFT_OUTER_JOIN)
					.addJoin(Contascorrentes.FK().tableEntidades(), JoinType.LEFT_OUTER_JOIN)
					.singleValue();
			
			if (contaCorrentes != null) {
				// Normalises globalNumberConta to the number read back from the account.
				globalNumberConta = contaCorrentes.getNumberConta();
				// Maps the stored type code to its label in the request language. The state code
				// on the next line is mapped the same way. A code with no label gives null, which
				// then shows as empty text.
				String tipo = LOVProvider.getLOVOptionsAsMap(Contascorrentes.class, "ccType", context.getLanguage()).get(contaCorrentes.getCcType().toString());
				String estado = LOVProvider.getLOVOptionsAsMap(Contascorrentes.class, "codeEstado", context.getLanguage()).get(contaCorrentes.getCodeEstado().toString());
				String nome =  contaCorrentes.getIndividuo() != null ? contaCorrentes.getIndividuo().getNameCompleto() : contaCorrentes.getTableEntidades().getNameEntidad();
				// Collects extra details that depend on ccType. Only A, C, E, D and F add entries;
				// any other type leaves the list empty.
				List<String> typeDesc = new ArrayList<>();
				
				// Dados específicos de cada tipo de conta
				if ("A".equals(contaCorrentes.getCcType().toString())) {
					// Código do Aluno no Curso
					typeDesc.add(StringUtils.toStringOrNull(contaCorrentes.getAlunosId().getCodeAluno()));
					// Curso do Aluno
					Cursos cursoConta = Cursos.getInstance(contaCorrentes.getAlunosId().getCodeCurso());
					// Assumes the course from the account's student key exists. Cursos.getInstance
					// is used here without a null check.
					typeDesc.add(messages.get("curso") + ": [" + cursoConta.getCodeCurso() + "] " + cursoConta.getNameCurso());
				}
				else if ("C".equals(contaCorrentes.getCcType().toString())) {
					// Código do Candidato à candidatura
					typeDesc.add(StringUtils.toStringOrNull(contaCorrentes.getCandidatosId().getCodeCandidato()));
					// Ano Lectivo da candidatura
					typeDesc.add(messages.get("anoLetivo") + ": " + ALRATROStoredProcedures.getAnoLectivoDescription(contaCorrentes.getCandidatosId().getCodeLectivo()));
				}
				else if ("E".equals(contaCorrentes.getCcType().toString())) {
					// Código da Entidade
					typeDesc.add(StringUtils.toStringOrNull(contaCorrentes.getTableEntidades().getCodeEntidad()));
				}
				else if ("D".equals(contaCorrentes.getCcType().toString()) || "F".equals(contaCorrentes.getCcType().toString())) {
					// Código do Funcionário
					typeDesc.add(StringUtils.toStringOrNull(contaCorrentes.getFuncionariosId()));
				}
				
				// When the state code is F, image markup is put before the label, so estado holds
				// HTML from here on.
				if ("F".equals(contaCorrentes.getCodeEstado().toString())) {
					estado = "<img class='closeDatalink iconImageSmall paddingZero rightPad10' src='img/s.gif'/>" + estado;
				}
				
				// For example, "[55] Name | " followed by the state label.
				addFillFilterToContext("numberContaDesc", "[" + contaCorrentes.getNumberConta() + "] " + nome + " | " + estado, "todos");
				addFillFilterToContext("contaType", tipo, null);
				// Joins the details with " | ". For a type A account this gives the student code,
				// then "curso: [code] name".
				addFillFilterToContext("numberContaTypeDesc", CollectionUtils.listToSeparatedString(typeDesc, " | "), null);
			}
			
		} else {
			addFillFilterToContext("numberContaDesc", null, "todos");
		}
		
		// Candidato
		if (globalCandidato != null && candidato) {
			// globalCandidato must have the form lectivo:candidato, for example "X:15". A value
			// without a colon makes parts[1] throw.
			String[] parts = globalCandidato.split(":");
			Candidatos candidato =
					Candidatos.getDataSetInstance()
					.query()
					.equals(Candidatos.FK().id().CODELECTIVO(), parts[0])
					.equals(Candidatos.FK().id().CODECANDIDATO(), parts[1])
					.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL)
					.singleValue();
			
			if (candidato != null) {
				// Rebuilds the composite key from the row, in the same colon format that the split
				// expects.
				globalCandidato = candidato.getId().getCodeLectivo() + ":" + candidato.getId().getCodeCandidato();
				addFillFilterToContext("candidatoDesc", ALRATROStoredProcedures.getAnoLectivoDescription(candidato.getId().getCodeLectivo()) + " - [" + candidato.getId().getCodeCandidato() + "] " + candidato.getIndividuo().getNameCompleto() + " | " + messages.get("individuo") + ": " + candidato.getIndividuo().getIdIndividuo(), "todos");
				// Obter Saldo
				addSaldoFilterToContext(candidato);
			}
			
		} else {
			addFillFilterToContext("candidatoDesc", null, "todos");
		}
		
		
		// From here every global value becomes a JavaScript literal for the view. Text ids are
		// quoted through toJavaScriptString, numeric ids are written as they are, and a missing
		// value becomes the word null.
		context.addStageResult("globalperiodo", StringUtils.isNotBlank(globalPeriodo) ? toJavaScriptString(globalPeriodo) : "null");
		context.addStageResult("globaluc", StringUtils.nvl(globalUC, "null"));
		context.addStageResult("globalturma", StringUtils.isNotBlank(globalTurma) ? toJavaScriptString(globalTurma) : "null");
		context.addStageResult("globalcurso", StringUtils.nvl(globalCurso, "null"));
		context.addStageResult("globalcursocand", StringUtils.nvl(globalCursoCand, "null"));
		context.addStageResult("globaledicaocand", StringUtils.nvl(globalEdicaoCand, "null"));
		context.addStageResult("globalaluno", StringUtils.isNotBlank(globalAluno) ? toJavaScriptString(globalAluno) : "null");
		context.addStageResult("globaldocente", StringUtils.nvl(globalDocente, "null"));
		context.addStageResult("globalfuncionario", StringUtils.nvl(globalFuncionario, "null"));
		context.addStageResult("globalepocaAvaliacao", StringUtils.isNotBlank(globalEpocaAvaliacao) ? toJavaScriptString(globalEpocaAvaliacao) : "null");
		// globalPeriodoHorario is a number, so plain quotes are enough to make it a string
		// literal.
		context.addStageResult("globalPeriodoHorario", globalPeriodoHorario != null ? "'" + globalPeriodoHorario + "'" : "null");
		context.addStageResult("globalNumberConta", StringUtils.nvl(globalNumberConta, "null"));
		context.addStageResult("globalCandidato", StringUtils.isNotBlank(globalCandidato) ? toJavaScriptString(globalCandidato) : "null");
		
		//Fechar a transação aberta para obter descrições
		if (!wasActive)
			session.getTransaction().commit();
	}
	
	public Boolean getAnoLetivoLimpar() {
		return anoLetivoLimpar;
	}
	
	public Boolean getMostrarSaldo() {
		return mostrarSaldo;
	}
	
	public Boolean getReadonly() {
		return readonly;
	}
	
	public String getRightContentArea() {
		return rightContentArea;
	}
	
	/**
	 * Reads the stage results that execute stored, so it only reports true after execute has run.
	 * It is true when mostrarSaldo is set and at least one of the three balance keys is present.
	 */
	public boolean getShowBalances() {
		if (mostrarSaldo) {
			Map<String, Object> results = context.getStageResults();
			
			if (results.get("saldoContaCorrente") != null || results.get("dividaContaCorrente") != null || results.get("saldoTotalIndividuo") != null)
				return true;
		}
		return false;
	}
	
	/**
	 * Returns a grid of class codes for the current school year and period, through the two
	 * filters inherited from the base stage.
	 */
	@OnAJAX("turmas")
	public IJSONResponse getTurmas() throws Exception {
		
		JSONResponseDataSetGrid<Turma> response = new JSONResponseDataSetGrid<Turma>(Turma.getDataSetInstance());
		
		response.setFields(Turma.FK().id().CODETURMA());
		applyAnoLetivoFilter(this.context, response, Turma.FK().id().CODELECTIVO());
		applyPeriodoFilter(this.context, response, Turma.FK().id().CODEDURACAO());
		
		// -1 is the same no-value sentinel used by addFillFilterToContext, so it is treated as no
		// UC selected.
		if (globalUC != null && globalUC != -1L) {
			response.addFilter(new Filter(Turma.FK().id().CODEDISCIP(), FilterType.EQUALS, globalUC.toString()));
		} else {
			// With no UC filter, the same class code can appear under several disciplines.
			// distinct keeps each code once.
			response.setDistinct(true);
		}
		
		return response;
	}
	
	/**
	 * Stores the user's choice for the filter named by filtro. School year and institution are
	 * saved on funcionarioUser, while the schedule period only sets globalPeriodoHorario. Any
	 * other filtro value does nothing, and a non-numeric valor throws for the two numeric filters.
	 */
	@OnAJAX("persisteFiltroEscolhido")
	public void persisteFiltroEscolhido() throws Exception {
		if ("anoLetivo".equals(filtro))
			funcionarioUser.selectCurrentAnoLetivo(this.valor);
		else if ("instituicao".equals(filtro))
			funcionarioUser.selectCurrentInstituicao(Long.parseLong(this.valor));
		else if ("periodoHorario".equals(filtro))
			globalPeriodoHorario = Long.valueOf(valor);
		
	}
}

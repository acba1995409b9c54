/*
 * Drives the candidature workflow through the dispatcher as its users would. NovaCandidatura
 * creates an instance, and each later step posts to WorkflowInstanceStage with that instance id
 * and an action keyword; the JSON answer gives the state, profiles, actions, log and message
 * checked here. The setup inserts the year, course, regime, candidature period, entities,
 * individuals, due document and course edition, and registers users through
 * PedidosWorkflowTest.user. Helpers write directly into the data sets what a stage would save (the
 * chosen type, a candidate, an uploaded document) and commit each write, so the next dispatch sees
 * it. CSSConfiguration flags are switched on around the steps that need them and off again in
 * finally.
 */
package pt.bratevex.alratro.workflows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.model.data.css.CursoCandEdicao;
import pt.bratevex.alratro.model.data.css.DocInscricao;
import pt.bratevex.alratro.model.data.css.TableDocCand;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;

/**
 * The candidature, started by NovaCandidatura and run through the framework's workflow page by its
 * users.
 */
class CandidaturaWorkflowTest {

	/**
	 * Each test signs in or stays anonymous under its own session id, and the workflow answers by
	 * that session.
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	static void data() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// Set for the whole class, so the ValidacaoUtilizadorCONTINUAR_SEM_LOGIN action used by
		// several tests is offered.
		CSSConfiguration.getInstance().setPermiteCandidaturaSemLogin(true);
		ALRATROFactory.openTransaction(null);
		// Rows with no data-set class, all in one transaction committed next; "merge" adds year
		// 1516 without failing if it already exists. The period ties course 15101, year 1516 and
		// regime 15101.
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			statement.execute("merge into CSE.T_TBLECTIVO (CD_LECTIVO) values ('1516')");
			statement.execute("insert into CSS.T_CURSO_CAND (CD_CURSO, NM_CURSO) values (15101, 'Curso i15')");
			statement.execute("insert into CSS.T_CURSO_INSTITUIC (ID, CD_CURSO) values (15101, 15101)");
			statement.execute("insert into CSS.T_TBREG_CAND (CD_REG_CAND) values (15101)");
			statement.execute("insert into CSS.T_PERIODOS_CANDIDATURA (ID, DT_INICIO, DT_FIM, CD_CURSO, CD_LECTIVO, CD_REG_CAND) values (15101, DATE '2015-09-01', DATE '2015-10-01', 15101, '1516', 15101)");
		}
		StageDispatcher.commit();
		// i15candidato starts candidatures and i15bo is back office; i15pessoa, registered last,
		// is the user of individual 15101.
		PedidosWorkflowTest.user("i15candidato", "candidatos");
		PedidosWorkflowTest.user("i15bo", "Administrators");
		for (long id = 15101; id <= 15102; id++) {
			TableEntidades entidade = new TableEntidades();
			entidade.setCodeEntidad(id);
			entidade.setNameEntidad("Entidade i15 " + id);
			TableEntidades.getDataSetInstance().insert(entidade);
		}
		for (long id = 15101; id <= 15102; id++) {
			Individuo individuo = new Individuo();
			individuo.setIdIndividuo(id);
			individuo.setNameCompleto("Candidato " + id);
			individuo.setEmailInst("p" + id + "@i15.pt");
			Individuo.getDataSetInstance().insert(individuo);
		}
		// Document 15101 is the one the document step waits for and the one documento() uploads.
		TableDocCand documento = new TableDocCand();
		documento.setCodeDocumento(15101L);
		documento.setDescDocumento("Documento i15");
		TableDocCand.getDataSetInstance().insert(documento);
		// Edition 15101 belongs to course-institution 15101 and is passed as cursoCandEdicaoId
		// when starting.
		CursoCandEdicao edicao = new CursoCandEdicao();
		edicao.setId(15101L);
		edicao.setNome("Edição i15");
		edicao.setCursoInstituicId(15101L);
		CursoCandEdicao.getDataSetInstance().insert(edicao);
		StageDispatcher.commit();
		PedidosWorkflowTest.user("i15pessoa", "candidatos", "codeIndividuo", "15101");
	}

	/** A candidate of the candidatura, as the candidates' stage adds it. */
	static CandidaturaPessoa pessoa(String candidatura, Long individuo) throws Exception {
		// The candidatura id arrives as the businessID string and is parsed. The stored row is
		// returned so that its generated id can serve as candidaturaPessoaID, and it is committed
		// so the next dispatch sees it.
		CandidaturaPessoa pessoa = new CandidaturaPessoa();
		pessoa.setCandidaturaId(Long.valueOf(candidatura));
		pessoa.setIndividuoId(individuo);
		pessoa = CandidaturaPessoa.getDataSetInstance().insert(pessoa);
		StageDispatcher.commit();
		return pessoa;
	}

	/** The candidate's upload of the due document. */
	static void documento(long id, String candidatura) throws Exception {
		// The same id is used as row id and as doc id; the document code is always 15101.
		DocInscricao documento = new DocInscricao();
		documento.setId(id);
		documento.setCodeDocumento(15101L);
		documento.setCandidaturaId(Long.valueOf(candidatura));
		documento.setDocId(id);
		DocInscricao.getDataSetInstance().insert(documento);
		StageDispatcher.commit();
	}

	/** A business candidatura of the entity (none: a new one) that user i15candidato starts in the session, up to its candidates. */
	static String empresarial(String session, Long entidade) throws Exception {
		dispatcher.login(session, "i15candidato", "p");
		// Business candidatures are on only for the start and the choice; the choice with pessoal
		// 0 must reach candidate loading, and the flag goes off again in finally.
		CSSConfiguration.getInstance().setPermiteCandidaturasEmpresariais(true);
		try {
			String instance = start(session, "cursoCandEdicaoId", "15101", "tableLectivoId", "1516");
			assertEquals("CarregamentoCandidatosCANDIDATURA_EM_CURSO_INI_CARREGAMENTO_CANDIDATOS", escolha(session, instance, 0, entidade).get("state"));
			return instance;
		} finally {
			CSSConfiguration.getInstance().setPermiteCandidaturasEmpresariais(false);
		}
	}

	/** The type the choice's stage sets on the candidatura, then confirmed. */
	static Map<String, Object> escolha(String session, String instance, long pessoal, Long entidade) throws Exception {
		// The instance page is read first for its businessID, the candidatura row's key. The row
		// is then changed and committed before the submit action, so the stage sees the chosen
		// type: 1 leads to personal data, 0 to loading candidates, and a null entity means a new
		// entity.
		Candidatura candidatura = Candidatura.getDataSetInstance().get(page(session, instance, null).get("businessID").toString());
		candidatura.setPessoal(pessoal);
		candidatura.setTableEntidadesId(entidade);
		Candidatura.getDataSetInstance().update(candidatura);
		StageDispatcher.commit();
		return page(session, instance, "EscolhaTipoCandidaturaSUBMETER_ESCOLHA_CANDIDATURA");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> dispatch(String session, String stage, String event, String... parameters) throws Exception {
		// Parameters come as name/value pairs: ("a", "1", "b", "2") gives {a=1, b=2}, so the count
		// must be even.
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < parameters.length; i += 2)
			map.put(parameters[i], parameters[i + 1]);
		StageDispatcher.Response response = dispatcher.dispatch(session, stage, event, map);
		// The response body is the failure message, so a refused step shows the page's error.
		assertEquals(200, response.status, response.text());
		// an AJAX event's value is the answer's result
		Map<String, Object> answer = new Gson().fromJson(response.text(), Map.class);
		return answer.containsKey("result") ? (Map<String, Object>) answer.get("result") : answer;
	}

	/** Starts a candidatura in the session; gives its workflow instance id. */
	static String start(String session, String... parameters) throws Exception {
		Map<?, ?> page = (Map<?, ?>) dispatch(session, "NovaCandidatura", null, parameters).get("attributes");
		// The id arrives as a Double from Gson, such as 42.0, and longValue() turns it into "42",
		// the form the workflow page expects.
		return String.valueOf(((Number) page.get("workflowInstanceID")).longValue());
	}

	static Map<String, Object> page(String session, String instance, String action, String... parameters) throws Exception {
		// workflowInstanceID and actionKeyword go first, then the caller's pairs. A null action
		// sends the "instance" event, which only shows the page; any other action sends "execute".
		String[] all = new String[parameters.length + 4];
		all[0] = "workflowInstanceID";
		all[1] = instance;
		all[2] = "actionKeyword";
		all[3] = action;
		System.arraycopy(parameters, 0, all, 4, parameters.length);
		return dispatch(session, "WorkflowInstanceStage", action == null ? "instance" : "execute", all);
	}

	@Test
	void anonymousStartsAndValidatesTheUser() throws Exception {
		// continue anonymously
		String instance = start("i15anonimo");
		// A new instance asks first whether to sign in; the session that started it holds the
		// anonymous profile.
		Map<String, Object> page = page("i15anonimo", instance, null);
		assertEquals("ValidacaoUtilizadorCANDIDATURA_INICIALIZADA_INI_VALIDACAO_USER", page.get("state"), page.toString());
		assertEquals("[AnonimoProfile]", page.get("profiles").toString());
		assertTrue(page.get("actions").toString().contains("ValidacaoUtilizadorCONTINUAR_SEM_LOGIN"), page.toString());
		// another anonymous session does not hold the candidature
		assertEquals("[]", page("i15outro", instance, null).get("profiles").toString());
		// Continuing without login moves to personal data.
		page = page("i15anonimo", instance, "ValidacaoUtilizadorCONTINUAR_SEM_LOGIN");
		assertTrue(page.get("state").toString().startsWith("SUBMISSAO_DADOS_PESSOAIS"), page.toString());

		// log in: the candidature's creator is the user
		instance = start("i15login");
		page = page("i15login", instance, "ValidacaoUtilizadorLOGIN_OU_REGISTAR");
		assertEquals("AutenticacaoUtilizadorValidacaoUtilizadorCANDIDATURA_EM_CURSO_INI_AUTENTICACAO_UTILIZADOR", page.get("state"), page.toString());
		assertTrue(page.get("actions").toString().contains("AutenticacaoUtilizadorValidacaoUtilizadorLOGIN"), page.toString());
		// Signing in within the same session, then posting LOGIN with the encoded
		// "workflowinstanceid:<instance>", brings the candidature back to the user and makes
		// i15candidato its creator.
		dispatcher.login("i15login", "i15candidato", "p");
		page = page("i15login", instance, "AutenticacaoUtilizadorValidacaoUtilizadorLOGIN", "afterloginstageparams", DIFEncryptator.encode("workflowinstanceid:" + instance));
		assertTrue(page.get("state").toString().startsWith("SUBMISSAO_DADOS_PESSOAIS"), page.toString());
		assertEquals("[DonoCandidaturaProfile]", page.get("profiles").toString());
		assertEquals("i15candidato", Candidatura.getDataSetInstance().get(page.get("businessID").toString()).getCreatedByUser());

		// register: the new user comes back to the session's candidature
		instance = start("i15registo");
		page("i15registo", instance, "ValidacaoUtilizadorLOGIN_OU_REGISTAR");
		// Registration is simulated: the new user is created and signed in, then REGISTO returns
		// to the instance named in redirectStageParameters, and the new user becomes the creator.
		PedidosWorkflowTest.user("i15registado", "candidatos");
		dispatcher.login("i15registo", "i15registado", "p");
		page = page("i15registo", instance, "AutenticacaoUtilizadorValidacaoUtilizadorREGISTO", "redirectStageParameters", "workflowinstanceid=" + instance);
		assertEquals("i15registado", Candidatura.getDataSetInstance().get(page.get("businessID").toString()).getCreatedByUser(), page.toString());
	}

	@Test
	void typeIsPersonalOrANewOrExistingEntity() throws Exception {
		// On for the whole test, so the type choice is offered; turned off in finally.
		CSSConfiguration.getInstance().setPermiteCandidaturasEmpresariais(true);
		try {
			String instance = start("i15tipo");
			Map<String, Object> page = page("i15tipo", instance, "ValidacaoUtilizadorCONTINUAR_SEM_LOGIN");
			assertEquals("EscolhaTipoCandidaturaCANDIDATURA_EM_CURSO_INI_ESCOLHA_TIPO_CANDIDATURA", page.get("state"), page.toString());
			assertTrue(page.get("actions").toString().contains("EscolhaTipoCandidaturaSUBMETER_ESCOLHA_CANDIDATURA"), page.toString());
			page = escolha("i15tipo", instance, 1, null);
			assertTrue(page.get("state").toString().startsWith("SUBMISSAO_DADOS_PESSOAIS"), page.toString());

			// a new entity: the association request is mailed to back office
			instance = start("i15tipo");
			page("i15tipo", instance, "ValidacaoUtilizadorCONTINUAR_SEM_LOGIN");
			page = escolha("i15tipo", instance, 0, null);
			assertEquals("CarregamentoCandidatosCANDIDATURA_EM_CURSO_INI_CARREGAMENTO_CANDIDATOS", page.get("state"), page.toString());
			assertTrue(page.get("log").toString().contains("Notificação criação pedido de associação"), page.toString());
			assertTrue(FormacaoAvancadaWorkflowTest.mailed("i15bo@i15.pt", "Notificação de criação pedido de associação | Notification of creation of association request"));

			// an existing entity not the user's own: an association request too
			instance = start("i15tipo");
			page("i15tipo", instance, "ValidacaoUtilizadorCONTINUAR_SEM_LOGIN");
			// Entity 15101 exists, but this anonymous session has no link to it, so an association
			// request is logged as well.
			page = escolha("i15tipo", instance, 0, 15101L);
			assertTrue(page.get("log").toString().contains("Criação pedido de associação a entidade"), page.toString());
			assertEquals("CarregamentoCandidatosCANDIDATURA_EM_CURSO_INI_CARREGAMENTO_CANDIDATOS", page.get("state"), page.toString());
		} finally {
			CSSConfiguration.getInstance().setPermiteCandidaturasEmpresariais(false);
		}
	}

	@Test
	void candidatesFillTheirDataAndUploadDocuments() throws Exception {
		// A business candidature of entity 15102, which is already past the choice and waiting for
		// candidates.
		String instance = empresarial("i15empresa", 15102L);
		String candidatura = page("i15empresa", instance, null).get("businessID").toString();
		// confirming is refused with no candidates
		assertEquals("A candidatura não tem candidatos.", page("i15empresa", instance, "CarregamentoCandidatosCONFIRMAR_CANDIDATOS").get("message"));
		// With candidate 15101 added, confirming moves to review, and the candidate is mailed to
		// fill in personal data.
		CandidaturaPessoa pessoa = pessoa(candidatura, 15101L);
		Map<String, Object> page = page("i15empresa", instance, "CarregamentoCandidatosCONFIRMAR_CANDIDATOS");
		assertEquals("submissaoCandidaturaCANDIDATURA_EM_REVISAO_INI_SUBMISSAO", page.get("state"), page.toString());
		assertTrue(FormacaoAvancadaWorkflowTest.mailed("p15101@i15.pt", "Preenchimento de dados pessoais | Personal data"));

		// the candidate's own personal data workflow: terms, fill, submit; documents are due
		dispatcher.login("i15pessoa", "i15pessoa", "p");
		// The candidate's own workflow is addressed by workflowID and candidaturaPessoaID, not by
		// an instance id.
		String[] dados = { "workflowID", "candidatoDadosPessoaisWorkflow", "candidaturaPessoaID", pessoa.getId().toString() };
		page = dispatch("i15pessoa", "WorkflowInstanceStage", "instance", dados);
		assertEquals("INICIO", page.get("state"), page.toString());
		assertTrue(page.get("profiles").toString().contains("CandidaturaPessoaIndividuoProfile"), page.toString());
		page = dispatch("i15pessoa", "WorkflowInstanceStage", "execute", "workflowID", "candidatoDadosPessoaisWorkflow", "candidaturaPessoaID", pessoa.getId().toString(), "actionKeyword", "ACEITAR_TERMOS");
		assertEquals("DADOS_PESSOAIS_EM_PREENCHIMENTO", page.get("state"), page.toString());
		assertTrue(FormacaoAvancadaWorkflowTest.mailed("i15pessoa@i15.pt", "Termos e condições | Terms and conditions"));
		page = dispatch("i15pessoa", "WorkflowInstanceStage", "execute", "workflowID", "candidatoDadosPessoaisWorkflow", "candidaturaPessoaID", pessoa.getId().toString(), "actionKeyword", "SUBMETER_DADOS_PESSOAIS");
		assertEquals("SUBPROCESSO_DOCUMENTOSDOCUMENTOS_SUBMETIDOS", page.get("state"), page.toString());

		// a personal candidature: the anonymous candidate fills the data and uploads the documents
		instance = start("i15docs", "cursoCandEdicaoId", "15101", "tableLectivoId", "1516");
		candidatura = page("i15docs", instance, "ValidacaoUtilizadorCONTINUAR_SEM_LOGIN").get("businessID").toString();
		pessoa(candidatura, 15102L);
		page = page("i15docs", instance, "SUBMISSAO_DADOS_PESSOAISSUBMETER_DADOS_PESSOAIS");
		assertEquals("SUBPROCESSO_DOCUMENTOSDOCUMENTOS_SUBMETIDOS", page.get("state"), page.toString());
		// Submitting documents is refused until document 15101 is uploaded.
		assertEquals("Existem documentos por carregar.", page("i15docs", instance, "SUBPROCESSO_DOCUMENTOSSUBMETER_DOCS").get("message"));
		documento(15101, candidatura);
		page = page("i15docs", instance, "SUBPROCESSO_DOCUMENTOSSUBMETER_DOCS");
		// then the candidate signs in, and the personal candidature is submitted
		assertEquals("AutenticacaoUtilizadorCANDIDATURA_EM_CURSO_INI_AUTENTICACAO_UTILIZADOR", page.get("state"), page.toString());
		// The user i15docsuser of individual 15102 signs in; after LOGIN the candidature is
		// submitted, and exactly one Candidatos row exists for it.
		PedidosWorkflowTest.user("i15docsuser", "candidatos", "codeIndividuo", "15102");
		dispatcher.login("i15docs", "i15docsuser", "p");
		page = page("i15docs", instance, "AutenticacaoUtilizadorLOGIN", "afterloginstageparams", DIFEncryptator.encode("workflowinstanceid:" + instance));
		assertEquals("Submetida", page.get("stateName"), page.toString());
		assertEquals(1, Candidatos.getDataSetInstance().query().equals(Candidatos.FK().candidatura().ID(), candidatura).count());
	}

	/** A business candidatura of the entity whose candidates are loaded, in review. */
	static String emRevisao(String session, Long entidade) throws Exception {
		String instance = empresarial(session, entidade);
		// Candidate 15101 is added, then the candidates are confirmed, which must reach review.
		pessoa(page(session, instance, null).get("businessID").toString(), 15101L);
		assertEquals("submissaoCandidaturaCANDIDATURA_EM_REVISAO_INI_SUBMISSAO", page(session, instance, "CarregamentoCandidatosCONFIRMAR_CANDIDATOS").get("state"));
		return instance;
	}

	@Test
	void submissionWaitsForTheEntityThenAssociatesCandidatesAndMails() throws Exception {
		String instance = emRevisao("i15submete", null);
		// With no entity (a new one), submitting waits for back office to approve the association
		// request.
		Map<String, Object> page = page("i15submete", instance, "submissaoCandidaturaSUBMETER_CANDIDATURA");
		assertEquals("submissaoCandidaturaCANDIDATURA_EM_REVISAO_AGUARDA_APROVACAO_PEDIDO", page.get("state"), page.toString());
		// back office approves the association request: the candidature gets its entity
		Candidatura candidatura = Candidatura.getDataSetInstance().get(page.get("businessID").toString());
		// Setting entity 15102 and committing stands in for the approval that CONTINUAR_PROCESSO
		// then checks.
		candidatura.setTableEntidadesId(15102L);
		Candidatura.getDataSetInstance().update(candidatura);
		StageDispatcher.commit();
		page = page("i15submete", instance, "submissaoCandidaturaCONTINUAR_PROCESSO");
		assertEquals("Submetida", page.get("stateName"), page.toString());
		candidatura = Candidatura.getDataSetInstance().get(page.get("businessID").toString());
		// Submission sets the contract document, records individual 15101 as a candidate, links
		// 15101 to entity 15102, and mails the creator.
		assertTrue(candidatura.getDocContratoId() != null);
		assertEquals(1, Candidatos.getDataSetInstance().query().equals(Candidatos.FK().candidatura().ID(), candidatura.getId().toString())
				.equals(Candidatos.FK().IDINDIVIDUO(), "15101").count());
		assertTrue(EntidadeIndividuo.getDataSetInstance().query().equals(EntidadeIndividuo.Fields.IDINDIVIDUO, "15101")
				.equals(EntidadeIndividuo.Fields.CODEENTIDAD, "15102").count() > 0);
		assertTrue(FormacaoAvancadaWorkflowTest.mailed("i15candidato@i15.pt", "Submissão de candidatura | Application submission"));
	}

	@Test
	void onlyTheCandidateHoldsTheCandidateProfileOfHisPersonalData() throws Exception {
		String instance = emRevisao("i15perfil", 15102L);
		String candidatura = page("i15perfil", instance, null).get("businessID").toString();
		assertEquals("Submetida", page("i15perfil", instance, "submissaoCandidaturaSUBMETER_CANDIDATURA").get("stateName"));
		String[] dados = { "workflowID", "candidatoDadosPessoaisWorkflow", "candidaturaPessoaID",
				CandidaturaPessoa.getDataSetInstance().query().equals(CandidaturaPessoa.Fields.CANDIDATURAID, candidatura).singleValue().getId().toString() };
		// Session i15pessoa belongs to individual 15101, the candidate; session i15perfil is the
		// creator i15candidato and must not get this profile.
		assertTrue(((List<?>) dispatch("i15pessoa", "WorkflowInstanceStage", "instance", dados).get("profiles")).contains("CandidatoProfile"));
		// another candidate, the candidature's creator, does not hold it
		assertFalse(((List<?>) dispatch("i15perfil", "WorkflowInstanceStage", "instance", dados).get("profiles")).contains("CandidatoProfile"));
	}

	@Test
	void unsubmittedExpiresAndCancelNeedsJustification() throws Exception {
		String instance = emRevisao("i15expira", 15102L);
		// past the candidature periods of the course, the candidature expires when next seen
		CSSConfiguration.getInstance().setRegimeCursosPorAnoCivil(15101L);
		try {
			assertEquals("CANDIDATURA_EXPIRADA", page("i15expira", instance, null).get("state"));
		} finally {
			// Reset in finally even if the assertion fails.
			CSSConfiguration.getInstance().setRegimeCursosPorAnoCivil(null);
		}

		instance = empresarial("i15cancela", 15102L);
		// Cancelling without actionJustification gives this message; with "Desisto" the
		// candidature reaches CANDIDATURA_CANCELADA.
		assertEquals("A ação Cancelar candidatura requer justificação", page("i15cancela", instance, "CANCELAR_CANDIDATURA").get("message"));
		Map<String, Object> page = page("i15cancela", instance, "CANCELAR_CANDIDATURA", "actionJustification", "Desisto");
		assertEquals("CANDIDATURA_CANCELADA", page.get("state"));
		// a final state offers it no more
		assertEquals("[]", page.get("actions").toString());
	}

	@Test
	void summaryMessageAndProfilesAnswerEachUser() throws Exception {
		// the context parameters fill the start's message
		CSSConfiguration.getInstance().setPaginaLoginRegistoSemLogin("Entrar, registar ou continuar i15");
		// The configured page text is the start page's message.
		assertEquals("Entrar, registar ou continuar i15", page("i15msg", start("i15msg"), null).get("message"));

		String instance = emRevisao("i15resumo", 15102L);
		assertEquals("Submetida", page("i15resumo", instance, "submissaoCandidaturaSUBMETER_CANDIDATURA").get("stateName"));
		// The summary answers fields keyed by display label: course name, type, and entity name of
		// entity 15102.
		Map<String, Object> summary = dispatch("i15resumo", "WorkflowInstanceStage", "summary", "workflowInstanceID", instance);
		assertEquals("Curso i15", summary.get("Curso"), summary.toString());
		assertEquals("Empresarial", summary.get("Tipo de candidatura"), summary.toString());
		assertEquals("Entidade i15 15102", summary.get("Entidade"), summary.toString());

		// the candidate, the entity's user and back office each hold their own profile
		EntidadeIndividuo entidade = new EntidadeIndividuo();
		// An active link of individual 15102 to entity 15102, and user i15entidade holding its id
		// as id_entidade_individuo, so that user sees the candidature through the entity.
		entidade.setIdIndividuo(15102L);
		entidade.setCodeEntidad(15102L);
		entidade.setAtivo("S");
		entidade = EntidadeIndividuo.getDataSetInstance().insert(entidade);
		StageDispatcher.commit();
		PedidosWorkflowTest.user("i15entidade", "entidades", "id_entidade_individuo", entidade.getId().toString());
		assertEquals("[DonoCandidaturaProfile]", page("i15resumo", instance, null).get("profiles").toString());
		assertTrue(page("i15pessoa", instance, null).get("profiles").toString().contains("CandidatoProfile"));
		assertEquals("[EntidadeProfile]", page("i15entidade", instance, null).get("profiles").toString());
		// the entity's candidatures grid lists the candidature with its instance
		String candidaturas = dispatcher.dispatch("i15entidade", "GestaoCandidatosEntidade", "getCandidaturasEntidades", Map.of()).text();
		// The grid's JSON must hold the candidature's instance as "workflowInstance.id".
		assertTrue(candidaturas.contains("\"workflowInstance.id\":" + instance), candidaturas);
		assertEquals("[BackOfficeProfile]", page("i15bo", instance, null).get("profiles").toString());
	}
}

/*
 * Checks the RUC report's template context, fetched from the IoC registry under the id RUCReport,
 * against rows stored through the data sets and by plain SQL on the shared in-memory database. The
 * static setup stores unit 7101, year 7172 and RUC 7101, and the tests look that RUC up by the
 * business key "7101". The last test also adds a teacher, his regency rows and a signed-in
 * session, and checks that the report user profiles and the survey helper follow that teacher. All
 * tests share one runtime and one context.
 */
package pt.bratevex.alratro.business.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.users.profiles.ReportUserProfileFuncionarioImpl;
import pt.bratevex.alratro.users.profiles.ReportUserProfileRegenciaImpl;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstance;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.ruc.Ruc;
import pt.bratevex.alratro.model.rules.ruc.config.RUCConfiguration;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstanceArea;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplateArea;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.reporting.engine.AbstractFreeMarkerReportTemplateContext;

class RUCReportTemplateContextTest {

	/**
	 * Set once in the static setup and used by every test; it is looked up only after
	 * TestStart.runtime() has booted the program.
	 */
	private static AbstractFreeMarkerReportTemplateContext context;

	@BeforeAll
	static void ruc() throws Exception {
		TestStart.runtime();
		context = DIFIoCRegistry.getRegistry().getImplementation(AbstractFreeMarkerReportTemplateContext.class, "RUCReport");
		TableDiscip discip = new TableDiscip();
		discip.setCodeDiscip(7101L);
		discip.setDescDiscip("Algebra i7");
		TableDiscip.getDataSetInstance().insert(discip);
		TableLectivo lectivo = new TableLectivo();
		lectivo.setCodeLectivo("7172");
		TableLectivo.getDataSetInstance().insert(lectivo);
		// The RUC's id equals the unit code 7101, and its keys point at the unit and year inserted
		// above, so a lookup by "7101" reaches the unit's description and the year's code.
		Ruc ruc = new Ruc();
		ruc.setId(7101L);
		ruc.setTableDiscipId(7101L);
		ruc.setTableLectivoId("7172");
		ruc.setEstado('E');
		Ruc.getDataSetInstance().insert(ruc);
	}

	@Test
	void rucContextBuildsTheBusinessObjectActionsAndTemplateUrl() throws Exception {
		Ruc ruc = (Ruc) context.getReportInstanceAssociatedBusinessObjectByID("7101");
		assertEquals("Algebra i7", ruc.getTableDiscip().getDescDiscip());
		assertEquals("7172", ruc.getTableLectivo().getCodeLectivo());
		// A key with no RUC row answers null rather than failing.
		assertNull(context.getReportInstanceAssociatedBusinessObjectByID("7199"));
		assertEquals("planoMelhoria", context.getAreaBusinessActions().get(0).getId());
		assertEquals(RUCConfiguration.getInstance().getTemplatePublicacaoRuc(), context.getTemplateURL());
		// The variables come from area DadosUC, whose Oracle outer joins "(+)" H2 can't run: none come back.
		assertTrue(context.getContextVarsForBusinessObject(ruc).isEmpty());
	}

	@Test
	void surveyHelperAsksTheSurveysServiceOnlyForAreasWithASurvey() {
		ALRATROReportSurveyHelper helper = new ALRATROReportSurveyHelper(new DIFContext());
		helper.setCodeDiscip(7101L);
		ReportInstanceArea area = new ReportInstanceArea();
		area.setReportTemplateArea(new ReportTemplateArea());
		// With no survey id on the template area the helper answers null; once survey 7001 is set
		// it returns a status.
		assertNull(helper.getNewSurveyStatusForArea(area));
		area.getReportTemplateArea().setSurveyId(7001L);
		assertNotNull(helper.getNewSurveyStatusForArea(area));
	}

	@Test
	@SuppressWarnings("deprecation")
	void reportProfilesAndSurveyHelperFollowTheSignedInTeacher() throws Exception {
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(7401L);
		Individuo.getDataSetInstance().insert(individuo);
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(7401L);
		funcionario.setIdIndividuo(7401L);
		funcionario.setDocente('S');
		Funcionarios.getDataSetInstance().insert(funcionario);
		// The regency rows go in by SQL on the session's own JDBC connection inside this
		// transaction, and the commit below ends it before the profiles read them.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			// Two regency types, 7401 'D' and 7402 'C'; the next insert gives only type 7401 to
			// teacher 7401 on unit 7101 in year 7172.
			statement.execute("insert into CSD.T_TBTIPO_REGENCIA (ID, TIPO) values (7401, 'D'), (7402, 'C')");
			statement.execute("insert into CSD.T_REG_DOCENTE (ID, CD_DOCENTE, CD_LECTIVO, ID_TIPO_REG, CD_DISCIP) values (7401, 7401, '7172', 7401, 7101)");
		}
		StageDispatcher.commit();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i7docente");
		user.setPassword("segredo");
		// codeIndividuo 7401 links the signed-in user to individual 7401, and so to staff member
		// 7401, whose row points at that individual.
		user.setAttribute("codeIndividuo", "7401");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		dispatcher.login("ruc-i7", "i7docente", "segredo");
		// The context is built on the session just logged in, so the profiles and the helper below
		// see user i7docente.
		DIFContext difContext = new DIFContext(new DIFRequest("i7", null, Map.of(), dispatcher.getSession("ruc-i7")));

		ReportUserProfileFuncionarioImpl staff = new ReportUserProfileFuncionarioImpl(null);
		staff.setId("rucFuncionario-7401");
		// A staff profile id ending in the teacher's code 7401 is expected to pass; the same
		// profile ending in 7499 is refused.
		assertTrue(staff.validateProfile(difContext, Map.of()));
		staff.setId("rucFuncionario-7499");
		assertFalse(staff.validateProfile(difContext, Map.of()));

		// The RUC lookup and the regency checks run in a transaction of their own, ended by the
		// commit after them.
		ALRATROFactory.openTransaction(null);
		Ruc ruc = (Ruc) context.getReportInstanceAssociatedBusinessObjectByID("7101");
		// Regency type 7401 is the type of the teacher's row for unit 7101 in year 7172, which are
		// the RUC's unit and year.
		assertTrue(new ReportUserProfileRegenciaImpl(7401L).validateProfile(difContext, Map.of("ruc", ruc)));
		// no course regent: refused
		assertFalse(new ReportUserProfileRegenciaImpl(7402L).validateProfile(difContext, Map.of("ruc", ruc)));
		StageDispatcher.commit();

		ReportInstance instance = new ReportInstance();
		instance.setBusinessKey("7101");
		// The helper is built from the report instance's business key 7101 and the session's user,
		// and it carries staff code 7401 and unit code 7101.
		ALRATROReportSurveyHelper helper = (ALRATROReportSurveyHelper) context.getSurveyHelperInstance(difContext, instance);
		assertEquals(7401L, helper.getCodeFuncionario());
		assertEquals(7101L, helper.getCodeDiscip());
	}
}

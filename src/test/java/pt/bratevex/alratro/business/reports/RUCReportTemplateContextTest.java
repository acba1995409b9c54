package pt.bratevex.alratro.business.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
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
		assertNull(helper.getNewSurveyStatusForArea(area));
		area.getReportTemplateArea().setSurveyId(7001L);
		assertNotNull(helper.getNewSurveyStatusForArea(area));
	}
}

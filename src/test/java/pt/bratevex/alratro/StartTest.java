package pt.bratevex.alratro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.startup.DIFRuntime;

class StartTest {

	@Test
	void startRegistersModulesEntitiesAndRunsInit() throws Exception {
		DIFRuntime runtime = TestStart.runtime();

		assertTrue(DIFIoCRegistry.getRegistry().getModules().contains("pt.bratevex.alratro.ioc.ALRATROAppModule"));
		assertTrue(DIFIoCRegistry.getRegistry().getModules().contains("pt.bratevex.alratro.ioc.TiposAlteracaoDadosModule"));
		assertTrue(DIFIoCRegistry.getRegistry().getModules()
				.contains("pt.bratevex.alratro.entities.csd.cienciavitaeis.ioc.CienciaVitaeISAppModules"));
		assertTrue(runtime.getEntities().getApplications().containsKey("sigesnet"));
		assertTrue(runtime.getEntities().getStages().containsKey("codigopostalpesquisa"));
		assertEquals("pt", pt.bratevex.dif.startup.DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage());
	}
}

/*
 * Checks what starting the runtime leaves behind: the three application modules in the IoC
 * registry, the sigesnet application and codigopostalpesquisa stage, the presentation settings
 * applied by the application's init, and exactly one recorded init failure.
 */
package pt.bratevex.alratro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.config.PresentationConfiguration;
import pt.bratevex.dif.startup.DIFRuntime;

class StartTest {

	@Test
	void startRegistersModulesEntitiesAndRunsInit() throws Exception {
		DIFRuntime runtime = TestStart.runtime();

		assertTrue(DIFIoCRegistry.getRegistry().getModules().contains("pt.bratevex.alratro.ioc.ALRATROAppModule"));
		assertTrue(DIFIoCRegistry.getRegistry().getModules().contains("pt.bratevex.alratro.ioc.TiposAlteracaoDadosModule"));
		assertTrue(DIFIoCRegistry.getRegistry().getModules()
				.contains("pt.bratevex.alratro.entities.csd.cienciavitaeis.ioc.CienciaVitaeISAppModules"));
		// Applications and stages are looked up by lower-case id, while the postal code test
		// dispatches the stage as CodigoPostalPesquisa.
		assertTrue(runtime.getEntities().getApplications().containsKey("sigesnet"));
		assertTrue(runtime.getEntities().getStages().containsKey("codigopostalpesquisa"));
		// SIGESnetApplication.init applied its language settings, then stopped at its Oracle PL/SQL
		// block, which H2 can't run; the start logged it and went on.
		assertFalse(HTTPControllerConfiguration.getInstance().getShowChangeUIMode());
		assertTrue(PresentationConfiguration.getInstance().getIgnoreBrowserDefaultLanguage());
		// Exactly one failure is allowed, so any other failing init raises the count and fails the
		// test. The entry is expected to be the class name, a colon and a space, then a message
		// containing "declare".
		assertEquals(1, runtime.getInitFailures().size());
		assertTrue(runtime.getInitFailures().get(0).startsWith("SIGESnetApplication: "));
		assertTrue(runtime.getInitFailures().get(0).contains("declare"));
	}
}

/*
 * Runs the application's sanity-check suites, each looked up by name from the IoC registry, and
 * checks the results, which are keyed by test name. One test makes the group checks pass by adding
 * user i7sanity to each required group. Another test writes the client name into the configuration
 * file named by the dif.configurations system property, first blank and then set. Each suite is
 * run again after each change, so every run sees the state at that moment.
 */
package pt.bratevex.alratro.sanitycheck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.sanitycheck.ExecutionResult;
import pt.bratevex.dif.sanitycheck.ISanityCheckTestSuite;
import pt.bratevex.dif.sanitycheck.TestResult;

class SanityChecksTest {

	/**
	 * Restarts the runtime through TestStart on every call, then returns the named suite's results
	 * keyed by test name.
	 */
	private static Map<String, TestResult> run(String suite) throws Exception {
		TestStart.runtime();
		return DIFIoCRegistry.getRegistry().getImplementation(ISanityCheckTestSuite.class, suite).runTests();
	}

	@Test
	void missingBaseGroupsFailUntilCreated() throws Exception {
		// Seven results for the seven groups listed below; after i7sanity is added to each group,
		// every one of them must report PASSED.
		assertEquals(7, run("ALRATRORequiredGroups").size());
		assertEquals(ExecutionResult.FAILED, run("ALRATRORequiredGroups").get("testGroupAlumni").getExecutionResult());
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		for (String group : new String[] { "alumni", "alunos", "alunosLeccionamento", "candidatos", "docentes", "entidades", "funcionarios" }) {
			identityManager.addUserToGroup("i7sanity", group);
		}
		for (TestResult result : run("ALRATRORequiredGroups").values()) {
			assertEquals(ExecutionResult.PASSED, result.getExecutionResult());
		}
	}

	@Test
	void clientNamePassesOnlyWhenSet() throws Exception {
		// If the file does not exist, the settings start empty and the first store creates the
		// file holding only the client key.
		File file = new File(System.getProperty("dif.configurations"));
		Properties settings = new Properties();
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				settings.load(in);
			}
		}
		// A single space counts as not set, so the check must fail; a real name then makes it
		// pass.
		settings.setProperty("DIFGeneralConfigurationParameters.General.client", " ");
		try (FileOutputStream out = new FileOutputStream(file)) {
			settings.store(out, null);
		}
		assertEquals(ExecutionResult.FAILED, run("ALRATROClientName").get("testClientNameConfigured").getExecutionResult());
		settings.setProperty("DIFGeneralConfigurationParameters.General.client", "Universidade i7");
		try (FileOutputStream out = new FileOutputStream(file)) {
			settings.store(out, null);
		}
		assertEquals(ExecutionResult.PASSED, run("ALRATROClientName").get("testClientNameConfigured").getExecutionResult());
	}

	@Test
	void databaseVersionCheckFailsOnH2() throws Exception {
		// The rule asks for Oracle 11.2.0.2 or later; H2 reports another product.
		assertEquals(ExecutionResult.FAILED, run("checkDatabaseVersions").get("testSupportedOracleVersion").getExecutionResult());
	}
}

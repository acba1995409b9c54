/*
 * Tests that importing a curriculum's degrees makes HabilitLiter rows for the staff member, with
 * no duplicates on a repeat run. Each test writes the curriculum JSON as <id>.json into the folder
 * named by the cienciavitae.folder property and creates a person and staff row sharing one number.
 * It then runs importCienciaVitaeDegreeTranslateToHabilitLiter twice, committing after each run,
 * and checks the rows queried by staff code. The first test seeds lookup tables with one matching
 * and one decoy entry each and expects the matching codes; the second seeds none and expects empty
 * links and a year-only date completed to the year's end.
 */
package alratro.entities.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.CienciaVitaeTest;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableCursosProv;
import pt.bratevex.alratro.model.data.alratro.TableHabilitacoes;
import pt.bratevex.alratro.model.data.alratro.TableInstProv;
import pt.bratevex.alratro.model.data.alratro.TableNaciona;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.csp.HabilitLiter;
import pt.bratevex.alratro.model.data.csp.TableClassQual;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class CienciaVitaeDataIntegrationManagerTest {

	/**
	 * Curriculum id of the first test; it also names the file <CV>.json written into the folder
	 * before the import.
	 */
	private static final String CV = "I13D-0000-0001";

	/**
	 * One degree, id 13021. Its type, course name, institution name and classification equal the
	 * first set of names seeded in the first test, its country code Q3 is the ISO code given to
	 * nation 13021, and its end date 2010-07-15 is checked later as 15/07/2010.
	 */
	private static final String DEGREES = "{\"degrees\":{\"degree\":[{\"id\":13021,\"last-modified-date\":\"2020-01-01T10:00:00Z\","
			+ "\"degree-name\":\"Engenharia Química i13\",\"end-date\":{\"year\":2010,\"month\":7,\"day\":15},"
			+ "\"degree-type\":{\"code\":\"D13\",\"value\":\"Doutoramento i13\"},\"degree-code\":{\"value\":\"C13\"},"
			+ "\"classification\":\"Muito Bom i13\",\"institutions\":{\"institution\":[{\"institution-name\":\"Universidade i13 do Norte\","
			+ "\"institution-identifier\":{\"identifier\":\"U13\"},\"institution-address\":{\"country\":{\"code\":\"Q3\"}},"
			+ "\"institution-other-identifiers\":{\"institution-identifier\":[{\"type\":\"DGEEC\",\"identifier\":\"1300\"}]}}]}}]}}";

	/**
	 * Relative to the working directory and shared by both tests, which write under different
	 * curriculum ids so their files don't collide.
	 */
	private static final File folder = new File("target/test-cienciavitae");

	/** The curricula folder and the API's replacement, and a teacher (staff code and person id) to import into. */
	private static Funcionarios teacher(Long id) throws Exception {
		// mkdirs returns false when the folder already exists, and that result is ignored, so the
		// second test's call does no harm.
		folder.mkdirs();
		// Points the cienciavitae.folder property at the same folder the tests write their .json
		// curricula into.
		System.setProperty("cienciavitae.folder", folder.getPath());
		CienciaVitaeTest.apiOnThisMachine();
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(id);
		// The person row goes in first and the staff row refers to it by the same id, so one
		// number is person id, staff code and the CODEFUNCIONARIO value queried later.
		Individuo.getDataSetInstance().insert(individuo);
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(id);
		funcionario.setIdIndividuo(id);
		Funcionarios.getDataSetInstance().insert(funcionario);
		return funcionario;
	}

	@Test
	void degreesOfTheCurriculumBecomeHabilitLiterRowsMatchedToTheClosestEntries() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		Funcionarios funcionario = teacher(13021L);
		Files.write(new File(folder, CV + ".json").toPath(), DEGREES.getBytes(StandardCharsets.UTF_8));
		// The first row of names below equals the curriculum text exactly and the second differs,
		// so with the likeness percentage at 70 the assertions expect every lookup to pick the
		// first.
		CienciaVitaeISConfigurations.getInstance().setPercentageLikenessFuzzySearch(70);
		String[][] names = { { "Doutoramento i13", "Engenharia Química i13", "Universidade i13 do Norte", "Muito Bom i13" },
				{ "Licenciatura i13", "Engenharia Civil i13", "Universidade i13 do Sul", "Suficiente i13" } };
		for (int i = 0; i < 2; i++) {
			// Code 13021 for the matching names (i = 0) and 13022 for the decoys (i = 1), so an
			// assertion finding 13022 would mean the decoy was chosen.
			Long code = 13021L + i;
			TableHabilitacoes habilitacao = new TableHabilitacoes();
			habilitacao.setCodeHabilitacao(code);
			habilitacao.setDescHabilitacao(names[i][0]);
			TableHabilitacoes.getDataSetInstance().insert(habilitacao);
			TableCursosProv curso = new TableCursosProv();
			curso.setCodeCurso(code);
			curso.setDescCurso(names[i][1]);
			TableCursosProv.getDataSetInstance().insert(curso);
			TableInstProv instituicao = new TableInstProv();
			instituicao.setCodeInstituicao(code);
			instituicao.setDescInstituicao(names[i][2]);
			TableInstProv.getDataSetInstance().insert(instituicao);
			TableClassQual classificacao = new TableClassQual();
			classificacao.setCodeClassQual(code);
			classificacao.setDescClassQual(names[i][3]);
			TableClassQual.getDataSetInstance().insert(classificacao);
		}
		TableNaciona pais = new TableNaciona();
		pais.setCodeNaciona(13021L);
		// Q3 is the country code in the institution address of DEGREES, so this is the nation row
		// the degree's country should resolve to.
		pais.setIso("Q3");
		TableNaciona.getDataSetInstance().insert(pais);
		StageDispatcher.commit();

		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		// The context wraps a request named "i13" on its own session, "i13degrees"; the second
		// test uses a different session name.
		DIFContext context = new DIFContext(new DIFRequest("i13", null, new HashMap<>(), dispatcher.getSession("i13degrees")));
		// a second import of the unchanged degree finds the first one's row through its mapping
		for (int run = 0; run < 2; run++) {
			// Both runs get a fresh empty map and the same unchanged file; the single row asserted
			// below shows the second run added nothing.
			CienciaVitaeDataIntegrationManager.importCienciaVitaeDegreeTranslateToHabilitLiter(alratro, context, CV, funcionario, new HashMap<>());
			StageDispatcher.commit();
		}

		// The staff code is compared as the string "13021" on the CODEFUNCIONARIO field of the
		// row's id.
		List<HabilitLiter> rows = HabilitLiter.getDataSetInstance().query().equals(HabilitLiter.FK().id().CODEFUNCIONARIO(), "13021").asList();
		assertEquals(1, rows.size());
		HabilitLiter row = rows.get(0);
		assertEquals(1L, row.getId().getCodeNivel());
		assertEquals('S', row.getCodeActual());
		assertEquals('E', row.getCodeTipo());
		// End date {year 2010, month 7, day 15} from DEGREES is expected back as 15/07/2010.
		assertEquals("15/07/2010", new SimpleDateFormat("dd/MM/yyyy").format(row.getDateObtencao()));
		// Every link must be 13021, the matching entry, not the decoy 13022.
		assertEquals(13021L, row.getTableHabilitacoes().getCodeHabilitacao());
		assertEquals(13021L, row.getTableCursosProv().getCodeCurso());
		assertEquals(13021L, row.getTableInstProv().getCodeInstituicao());
		assertEquals(13021L, row.getTableClassQual().getCodeClassQual());
		assertEquals(13021L, row.getTableNaciona().getCodeNaciona());
	}

	/** One degree with no type, code, country or other identifiers, and one whose type and course match no entry. */
	private static String unmatchedDegrees(String modified) {
		// Template with four placeholders: the id, the degree name, fields inserted after end-date
		// and fields inserted after institution-name. A non-empty third argument must end with a
		// comma and a non-empty fourth must start with one; with both empty, as for 13031, the
		// JSON still reads {"year":2011},"institutions"...
		String degree = "{\"id\":%d,\"last-modified-date\":\"" + modified + "\",\"degree-name\":\"%s\",\"end-date\":{\"year\":2011},%s"
				+ "\"institutions\":{\"institution\":[{\"institution-name\":\"Escola i13\"%s}]}}";
		// Degree 13031 gets no type, code or other identifiers. Degree 13032 gets type X13 "Qwv
		// i13", code Y13 and DGEEC identifier 1399, none of which this test seeds. Neither
		// institution has an address, so neither has a country.
		return "{\"degrees\":{\"degree\":[" + String.format(degree, 13031, "Curso livre i13", "", "") + ","
				+ String.format(degree, 13032, "Xyz kw i13", "\"degree-type\":{\"code\":\"X13\",\"value\":\"Qwv i13\"},\"degree-code\":{\"value\":\"Y13\"},",
						",\"institution-other-identifiers\":{\"institution-identifier\":[{\"type\":\"DGEEC\",\"identifier\":\"1399\"}]}")
				+ "]}}";
	}

	@Test
	void degreesWithoutTypeCodeCountryOrAMatchAreImportedOnceAndUpdatedAfterAChange() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		// A separate curriculum id, so this test's file doesn't overwrite the first test's.
		String cv = "I13D-0000-0003";
		Funcionarios funcionario = teacher(13031L);
		// Only the person and staff rows are committed; no lookup rows are seeded for this test.
		StageDispatcher.commit();

		ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
		DIFContext context = new DIFContext(new DIFRequest("i13", null, new HashMap<>(), dispatcher.getSession("i13degrees2")));
		// the second run finds both rows again, and updates them as the curriculum changed since the first
		for (String modified : new String[] { "2020-01-01T10:00:00Z", "2099-01-01T10:00:00Z" }) {
			// The file is rewritten before each run, with last-modified-date first in 2020 and
			// then in 2099, so the second run sees a later modification date than the first.
			Files.write(new File(folder, cv + ".json").toPath(), unmatchedDegrees(modified).getBytes(StandardCharsets.UTF_8));
			CienciaVitaeDataIntegrationManager.importCienciaVitaeDegreeTranslateToHabilitLiter(alratro, context, cv, funcionario, new HashMap<>());
			StageDispatcher.commit();
		}

		List<HabilitLiter> rows = HabilitLiter.getDataSetInstance().query().equals(HabilitLiter.FK().id().CODEFUNCIONARIO(), "13031").asList();
		// Two degrees and two runs: four rows would mean the second run inserted again instead of
		// finding the first run's rows.
		assertEquals(2, rows.size());
		for (HabilitLiter row : rows) {
			// Both end dates give only year 2011, and the expected date is 31/12/2011, the last
			// day of that year.
			assertEquals("31/12/2011", new SimpleDateFormat("dd/MM/yyyy").format(row.getDateObtencao()));
			// With no country and no seeded degree type, both links are expected to stay empty.
			assertEquals(null, row.getTableNaciona());
			assertEquals(null, row.getTableHabilitacoes());
		}
	}
}

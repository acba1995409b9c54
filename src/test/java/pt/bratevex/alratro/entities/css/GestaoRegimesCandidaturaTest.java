/*
 * Integration tests of the application-regime stage, covering its regimes grid, the REST-style
 * creation and replacement of a regime's quotas, and the messages shown for duplicate keys.
 * Requests go through the shared dispatcher under session "regimes-i11". Writes pass their verb in
 * _restAction and the JSON record in _body. The helper answer requires status 200 and parses the
 * JSON answer into a Map, so refusals appear as success false or a message. Duplicate-key texts
 * are seeded by primaryKeyText, which stores a description under SQLSTATE 23505 and the constraint
 * name of the table's primary key.
 */
package pt.bratevex.alratro.entities.css;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.gestaoentidade.GestaoEntidadeTest;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraints;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraintsId;
import pt.bratevex.alratro.model.data.css.AssocCtgRegCand;
import pt.bratevex.alratro.model.data.css.TableRegCand;
import pt.bratevex.dif.controller.StageDispatcher;

class GestaoRegimesCandidaturaTest {

	private static StageDispatcher dispatcher;

	@BeforeAll
	static void regimes() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		// Seeds regime 11001, two quotas to link to it and a degree type of kind 'M' for the
		// degree-type list.
		GestaoEntidadeTest.sql("insert into CSS.T_TBREG_CAND (CD_REG_CAND, DS_REG_CAND) values (11001, 'Maiores de 23 i11')",
				"insert into CSS.T_TBCONTIGENTE (CD_CONTIGENTE, DS_CONTIGENTE) values (11001, 'Geral i11'), (11002, 'Açores i11')",
				"insert into CSE.T_TBGRAUS_CURSO (CD_GRAU, TIPO_GRAU) values (11001, 'M')");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> answer(String event, Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("regimes-i11", "GestaoRegimesCandidatura", event, parameters);
		assertEquals(200, response.status, response.text());
		// Gson turns JSON numbers into Double inside the Map, which is why codes are later
		// compared as 11003.0.
		return new Gson().fromJson(response.text(), Map.class);
	}

	private static List<AssocCtgRegCand> quotas() throws Exception {
		// Lists the stored quota links of regime 11001, the regime the quota test works on.
		return AssocCtgRegCand.getDataSetInstance().query().equals("id.codeRegCand", "11001").asList();
	}

	@Test
	@SuppressWarnings("unchecked")
	void regimesGridListsARegimeWithItsActionsAndTheDegreeTypes() throws Exception {
		// The grid may hold other regimes, so the row is picked by description; get() fails the
		// test if it is absent.
		Map<String, Object> regime = ((List<Map<String, Object>>) answer("regimes", Map.of()).get("result")).stream()
				.filter(row -> "Maiores de 23 i11".equals(row.get("descRegCand"))).findFirst().get();
		assertEquals("N", regime.get("classificacoes"));
		// The row's action opens the quota link for the regime, labelled "[code] description".
		assertTrue(regime.get("actions").toString().contains("openAssocRegimeContigente(11001,'[11001] Maiores de 23 i11')"), regime.toString());
		assertTrue(answer("tiposgrau", Map.of()).toString().contains("Mestrado"));
	}

	@Test
	void quotasOfARegimeAreAddedReplacedAndABlankQuotaRefused() throws Exception {
		// A POST links quota 11001, and the answer's data id joins the two codes with a colon.
		Map<String, Object> added = answer("contigentesAssociados", Map.of("regimeID", "11001", "_restAction", "POST",
				"_body", "{\"tableContigente.codeContigente\": \"11001\", \"autoCriar\": \"S\"}"));
		assertEquals(true, added.get("success"));
		assertEquals("11001:11001", ((Map<?, ?>) added.get("data")).get("id"), added.toString());
		assertEquals(List.of(11001L), quotas().stream().map(q -> q.getId().getCodeContigente()).toList());
		// A PUT addressed by that id replaces the quota rather than adding one, and autoCriar
		// keeps "S" although the body omits it.
		answer("contigentesAssociados", Map.of("regimeID", "11001", "_restAction", "PUT",
				"_body", "{\"id\": \"11001:11001\", \"tableContigente.codeContigente\": \"11002\"}"));
		assertEquals(List.of(11002L), quotas().stream().map(q -> q.getId().getCodeContigente()).toList());
		assertEquals("S", quotas().get(0).getAutoCriar());
		// A body without a quota code is refused with success false.
		assertFalse((Boolean) answer("contigentesAssociados", Map.of("regimeID", "11001", "_restAction", "POST", "_body", "{\"autoCriar\": \"S\"}")).get("success"));
	}

	/** The text stored for a duplicate of the table's primary key, under the name INFORMATION_SCHEMA gives it. */
	@SuppressWarnings("deprecation")
	private static void primaryKeyText(String table, String description) throws Exception {
		ALRATROFactory.openTransaction(null);
		// The constraint name is read from INFORMATION_SCHEMA because the description is keyed by
		// it, and the read is committed before the insert below.
		String key = (String) ALRATROFactory.getSession(null).createSQLQuery("select CONSTRAINT_NAME from INFORMATION_SCHEMA.CONSTRAINTS"
				+ " where CONSTRAINT_TYPE = 'PRIMARY KEY' and TABLE_SCHEMA = 'CSS' and TABLE_NAME = '" + table + "'").uniqueResult();
		StageDispatcher.commit();
		TableDescconstraints text = new TableDescconstraints();
		// 23505 is the standard SQLSTATE for a unique-key violation, so this text is chosen when
		// the table's primary key is duplicated.
		text.setId(new TableDescconstraintsId("23505", key));
		text.setDescConstraint(description);
		TableDescconstraints.getDataSetInstance().insert(text);
	}

	@Test
	@SuppressWarnings("unchecked")
	void aRegimeWithAnExistingCodeIsRefusedWithTheTextOfTheTablesPrimaryKeyAndANewOneAnswersItsRow() throws Exception {
		primaryKeyText("T_TBREG_CAND", "Já existe um regime com este código.");
		Map<String, Object> refused = answer("regimes", Map.of("_restAction", "POST", "_body", "{\"codeRegCand\": \"11001\", \"descRegCand\": \"Outro i11\"}"));
		// The refused POST answers the stored text, and the existing regime's description stays
		// unchanged.
		assertEquals("Já existe um regime com este código.", refused.get("message"), refused.toString());
		assertEquals("Maiores de 23 i11", TableRegCand.getDataSetInstance().get("11001").getDescRegCand());
		Map<String, Object> created = answer("regimes", Map.of("_restAction", "POST", "_body", "{\"codeRegCand\": \"11003\", \"descRegCand\": \"Novo i11\"}"));
		assertEquals(11003.0, ((Map<String, Object>) created.get("data")).get("codeRegCand"), created.toString());
	}

	@Test
	void aQuotaAlreadyLinkedIsRefusedWithTheTextOfTheCompositeKey() throws Exception {
		// Regime 11002 is already linked to quota 11001, so the POST below repeats the composite
		// key; a separate regime keeps this apart from the quota test on 11001.
		GestaoEntidadeTest.sql("insert into CSS.T_TBREG_CAND (CD_REG_CAND, DS_REG_CAND) values (11002, 'Regime i11b')",
				"insert into CSS.T_ASSOC_CTG_REG_CAND (CD_CONTIGENTE, CD_REG_CAND) values (11001, 11002)");
		primaryKeyText("T_ASSOC_CTG_REG_CAND", "O contingente já está associado ao regime.");
		Map<String, Object> refused = answer("contigentesAssociados", Map.of("regimeID", "11002", "_restAction", "POST",
				"_body", "{\"tableContigente.codeContigente\": \"11001\"}"));
		assertEquals("O contingente já está associado ao regime.", refused.get("message"), refused.toString());
		assertEquals(false, refused.get("success"));
	}
}

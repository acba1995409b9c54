/*
 * Tests the free-text search of the CodigoPostalPesquisa stage against five postal rows: four
 * under code 3000, one of them non-public ('N'), and one under 4000. Each search dispatches the
 * stage's records action with _searchByField and compares the set of code-subcode pairs returned.
 * The non-public row is never expected, even where its subcode or description would fit.
 */
package pt.bratevex.alratro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.alratro.model.data.alratro.TablePostaisId;
import pt.bratevex.dif.controller.StageDispatcher;

class CodigoPostalPesquisaTest {

	private static StageDispatcher dispatcher;

	/**
	 * Runs once for the class, so all three tests search the same five rows.
	 */
	@BeforeAll
	static void postalCodes() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		insert(3000L, 123L, "COIMBRA", "S");
		insert(3000L, 12L, "COIMBRA", "S");
		insert(3000L, 124L, "COIMBRA (privado)", "N");
		insert(3000L, 450L, "COIMBRA", "S");
		insert(4000L, 125L, "PORTO", "S");
	}

	private static void insert(Long code, Long subCode, String desc, String publico) throws Exception {
		TablePostais postal = new TablePostais();
		postal.setId(new TablePostaisId(code, subCode));
		postal.setDescPostal(desc);
		postal.setCodePublico(publico);
		TablePostais.getDataSetInstance().insert(postal);
	}

	@SuppressWarnings("unchecked")
	private static Set<String> search(String text) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch("s1", "CodigoPostalPesquisa", "records", Map.of("_searchByField", text));
		// The response body is the assertion message, so a non-200 answer shows what the stage
		// returned.
		assertEquals(200, response.status, response.text());
		Set<String> codes = new HashSet<>();
		for (Map<String, Object> row : (List<Map<String, Object>>) new Gson().fromJson(response.text(), Map.class).get("result")) {
			// Gson reads untyped JSON numbers as Double, hence the Number cast and longValue; code
			// 3000 and subcode 123 become "3000-123".
			codes.add(((Number) row.get("id.codePostal")).longValue() + "-" + ((Number) row.get("id.codeSubcod")).longValue());
		}
		return codes;
	}

	@Test
	void codeAndSubCodeFilterThePublicCodes() throws Exception {
		// Subcode text 12 keeps 123 and 12 but not 450; 124 also starts with 12 but is left out as
		// non-public.
		assertEquals(Set.of("3000-123", "3000-12"), search("3000-12"));
	}

	@Test
	void aCodeAloneFindsThePublicCodesOfIt() throws Exception {
		assertEquals(Set.of("3000-123", "3000-12", "3000-450"), search("3000"));
	}

	@Test
	void textWithoutCodeSearchesTheDescriptionIgnoringCase() throws Exception {
		// Lower-case Coimbra matches the upper-case COIMBRA rows; PORTO and the non-public
		// "COIMBRA (privado)" are not expected.
		assertEquals(Set.of("3000-123", "3000-12", "3000-450"), search("Coimbra"));
	}
}

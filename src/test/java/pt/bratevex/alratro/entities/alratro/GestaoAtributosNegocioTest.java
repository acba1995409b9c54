package pt.bratevex.alratro.entities.alratro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.AtributoNegocio;
import pt.bratevex.dif.controller.StageDispatcher;

class GestaoAtributosNegocioTest {

	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = TestStart.runtime().getDispatcher().dispatch("i8attr", "GestaoAtributosNegocio", "atributos", parameters);
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	@Test
	@SuppressWarnings("unchecked")
	void attributesAreListedAddedAndChangedWithTheirTypeLabels() throws Exception {
		Map<String, Object> added = call(Map.of("_rest", "POST", "nome", "i8media", "valueType", "N", "calcType", "E"));
		Map<String, Object> row = ((List<Map<String, Object>>) added.get("result")).get(0);
		String id = String.valueOf(((Number) row.get("id")).longValue());

		assertEquals(Boolean.TRUE, call(Map.of("_rest", "PUT", "id", id, "calcType", "P")).get("success"));
		AtributoNegocio stored = AtributoNegocio.getDataSetInstance().get(id);
		assertEquals("P", stored.getCalcType());
		assertEquals("i8media", stored.getNome());

		for (Map<String, Object> listed : (List<Map<String, Object>>) call(Map.of()).get("result"))
			if (id.equals(String.valueOf(((Number) listed.get("id")).longValue())))
				assertEquals("Código PL-SQL", listed.get("calcType_ext"));
	}

	@Test
	void theGridDeletesNothing() throws Exception {
		AtributoNegocio attribute = new AtributoNegocio();
		attribute.setNome("i8kept");
		attribute = AtributoNegocio.getDataSetInstance().insert(attribute);
		assertFalse((Boolean) call(Map.of("_rest", "DELETE", "id", attribute.getId().toString())).get("success"));
		assertEquals("i8kept", AtributoNegocio.getDataSetInstance().get(attribute.getId().toString()).getNome());
	}
}

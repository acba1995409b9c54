/*
 * Exercises the GestaoAtributosNegocio grid through the dispatcher as a staff user who logs into
 * session i8attr in the static setup. A POST adds an attribute, a PUT with only some fields
 * changes just those fields, the list labels calculation types, and a DELETE leaves the row in
 * place. call dispatches to event atributos, requires status 200 and returns the JSON answer as a
 * map.
 */
package pt.bratevex.alratro.entities.alratro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.AtributoNegocio;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

class GestaoAtributosNegocioTest {

	@BeforeAll
	static void staff() throws Exception {
		TestStart.runtime();
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i8attrstaff");
		user.setPassword("i8attrstaff");
		user.addGroupID("funcionariosAdministrativos");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		TestStart.runtime().getDispatcher().login("i8attr", "i8attrstaff", "i8attrstaff");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(Map<String, ?> parameters) throws Exception {
		StageDispatcher.Response response = TestStart.runtime().getDispatcher().dispatch("i8attr", "GestaoAtributosNegocio", "atributos", parameters);
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	@Test
	@SuppressWarnings("unchecked")
	void attributesAreListedAddedAndChangedWithTheirTypeLabels() throws Exception {
		call(Map.of("_restAction", "POST", "_body", "{\"nome\": \"i8media\", \"valueType\": \"N\", \"calcType\": \"E\"}"));
		// The new id is read back by name, so exactly one row may be named i8media.
		String id = AtributoNegocio.getDataSetInstance().query().equals("nome", "i8media").singleValue().getId().toString();

		call(Map.of("_restAction", "PUT", "_body", "{\"id\": " + id + ", \"calcType\": \"P\"}"));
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
		call(Map.of("_restAction", "DELETE", "_body", "{\"id\": " + attribute.getId() + "}"));
		assertEquals("i8kept", AtributoNegocio.getDataSetInstance().get(attribute.getId().toString()).getNome());
	}
}

/*
 * Exercises staff handling of generic data-change requests over the stage dispatcher: the filtered
 * list, acceptance, rejection, cancellation and the detail view. The @BeforeAll method logs
 * session i12 in as a staff user and commits people, a course, a year, a student, a candidate, a
 * field description and five pending requests. All tests share these rows, so a test that changes
 * a request's state changes it for the others too. pedido writes each request and hands its one or
 * two changed fields to detalhe. call and pedidos read answers back over the dispatcher, pessoa
 * reads a person from its data set, and mailTo reads mails written as files.
 */
package pt.bratevex.alratro.entities.pedidosgenericos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.model.data.alratro.PedidoDet;
import pt.bratevex.alratro.model.data.alratro.TableDesccampos;
import pt.bratevex.alratro.model.data.alratro.TableDesccamposId;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.pedidosgenericos.ITipoPedidoAlteracaoDados;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/** Data-change requests of a student (12001) and a candidate (12002), managed by staff. */
class PedidosGenericosTest {

	/**
	 * Set once in requests and used by every helper; the session id passed with each dispatch
	 * picks the logged-in user, and an id never logged in, such as i12-anonymous, is answered 403
	 * in these tests.
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	static void requests() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		DIFUserImpl staff = new DIFUserImpl();
		staff.setID("i12staff");
		staff.setPassword("i12");
		staff.addGroupID("funcionariosAdministrativos");
		staff.addGroupID("funcionarios");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(staff);
		dispatcher.login("i12", "i12staff", "i12");

		// Person 12003 gets neither a student nor a candidate row, yet requests 12003 and 12004
		// change its data under the student key 1201-12001.
		for (long id : new long[] { 12001L, 12002L, 12003L }) {
			Individuo person = new Individuo();
			person.setIdIndividuo(id);
			person.setNome("Pessoa " + id);
			person.setEmailInst("p" + id + "@i12.pt");
			Individuo.getDataSetInstance().insert(person);
		}
		Cursos curso = new Cursos();
		curso.setCodeCurso(1201L);
		Cursos.getDataSetInstance().insert(curso);
		TableLectivo lectivo = new TableLectivo();
		lectivo.setCodeLectivo("201912");
		TableLectivo.getDataSetInstance().insert(lectivo);
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(1201L, 12001L));
		aluno.setIdIndividuo(12001L);
		Alunos.getDataSetInstance().insert(aluno);
		Candidatos candidato = new Candidatos();
		candidato.setId(new CandidatosId("201912", 12002L));
		candidato.setIdIndividuo(12002L);
		Candidatos.getDataSetInstance().insert(candidato);
		// Only NM_NOME is described, as Nome, which the detail test expects as the field name;
		// DT_EMIS_ID has no description row.
		TableDesccampos campo = new TableDesccampos();
		campo.setId(new TableDesccamposId("NM_NOME"));
		campo.setDescCampo("Nome");
		TableDesccampos.getDataSetInstance().insert(campo);

		pedido(12001L, "ALTERACAO_DADOS_ALUNO", "1201-12001", 12001L, "NM_NOME", "Ana Nova", "DT_EMIS_ID", "01-02-2020");
		pedido(12002L, "ALTERACAO_DADOS_CANDIDATO", "201912-12002", 12002L, "NM_NOME", "Rui Novo", null, null);
		pedido(12003L, "ALTERACAO_DADOS_ALUNO", "1201-12001", 12003L, "NM_NOME", "Eva Nova", null, null);
		pedido(12004L, "ALTERACAO_DADOS_ALUNO", "1201-12001", 12003L, "NM_NOME", "Ivo Novo", null, null);
		// Request 12005 pairs a valid name change for person 12002 with a date whose month is 31;
		// the failed-accept test depends on this detail making the acceptance fail.
		pedido(12005L, "ALTERACAO_DADOS_ALUNO", "1201-12001", 12002L, "NM_NOME", "Gil Novo", "DT_EMIS_ID", "31-31-2020");
		StageDispatcher.commit();
	}

	/**
	 * Writes one pending request (state P) with description "Pedido i12 <id>" and a date built
	 * from the id, then its first detail and, when campo2 is not null, a second one.
	 */
	private static void pedido(Long id, String tipo, String chave, Long individuo, String campo, String valor, String campo2, String valor2)
			throws Exception {
		Pedido pedido = new Pedido();
		pedido.setId(id);
		pedido.setTipoPedido(tipo);
		pedido.setIdPedido(chave);
		pedido.setEstado("P");
		pedido.setDescPedido("Pedido i12 " + id);
		// The month is a 0 followed by id minus 12000, so 12003 gives 10-03-2026 and the five
		// requests fall between January and May 2026, inside the year-2026 range the listing test
		// filters on.
		pedido.setDatePedido(new SimpleDateFormat("dd-MM-yyyy").parse("10-0" + (id - 12000L) + "-2026"));
		Pedido.getDataSetInstance().insert(pedido);
		// Detail ids are id*10 and id*10+1, e.g. 120010 and 120011 for request 12001, so the
		// details of these five requests never share an id.
		detalhe(id * 10, pedido, individuo, campo, valor);
		if (campo2 != null)
			detalhe(id * 10 + 1, pedido, individuo, campo2, valor2);
	}

	/**
	 * Every detail targets ALRATRO.T_INDIVIDUO, picks the row through its update condition, e.g.
	 * WHERE ID_INDIVIDUO = 12002, and records "Pessoa <id>" as the current value, the same name
	 * the setup gave that person, which the detail view returns as valorActualCalc.
	 */
	private static void detalhe(Long id, Pedido pedido, Long individuo, String campo, String valor) throws Exception {
		PedidoDet det = new PedidoDet();
		det.setId(id);
		det.setPedido(pedido);
		det.setTabela("ALRATRO.T_INDIVIDUO");
		det.setCampo(campo);
		det.setCondUpdate("WHERE ID_INDIVIDUO = " + individuo);
		det.setVlNovo(valor);
		det.setDescActual("Pessoa " + individuo);
		PedidoDet.getDataSetInstance().insert(det);
	}

	/**
	 * Fails the test on any status other than 200, showing the body as the message, then parses
	 * the JSON body into a map in which Gson turns every JSON number into a Double.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> call(String session, String stage, String event, Map<String, String> parameters) throws Exception {
		StageDispatcher.Response response = dispatcher.dispatch(session, stage, event, parameters);
		assertEquals(200, response.status, response.text());
		return new Gson().fromJson(response.text(), Map.class);
	}

	@SuppressWarnings("unchecked")
	private static Map<Object, Map<String, Object>> pedidos(Map<String, String> filters) throws Exception {
		Map<Object, Map<String, Object>> rows = new HashMap<>();
		for (Map<String, Object> row : (List<Map<String, Object>>) call("i12", "PedidosGenericos", "pedidos", filters).get("result"))
			rows.put(((Number) row.get("id")).longValue(), row);
		return rows;
	}

	private static Individuo pessoa(Long id) throws Exception {
		return Individuo.getDataSetInstance().query().equals("idIndividuo", id.toString()).singleValue();
	}

	/**
	 * Returns the full text of the first file under target/test-mail that begins with "To: " and
	 * the address, or null when none does; the directory has to exist, as listFiles gives null
	 * otherwise and the loop would throw.
	 */
	private static String mailTo(String address) throws Exception {
		for (File mail : new File("target/test-mail").listFiles())
			if (new String(Files.readAllBytes(mail.toPath())).startsWith("To: " + address))
				return new String(Files.readAllBytes(mail.toPath()));
		return null;
	}

	@Test
	void staffListRequestsByTypeStateDescriptionAndDates() throws Exception {
		// Every description contains i12 and every date lies in 2026, so of these requests the
		// candidate type leaves only 12002; the key set is compared as a list, which holds because
		// it has one element.
		Map<Object, Map<String, Object>> rows = pedidos(Map.of("filtroTipoPedido", "ALTERACAO_DADOS_CANDIDATO", "filtroEstadoPedido", "T",
				"filtroDescPedido", "i12", "filtroDataInicio", "01-01-2026", "filtroDataFim", "31-12-2026"));
		assertEquals(List.of(12002L), List.copyOf(rows.keySet()));
		Map<String, Object> row = pedidos(Map.of("filtroTipoPedido", "TODOS", "filtroEstadoPedido", "T", "filtroDescPedido", "i12 12004")).get(12004L);
		assertEquals("Pedido altera&ccedil;&atilde;o dados (Aluno)", row.get("tipoPedidoCalc"));
		assertEquals("Pendente", row.get("estadoPedidoCalc"));
		assertTrue(row.get("accaoCalc").toString().contains("efectuarOperacaoPedido(12004, 'aceitar', 'Aceitar')"));
		assertTrue(row.get("detalheCalc").toString().contains("updateDetalhePedido"));
		assertEquals(403, dispatcher.dispatch("i12-anonymous", "PedidosGenericos", "pedidos", Map.of()).status);
		// cleared date filters are no filters, in this request and the session's next ones
		assertTrue(pedidos(Map.of("filtroDataInicio", "", "filtroDataFim", "")).containsKey(12004L));
		assertTrue(pedidos(Map.of()).containsKey(12004L));
	}

	@Test
	void aFailedAcceptLeavesTheRequestPendingAndTheDataAsTheyWere() throws Exception {
		Map<String, Object> answer = call("i12", "PedidosGenericos", "pedidos", Map.of("_restAction", "PUT", "_body", "{\"operacao\":\"aceitar\",\"id\":\"12005\"}"));
		assertEquals(false, answer.get("success"), answer.toString());
		assertEquals("P", Pedido.getDataSetInstance().query().equals("id", "12005").singleValue().getEstado());
		// The name change in request 12005's first detail must not be kept either, so nothing of a
		// failed acceptance reaches the person's row.
		assertEquals("Pessoa 12002", pessoa(12002L).getNome());
	}

	@Test
	void acceptWritesEachNewValueMarksTheRequestAndMailsTheStudent() throws Exception {
		Map<String, Object> answer = call("i12", "PedidosGenericos", "pedidos",
				Map.of("_restAction", "PUT", "_body", "{\"operacao\":\"aceitar\",\"id\":\"12001\",\"observacoes\":\"Confirmado i12\"}"));
		assertEquals(true, answer.get("success"), answer.toString());
		Individuo pessoa = pessoa(12001L);
		assertEquals("Ana Nova", pessoa.getNome());
		assertEquals("01-02-2020", new SimpleDateFormat("dd-MM-yyyy").format(pessoa.getDateEmisId()));
		Map<String, Object> row = pedidos(Map.of("filtroEstadoPedido", "T", "filtroDescPedido", "i12 12001")).get(12001L);
		assertEquals("Aceite", row.get("estadoPedidoCalc"));
		assertEquals("Confirmado i12", row.get("observacoes"));
		assertEquals("-", row.get("accaoCalc"));
		assertTrue(mailTo("p12001@i12.pt").contains("Confirmado i12"), mailTo("p12001@i12.pt"));
	}

	@Test
	void rejectAndCancelWriteNoDataAndOnlyTheRejectionIsMailed() throws Exception {
		call("i12", "PedidosGenericos", "pedidos",
				Map.of("_restAction", "PUT", "_body", "{\"operacao\":\"rejeitar\",\"id\":\"12002\",\"observacoes\":\"Falta documento i12\"}"));
		assertEquals("Pessoa 12002", pessoa(12002L).getNome());
		assertEquals("R", Pedido.getDataSetInstance().query().equals("id", "12002").singleValue().getEstado());
		// mailTo gives null when no mail to p12001 exists, which the first alternative allows;
		// otherwise that mail must not hold the rejection note.
		assertTrue(mailTo("p12001@i12.pt") == null || !mailTo("p12001@i12.pt").contains("Falta documento"));
		assertTrue(mailTo("p12002@i12.pt").contains("Falta documento i12"));

		Pedido pedido = Pedido.getDataSetInstance().query().equals("id", "12003").singleValue();
		// The cancelling implementation is looked up by the request's type name and called
		// directly, without the dispatcher; it must answer true.
		assertTrue(DIFIoCRegistry.getRegistry().getImplementation(ITipoPedidoAlteracaoDados.class, pedido.getTipoPedido()).cancelar(pedido));
		assertEquals("C", Pedido.getDataSetInstance().query().equals("id", "12003").singleValue().getEstado());
		assertEquals("Pessoa 12003", pessoa(12003L).getNome());
	}

	@SuppressWarnings("unchecked")
	@Test
	void detailShowsFieldNamesAndOldAndNewValues() throws Exception {
		List<Map<String, Object>> rows = (List<Map<String, Object>>) call("i12", "DetalhePedidoGenerico", "detalhesPedido",
				Map.of("idPedido", "12002")).get("result");
		assertEquals(1, rows.size());
		assertEquals("Nome", rows.get(0).get("campoCalc"));
		assertEquals("Pessoa 12002", rows.get(0).get("valorActualCalc"));
		assertEquals("Rui Novo", rows.get(0).get("valorNovoCalc"));
		// An unknown request id answers an empty result list rather than an error status.
		assertEquals(List.of(), call("i12", "DetalhePedidoGenerico", "detalhesPedido", Map.of("idPedido", "12999")).get("result"));
	}
}

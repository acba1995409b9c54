/*
 * Tests the JSP tags that draw context selectors and request and payment links, and checks the tag
 * library descriptor against the tag classes. A one-time setup runs plain SQL on the factory
 * session to write a student, a course, a current school year and a timetable period. It then
 * commits them, registers user i16b and logs in with it. The render tests go through
 * TagsTest.render and inspect either the HTML or the stage results a tag keeps. The descriptor
 * test needs no data: it reads the TLD from the classpath and reflects over each class it names.
 */
package pt.bratevex.alratro.presentation.taglibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.presentation.taglibs.csh.CSHContextSelector;
import pt.bratevex.alratro.presentation.taglibs.cxa.PagamentosOnline;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.interfaces.IDIFResponse;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

/** The tags that show a stage or the user's own links ("i16b"), rendered on a page of TagsTest. */
class ComponentTagsTest {

	@BeforeAll
	@SuppressWarnings("deprecation")
	static void data() throws Exception {
		// Called first so that the runtime exists before the factory, registry and dispatcher
		// below are used.
		TestStart.runtime();
		// The inserts run on this transaction's JDBC connection and are committed by
		// StageDispatcher.commit before the user is created.
		ALRATROFactory.openTransaction(null);
		try (Statement statement = ALRATROFactory.getSession(null).connection().createStatement()) {
			// The rows are in key order: individual and course come before the student row that
			// refers to both. The school-year row is guarded by NOT EXISTS, so it is added only
			// when no year is already marked current with CD_ACTUAL = 'S'.
			for (String sql : new String[] { "insert into ALRATRO.T_INDIVIDUO (ID_INDIVIDUO, NM_COMPLETO) values (16101, 'Aluno i16b')",
					"insert into CSE.T_CURSOS (CD_CURSO, NM_CURSO) values (16101, 'Curso i16b')",
					"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO, ID_INDIVIDUO) values (16101, 16101, 16101)",
					// the selector describes the current school year
					"insert into CSE.T_TBLECTIVO (CD_LECTIVO, CD_ACTUAL) select '16b1', 'S' from DUAL where not exists (select 1 from CSE.T_TBLECTIVO where CD_ACTUAL = 'S')",
					"insert into CSH.T_TBPERIODO_HORARIO (ID, DESCRICAO) values (16101, 'Horario i16b')" })
				statement.execute(sql);
		}
		StageDispatcher.commit();
		// The user must exist in the identity manager before the login below names it.
		DIFUserImpl user = new DIFUserImpl();
		user.setID("i16b");
		user.setPassword("i16b");
		DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class).addUser(user);
		TestStart.runtime().getDispatcher().login("i16b", "i16b", "i16b");
	}

	@Test
	void contextSelectorsShowTheStagesDescriptionsOfThePagesFilters() throws Exception {
		// Only the first selector has aluno set. The value 16101:16101 pairs the course and
		// student codes inserted above, so the first selector describes both, while the second
		// shows the student description greyed out.
		ALRATROContextSelector withAluno = new ALRATROContextSelector();
		withAluno.setAluno(true);
		String html = TagsTest.render("i16tags", Map.of("globalAluno", "16101:16101"), withAluno, new ALRATROContextSelector());
		// Splitting on the closing div yields the selectors in render order, so index 0 is the
		// first tag's output and index 1 the second's.
		String[] selectors = html.split("</div>");
		assertTrue(selectors[0].startsWith("<div id=\"ALRATROContextSelectorStage\" class=\"ALRATROContextSelectorStage\">"), html);
		assertTrue(selectors[0].contains("<span id=\"alunoDesc\">[16101] Aluno i16b | ") && selectors[0].contains("<span id=\"cursoDesc\">[16101] Curso i16b"), selectors[0]);
		assertTrue(selectors[1].contains("<span id=\"alunoDescClass\">disabledText</span>") && selectors[1].contains("<span id=\"cursoDesc\">[16101] Curso i16b"), selectors[1]);

		// Period 16101 comes from globalPeriodoHorario. The school-year span only has to be
		// present, because its text depends on whichever year is current.
		html = TagsTest.render("i16tags", Map.of("globalPeriodoHorario", "16101"), new CSHContextSelector());
		assertTrue(html.contains("<span id=\"periodoHorarioDesc\">Horario i16b</span>") && html.contains("<span id=\"anoLetivoDesc\">"), html);
	}

	@Test
	void requestsAndOnlinePaymentLinksStayHiddenWithoutLicenceOrActivePayments() throws Exception {
		// Rendered on session i16b, the user logged in by the setup; both tags write nothing here.
		Requerimentos requerimentos = new Requerimentos();
		requerimentos.setBusinessProcessTypeID("T16b");
		PagamentosOnline pagamentos = new PagamentosOnline();
		pagamentos.setLinkText("Pagar i16b");
		assertEquals("", TagsTest.render("i16b", Map.of(), requerimentos, pagamentos));
		// the documents application holds no Premium licence: no requests are counted or offered
		IDIFResponse page = requerimentos.getDIFResponse();
		assertEquals(0L, page.getStageResult("totalRequerimentos"));
		assertEquals(false, page.getStageResult("canPedirRequerimentos"));
		assertEquals("T16b", page.getStageResult("businessProcessTypeID"));
	}

	@Test
	void theTagLibraryDeclaresEachTagWithAttributesItsSettersTake() throws Exception {
		String tld = new String(ComponentTagsTest.class.getResourceAsStream("/META-INF/alratro.tld").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		// Each match covers one tag: group 1 is the class name and group 2 is the text up to that
		// tag's close. DOTALL lets the pattern span lines, and the lazy quantifiers stop at the
		// first closing element so tags do not merge.
		java.util.regex.Matcher tag = java.util.regex.Pattern.compile("<tag-class>(.*?)</tag-class>(.*?)</tag>", java.util.regex.Pattern.DOTALL).matcher(tld);
		int tags = 0;
		for (; tag.find(); tags++) {
			// Class.forName throws when a declared class is missing, which fails the test.
			Class<?> type = Class.forName(tag.group(1));
			assertTrue(javax.servlet.jsp.tagext.Tag.class.isAssignableFrom(type), type.getName());
			// Only the text after tag-class is searched, so a tag's own name element placed before
			// it is not read as an attribute.
			java.util.regex.Matcher attribute = java.util.regex.Pattern.compile("<name>(.*?)</name>").matcher(tag.group(2));
			while (attribute.find())
				assertTrue(java.util.Arrays.stream(java.beans.Introspector.getBeanInfo(type).getPropertyDescriptors())
						.anyMatch(property -> property.getName().equals(attribute.group(1)) && property.getWriteMethod() != null), type.getName() + "." + attribute.group(1));
		}
		// Pins the descriptor at 59 tags, so adding or removing a tag means changing this count.
		assertEquals(59, tags);
	}
}

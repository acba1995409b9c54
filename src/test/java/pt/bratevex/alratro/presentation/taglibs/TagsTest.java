/*
 * Tests the project's JSP tags by rendering them on a page of stage i16page in session i16tags and
 * matching the HTML, then dispatches the feed events the tags point at. The setup inserts a
 * person, a course, a student linking the two, and a public and a private country, then commits.
 * The render method gives all its tags one page context, so their output joins in order and a
 * later tag can react to what an earlier one wrote. The other test classes in this package reuse
 * it.
 */
package pt.bratevex.alratro.presentation.taglibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableNaciona;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameters;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;

/** The project's JSP tags rendered on a page of session "i16tags", and the feeds they point at. */
class TagsTest {

	/**
	 * Shared by the tests to dispatch feed events; set once in data().
	 */
	private static StageDispatcher dispatcher;

	@BeforeAll
	static void data() throws Exception {
		dispatcher = TestStart.runtime().getDispatcher();
		Individuo pessoa = new Individuo();
		pessoa.setIdIndividuo(16001L);
		pessoa.setNome("Ana i16");
		Individuo.getDataSetInstance().insert(pessoa);
		Cursos curso = new Cursos();
		curso.setCodeCurso(1601L);
		curso.setNameCurso("Curso i16");
		Cursos.getDataSetInstance().insert(curso);
		Alunos aluno = new Alunos();
		// The student key pairs course 1601 with person 16001, both inserted just above.
		aluno.setId(new AlunosId(1601L, 16001L));
		aluno.setIdIndividuo(16001L);
		Alunos.getDataSetInstance().insert(aluno);
		// Country 16001 is public and 16002 is not, so the country select can be checked to leave
		// out the private one.
		for (long code = 16001; code <= 16002; code++) {
			TableNaciona pais = new TableNaciona();
			pais.setCodeNaciona(code);
			pais.setDescPais(code == 16001 ? "Pais i16" : "Pais privado i16");
			pais.setCodePublico(code == 16001 ? "S" : "N");
			TableNaciona.getDataSetInstance().insert(pais);
		}
		StageDispatcher.commit();
	}

	/** Renders the tags on one page run for a stage of the session; answers the page's HTML. */
	static String render(AbstractInnerDIFTag... tags) throws Exception {
		// Uses session i16tags with no request parameters.
		return render("i16tags", Map.of(), tags);
	}

	/** As above, on a page of that session run with these parameters. */
	static String render(String session, Map<String, ?> parameters, AbstractInnerDIFTag... tags) throws Exception {
		MockPageContext page = new MockPageContext();
		// The session is looked up by name on the shared dispatcher, and the given parameters
		// become the request's values.
		DIFContext context = new DIFContext(new DIFRequest("i16page", null, parameters, TestStart.runtime().getDispatcher().getSession(session)));
		context.setStageInstance(new IStageInstance() {
			public String getID() { return "i16page"; }
			public String getName() { return "i16page"; }
			public IDIFContext getContext() { return context; }
			// Returns null, so tags rendered here get no stage parameters; FormTagsTest.render
			// supplies a list where a tag needs them.
			public IParameters getParameters() { return null; }
			public String getMessage(String messageID) { return null; }
		});
		page.getRequest().setAttribute(IDIFContext.class.getName(), context);
		// Every tag shares one page context and writer, so the outputs are joined in argument
		// order.
		for (AbstractInnerDIFTag tag : tags) {
			tag.setPageContext(page);
			tag.doStartTag();
			tag.doEndTag();
		}
		page.getOut().flush();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	@SuppressWarnings("unchecked")
	void infoAlunoWritesThePopupOnceAndItsLinkOpensTheStudentsData() throws Exception {
		InfoAlunoTag first = new InfoAlunoTag();
		first.setCodeCurso(1601L);
		first.setCodeAluno(16001L);
		InfoAlunoTag second = new InfoAlunoTag();
		second.setNumberContaCorrente(16009L);
		String html = render(first, second);
		// Split with limit -1 keeps trailing empty strings, so length minus one counts every
		// occurrence of the dialog id; the two tags must yield exactly one dialog.
		assertEquals(1, html.split("id=\"infoAlunoDialog\"", -1).length - 1, html);
		// Unset values appear as null in the link: the first tag fills the first two arguments and
		// the second fills only the fourth.
		assertTrue(html.contains("javascript:infoAlunovar(1601, 16001, null, null, null)") && html.contains("javascript:infoAlunovar(null, null, null, 16009, null)"), html);
		assertTrue(html.contains("fetch('stage/sigesdatasets?_event=infoAlunos&' + query)"), html);

		// Asks the feed directly with the codes the first link carries, then decodes the JSON
		// result map.
		String answer = dispatcher.dispatch("i16tags", "sigesdatasets", "infoAlunos", Map.of("codeCurso", "1601", "codeAluno", "16001")).text();
		Map<String, String> info = (Map<String, String>) new Gson().fromJson(answer, Map.class).get("result");
		assertEquals("true", info.get("valido"), answer);
		assertEquals("Ana i16", info.get("nome"));
	}

	@Test
	@SuppressWarnings({ "unchecked", "deprecation" })
	void infoAlunoLinkOfACurrentAccountOpensTheStudentsData() throws Exception {
		// Writes account 16019 through the factory session's connection in a new transaction and
		// commits it. The account is linked to course 1601, student 16001 and person 16001 from
		// the setup.
		pt.bratevex.alratro.model.ALRATROFactory.openTransaction(null);
		pt.bratevex.alratro.model.ALRATROFactory.getSession(null).connection().createStatement()
				.execute("insert into CXA.T_CONTASCORRENTES (NR_CONTA, CD_CURSO, CD_ALUNO, ID_INDIVIDUO, CC_TYPE, CD_ESTADO) values (16019, 1601, 16001, 16001, 'A', 'A')");
		StageDispatcher.commit();
		InfoAlunoTag tag = new InfoAlunoTag();
		tag.setNumberContaCorrente(16019L);
		// The output is not checked; the page is rendered on session i16conta before the feed is
		// asked on that same session.
		render("i16conta", Map.of(), tag);
		String answer = dispatcher.dispatch("i16conta", "sigesdatasets", "infoAlunos", Map.of("numberContaCorrente", "16019")).text();
		Map<String, String> info = (Map<String, String>) new Gson().fromJson(answer, Map.class).get("result");
		assertEquals("true", info.get("valido"), answer);
		assertEquals("Ana i16", info.get("nome"));
	}

	@Test
	void paisFieldWritesASelectOfThePublicCountriesWithItsValue() throws Exception {
		PaisField field = new PaisField();
		field.setId("pais");
		field.setValue("16001");
		String html = render(field);
		assertTrue(html.startsWith("<select id=\"pais\" name=\"pais\" data-feed=\"stage/sigesdatasets?_event=paises\" style=\"width:200px\">"), html);
		assertTrue(html.contains("<option value=\"16001\" selected>") && html.contains("Pais i16</option>"), html);
		// The private country 16002 must not appear in the options.
		assertFalse(html.contains("Pais privado i16"), html);
	}

	@Test
	void salaHorarioPickerWritesItsInputsTitleColumnsAndTokenFeed() throws Exception {
		pt.bratevex.alratro.presentation.taglibs.csh.SalaHorarioPicker picker = new pt.bratevex.alratro.presentation.taglibs.csh.SalaHorarioPicker();
		picker.setId("sala");
		picker.setTitle("Salas i16");
		String html = render(picker);
		// A hidden input holds the value and a read-only text input shows the description with the
		// title.
		assertTrue(html.startsWith("<input type=\"hidden\" id=\"sala\" name=\"sala\" value=\"\"/><input type=\"text\" readonly id=\"salaDescription\" title=\"Salas i16\""), html);
		assertTrue(html.contains("?_event=listaSalasHorario&amp;") && html.contains("ast="), html);
		assertTrue(html.contains("<table class=\"picker\" style=\"display:none;width:900px\"><tr><th data-attribute=\"id\""), html);
	}

	@Test
	void alratroPickersWriteTheirTitleColumnsAndTokenFeeds() throws Exception {
		AlunoPicker aluno = new AlunoPicker();
		aluno.setId("aluno");
		aluno.setTitle("Alunos i16");
		CursoPicker curso = new CursoPicker();
		curso.setId("curso");
		TurmaPicker turma = new TurmaPicker();
		turma.setId("turma");
		// Splitting on the closing table yields each picker's markup in render order, one table
		// per picker.
		String[] html = render(aluno, curso, turma).split("</table>");
		assertTrue(html[0].contains("title=\"Alunos i16\"") && html[0].contains("?_event=listaAlunos&amp;ast="), html[0]);
		assertTrue(html[1].contains("id=\"cursoDescription\"") && html[1].contains("?_event=listaCursos&amp;") && html[1].contains("ast="), html[1]);
		assertTrue(html[2].contains("id=\"turmaDescription\"") && html[2].contains("?_event=turmaPickerList&amp;ast="), html[2]);
		// Each picker needs an id column and at least three header cells.
		for (String control : html)
			assertTrue(control.contains("<th data-attribute=\"id\"") && control.split("<th ").length > 3, control);
	}

	@Test
	void aPickerReusedByThePageKeepsItsColumns() throws Exception {
		AlunoPicker aluno = new AlunoPicker();
		aluno.setId("aluno");
		// The same instance is rendered three times on one page, and the third output must have as
		// many header cells as the first.
		String[] html = render(aluno, aluno, aluno).split("</table>");
		assertEquals(html[0].split("<th ").length, html[2].split("<th ").length, html[2]);
	}
}

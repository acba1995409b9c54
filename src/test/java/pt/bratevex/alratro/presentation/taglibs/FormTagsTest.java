package pt.bratevex.alratro.presentation.taglibs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.AssocProfGrupo;
import pt.bratevex.alratro.model.data.alratro.AssocProfGrupoId;
import pt.bratevex.alratro.model.data.alratro.TableGrupoProf;
import pt.bratevex.alratro.model.data.alratro.TableProfissoes;
import pt.bratevex.dif.controller.StageDispatcher;

/** The form fields and composite inputs rendered on a page (TagsTest.render), with their lookups ("i16a"). */
class FormTagsTest {

	@BeforeAll
	static void data() throws Exception {
		TestStart.runtime();
		TableGrupoProf grupo = new TableGrupoProf();
		grupo.setCodeGrupoProf(16500L);
		grupo.setDescGrupoProf("Grupo i16a");
		grupo.setActivo("S");
		grupo.setPublico("S");
		TableGrupoProf.getDataSetInstance().insert(grupo);
		for (long code = 16501; code <= 16506; code++) {
			TableProfissoes profissao = new TableProfissoes();
			profissao.setCodeProfissao(code);
			profissao.setDescProfissao("Profissao " + code);
			profissao.setCodePublico(code == 16506 ? "N" : "S");
			TableProfissoes.getDataSetInstance().insert(profissao);
			AssocProfGrupo assoc = new AssocProfGrupo();
			assoc.setId(new AssocProfGrupoId(16500L, code));
			AssocProfGrupo.getDataSetInstance().insert(assoc);
		}
		StageDispatcher.commit();
	}

	@Test
	void gruposProfissaoWritesTheGroupsAndAHelpOfFourPublicProfessionsEach() throws Exception {
		GruposProfissaoField field = new GruposProfissaoField();
		field.setId("grupo");
		field.setValue("16500");
		String html = TagsTest.render(field);
		assertTrue(html.startsWith("<select id=\"grupo\" name=\"grupo\" data-feed=\"stage/sigesdatasets?_event=grupoProfissao\" data-help=\"grupoHelp\" style=\"width:200px\">"), html);
		assertTrue(html.contains("<option value=\"16500\" selected>Grupo i16a</option>"), html);
		assertTrue(html.contains("<div id=\"grupoHelp\" class=\"help\" data-category=\"i16page\"") && html.contains("<p><b>Grupo i16a</b> (ex.: Profissao 16501, Profissao 16502, Profissao 16503, Profissao 16504, etc)</p>"), html);
	}
}

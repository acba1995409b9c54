/*
 * Tests the composite form fields, such as postal code, identity document, birthplace, tax number,
 * school year and profession group, by rendering each one and matching its HTML. The setup inserts
 * the lookup rows these fields resolve through the datasets and commits them once for all tests.
 * The local render builds a stage whose parameters are created from id and type pairs and
 * refreshed from the request. The tag therefore sees parameter values the way the framework would
 * set them. Several tests also call the dataset events the rendered scripts point at, to check
 * that the page and the lookup agree.
 */
package pt.bratevex.alratro.presentation.taglibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.AssocProfGrupo;
import pt.bratevex.alratro.model.data.alratro.AssocProfGrupoId;
import pt.bratevex.alratro.model.data.alratro.TableGrupoProf;
import pt.bratevex.alratro.model.data.alratro.TableArqbi;
import pt.bratevex.alratro.model.data.alratro.TableNaciona;
import pt.bratevex.alratro.model.data.alratro.TableNatural;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.alratro.model.data.alratro.TablePostaisId;
import pt.bratevex.alratro.model.data.alratro.TableProfissoes;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.IParameters;
import pt.bratevex.dif.dem.objects.parameters.ParameterList;
import pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter;
import pt.bratevex.dif.dem.objects.parameters.types.LongParameter;
import pt.bratevex.dif.dem.objects.parameters.types.StringParameter;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;

/** The form fields and composite inputs rendered on a page (TagsTest.render), with their lookups ("i16a"). */
class FormTagsTest {

	/**
	 * Inserts profession group 16500 with professions 16501 to 16506, one postal code, one ID
	 * type, one ID archive, a district, municipality and parish chain, and one country, then
	 * commits so the pages and dataset stages can read them.
	 */
	@BeforeAll
	static void data() throws Exception {
		TestStart.runtime();
		TableGrupoProf grupo = new TableGrupoProf();
		grupo.setCodeGrupoProf(16500L);
		grupo.setDescGrupoProf("Grupo i16a");
		grupo.setActivo("S");
		grupo.setPublico("S");
		TableGrupoProf.getDataSetInstance().insert(grupo);
		// All six professions are linked to the group, but 16506 is not public, which leaves five
		// public ones for the group help text.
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
		TablePostais postal = new TablePostais();
		// Code 1650 with sub-code 165, the pair the postal code test submits.
		postal.setId(new TablePostaisId(1650L, 165L));
		postal.setDescPostal("Lugar i16a");
		postal.setCodePublico("S");
		TablePostais.getDataSetInstance().insert(postal);
		TableTiposId tipo = new TableTiposId();
		tipo.setCodeTipoId(16501L);
		tipo.setDescTipoId("Tipo i16a");
		tipo.setCodePublico("S");
		// These four flags appear in the page script as ['16501', 'S', 'S', 'N', 'N'], so changing
		// them changes what the identity document test expects.
		tipo.setArqIdObr("S");
		tipo.setDateEmisObr("S");
		tipo.setDateValObr("N");
		tipo.setDateVistoObr("N");
		TableTiposId.getDataSetInstance().insert(tipo);
		TableArqbi arquivo = new TableArqbi();
		arquivo.setCodeArqBi(16501L);
		arquivo.setDescArqBi("Arquivo i16a");
		arquivo.setCodePublico("S");
		TableArqbi.getDataSetInstance().insert(arquivo);
		// The three rows form the chain that the birthplace test expects: district 160000,
		// municipality 160100 and parish 160102, the parish being the value it submits.
		for (long code : new long[] { 160000, 160100, 160102 }) {
			TableNatural natural = new TableNatural();
			natural.setCodeNatural(code);
			natural.setDescNatural((code == 160000 ? "Distrito" : code == 160100 ? "Concelho" : "Freguesia") + " i16a");
			natural.setCodePublico("S");
			TableNatural.getDataSetInstance().insert(natural);
		}
		TableNaciona pais = new TableNaciona();
		pais.setCodeNaciona(16501L);
		pais.setDescPais("Pais i16a");
		pais.setCodePublico("S");
		TableNaciona.getDataSetInstance().insert(pais);
		StageDispatcher.commit();
	}

	private static StageDispatcher dispatcher() throws Exception {
		return TestStart.runtime().getDispatcher();
	}

	/** Renders the tag on a page of stage "i16astage" whose parameters (id, IoC id or class) take the request's values, as the framework sets them. */
	static String render(AbstractInnerDIFTag tag, Map<String, String> request, Object... parameters) throws Exception {
		// The empty list is returned by both getStageParameters and getAllAvailableParameters, so
		// the parameters added below are all the tag can see.
		ParameterList list = new ParameterList();
		// The request map goes in as a HashMap copy rather than the immutable Map.of, unlike in
		// TagsTest.render.
		DIFContext context = new DIFContext(new DIFRequest("i16astage", null, new HashMap<>(request), TestStart.runtime().getDispatcher().getSession("i16tags")));
		IStageInstance stage = new IStageInstance() {
			public String getID() { return "i16astage"; }
			public String getName() { return "i16astage"; }
			public IDIFContext getContext() { return context; }
			public IParameters getParameters() {
				return new IParameters() {
					public ParameterList getStageParameters() { return list; }
					public ParameterList getAllAvailableParameters() { return list; }
				};
			}
			public String getMessage(String messageID) { return null; }
		};
		// Linked before the refresh below, which receives the stage and reaches this context
		// through it.
		context.setStageInstance(stage);
		// The parameters come in pairs: an id, then either a String naming an IoC implementation
		// of IParameter or a Class built by its no-argument constructor. For example, ("cp",
		// LongParameter.class) makes one LongParameter with id cp. An odd count throws on
		// parameters[i + 1].
		for (int i = 0; i < parameters.length; i += 2) {
			AbstractParameter<?> parameter = parameters[i + 1] instanceof String
					? (AbstractParameter<?>) DIFIoCRegistry.getRegistry().getImplementation(IParameter.class, (String) parameters[i + 1])
					: (AbstractParameter<?>) ((Class<?>) parameters[i + 1]).getDeclaredConstructor().newInstance();
			parameter.initialize((String) parameters[i], "i16astage", null);
			// The id doubles as the business id, which matches request keys such as cp and cpSub.
			parameter.setBusinessID((String) parameters[i]);
			list.addParameter(parameter);
		}
		// The refresh runs only after every parameter is added, so each one takes its value from
		// the request in the stage's context.
		for (IParameter<?> parameter : list.getParameters().values())
			((AbstractParameter<?>) parameter).refreshParameterValue(stage);
		MockPageContext page = new MockPageContext();
		// The request attribute keyed by the IDIFContext class name carries the context to the
		// tag.
		page.getRequest().setAttribute(IDIFContext.class.getName(), context);
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		// Pushes buffered output into the mock response before its content is read.
		page.getOut().flush();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	void codigoPostalWritesCodeSubCodeAndTheirDescriptionWiredToItsLookups() throws Exception {
		CodigoPostalField field = new CodigoPostalField();
		field.setId("cp");
		field.setSubId("cpSub");
		String html = render(field, Map.of("cp", "1650", "cpSub", "165"), "cp", LongParameter.class, "cpSub", LongParameter.class);
		assertTrue(html.contains("<input type=\"text\" id=\"cp\" name=\"cp\" value=\"1650\" size=\"4\"") && html.contains("id=\"cpSub\" name=\"cpSub\" value=\"165\""), html);
		// When the field is editable, its description value starts with a space before the place
		// name. The search link passes both ids to the lookup stage.
		assertTrue(html.contains("id=\"cp_DESC\" name=\"cp_DESC\" value=\" Lugar i16a\"") && html.contains("data-stage=\"stage/CodigoPostalPesquisa?tagId=cp&amp;subTagId=cpSub\""), html);
		assertTrue(html.contains("url: 'ajax?stage=sigesdatasets&_event=postalDesc'") && html.contains("document.getElementById('cpSub').addEventListener('keyup', validateCPScp);"), html);
		assertTrue(html.contains("<label id=\"cpLabel\" for=\"cp\">Código postal</label>") && html.contains("()\">Pesquisar</a>"), html);
		// the lookup the script calls, on the start's AJAX route
		org.springframework.mock.web.MockHttpServletRequest lookup = new org.springframework.mock.web.MockHttpServletRequest("GET", "/ajax");
		// Calls the same stage, event and codes the script uses, through the start's AJAX servlet,
		// so the lookup is tested on the route the page takes.
		lookup.setServletPath("/ajax");
		lookup.setParameters(Map.of("stage", "sigesdatasets", "_event", "postalDesc", "codigoPostal", "1650", "subCodPostal", "165"));
		MockHttpServletResponse answer = new MockHttpServletResponse();
		new pt.bratevex.dif.startup.Launcher.DispatcherServlet(dispatcher()).service(lookup, answer);
		// the script decodes the answer's result
		assertEquals("Lugar i16a", new com.google.gson.Gson().fromJson(answer.getContentAsString(), Map.class).get("result"), answer.getContentAsString());

		field = new CodigoPostalField();
		field.setId("cp");
		field.setSubId("cpSub");
		// When read-only, the description holds the full code 1650-165, and the sub-code is
		// written only as a hidden input.
		field.setReadonly(true);
		html = render(field, Map.of("cp", "1650", "cpSub", "165"), "cp", LongParameter.class, "cpSub", LongParameter.class);
		assertTrue(html.contains("id=\"cp_DESC\" name=\"cp_DESC\" value=\"1650-165 Lugar i16a\"") && html.contains("<input type=\"hidden\" id=\"cpSub\" name=\"cpSub\" value=\"165\"/>"), html);
	}

	@Test
	void documentoIdentificacaoWritesTheTypesNumberArchivesAndDates() throws Exception {
		DocumentoIdentificacaoField field = new DocumentoIdentificacaoField();
		field.setId("doc");
		// Parameter doc comes from the IoC id identificationALRATRO. The request keys docTipo,
		// docNumero and docDataEmissao are the tag id plus a suffix.
		String html = render(field, Map.of("docTipo", "16501", "docNumero", "16501234", "docDataEmissao", "01-02-2020"), "doc", "identificationALRATRO");
		assertTrue(html.contains("<select id=\"docTipo\"") && html.contains("<option value=\"16501\" selected>Tipo i16a</option>"), html);
		// The ID type's flags, written in the order they were set, drive which parts of the field
		// the script requires.
		assertTrue(html.contains("['16501', 'S', 'S', 'N', 'N']") && html.contains("id=\"docNumero\" name=\"docNumero\" value=\"16501234\""), html);
		assertTrue(html.contains("<select id=\"docArquivo\" name=\"docArquivo\" data-feed=\"stage/sigesdatasets?_event=arquivosidentificacao\"") && html.contains("id=\"docDataEmissao\" name=\"docDataEmissao\" value=\"01-02-2020\""), html);
		// The archive select's feed, dispatched directly, lists the archive inserted above.
		assertTrue(dispatcher().dispatch("i16tags", "sigesdatasets", "arquivosidentificacao", Map.of()).text().contains("Arquivo i16a"));
	}

	@Test
	void naturalidadeWritesDistrictMunicipalityParishAndCountryChainedToTheirFeeds() throws Exception {
		NaturalidadeField field = new NaturalidadeField();
		field.setId("nat");
		// The request answers N to the birthplace question and names parish 160102. From that the
		// page fills the district and municipality selects with 160000 and 160100.
		String html = render(field, Map.of("natnaturalidadeQuestion", "N", "natfreg", "160102"), "nat", "naturalidadeALRATRO");
		assertTrue(html.contains("id=\"natnaturalidadeQuestionN\" name=\"natnaturalidadeQuestion\" value=\"N\" checked"), html);
		assertTrue(html.contains(">Naturalidade (distrito)</label>") && html.contains("<option value=\"\">Escolha uma op&ccedil;&atilde;o</option>"), html);
		assertTrue(html.contains("<select id=\"natdist\" name=\"natdist\" data-feed=\"stage/sigesdatasets?_event=distritos\" data-connect-to=\"natcon\" data-connect-by=\"naturalidade\" data-value=\"160000\""), html);
		// Each select names its master and the one it feeds, so a choice in the district reloads
		// the municipalities and a choice there reloads the parishes.
		assertTrue(html.contains("data-feed=\"stage/sigesdatasets?_event=concelhos\" data-connect-to=\"nat\" data-connect-by=\"naturalidade\" data-masters=\"natdist\" data-value=\"160100\""), html);
		assertTrue(html.contains("data-feed=\"stage/sigesdatasets?_event=freguesias\" data-masters=\"natcon\" data-value=\"160102\""), html);
		// Asked for municipality 160100, the parish feed lists the inserted parish.
		assertTrue(dispatcher().dispatch("i16tags", "sigesdatasets", "freguesias", Map.of("naturalidade", "160100")).text().contains("Freguesia i16a"));

		field = new NaturalidadeField();
		field.setId("nat");
		// When read-only, the chain is written as text from parish up to district in one textarea.
		field.setReadonly(true);
		html = render(field, Map.of("natnaturalidadeQuestion", "N", "natfreg", "160102"), "nat", "naturalidadeALRATRO");
		assertTrue(html.contains(">Freguesia i16a, Concelho i16a, Distrito i16a</textarea>"), html);
	}

	@Test
	void numeroIdentificacaoFiscalWritesTheKindNumberValidityAndCountries() throws Exception {
		NumeroIdentificacaoFiscalField field = new NumeroIdentificacaoFiscalField();
		field.setId("nif");
		// Unlike the other fields, the request keys tipoDadoFiscal and numberContribuinte do not
		// carry the tag id nif as a prefix.
		String html = render(field, Map.of("tipoDadoFiscal", "P", "numberContribuinte", "999999990"), "nif", "identificationFiscalALRATRO");
		assertTrue(html.contains("id=\"numberContribuinte\" name=\"numberContribuinte\" value=\"999999990\""), html);
		// The country list includes public country 16501 from the setup.
		assertTrue(html.contains("<option value=\"16501\">Pais i16a</option>"), html);
	}

	/** On a JSP page the request's values are text parameters: each composite input gets a parameter of its own type. */
	@Test
	void theCompositeInputsAreDrawnOnAPageOfTextParameters() throws Exception {
		DocumentoIdentificacaoField doc = new DocumentoIdentificacaoField();
		doc.setId("doc");
		// Every key, including the plain id doc, gets its own StringParameter instead of the IoC
		// composite parameter, and the field still selects the type and shows the number.
		String html = render(doc, Map.of("doc", "x", "docTipo", "16501", "docNumero", "16501234"), "doc", StringParameter.class, "docTipo", StringParameter.class, "docNumero", StringParameter.class);
		assertTrue(html.contains("<option value=\"16501\" selected>Tipo i16a</option>") && html.contains("value=\"16501234\""), html);
		NaturalidadeField nat = new NaturalidadeField();
		nat.setId("nat");
		// Only the question and parish keys get parameters, yet the parish select still names
		// natcon as its master.
		html = render(nat, Map.of("natnaturalidadeQuestion", "N", "natfreg", "160102"), "natnaturalidadeQuestion", StringParameter.class, "natfreg", StringParameter.class);
		assertTrue(html.contains("data-masters=\"natcon\" data-value=\"160102\""), html);
		NumeroIdentificacaoFiscalField nif = new NumeroIdentificacaoFiscalField();
		nif.setId("nif");
		html = render(nif, Map.of("tipoDadoFiscal", "P", "numberContribuinte", "999999990"), "tipoDadoFiscal", StringParameter.class, "numberContribuinte", StringParameter.class);
		assertTrue(html.contains("id=\"numberContribuinte\" name=\"numberContribuinte\" value=\"999999990\""), html);
	}

	@Test
	void anoLectivoFieldSendsItsTokenApartFromTheEventAndListsTheYears() throws Exception {
		// Year 165166 is inserted and committed inside the test so that the year list can show it.
		TableLectivo ano = new TableLectivo();
		ano.setCodeLectivo("165166");
		TableLectivo.getDataSetInstance().insert(ano);
		StageDispatcher.commit();
		AnoLectivoField field = new AnoLectivoField();
		field.setId("ano");
		String html = TagsTest.render(field);
		// The HTML holds exactly one question mark, so the ast token joins the feed's existing
		// query instead of opening a second one.
		assertTrue(html.contains("data-feed=\"stage/ALRATROPrivateDatasets?_event=listaAnoLetivosCombo&amp;ast=") && html.split("\\?").length == 2, html);
		assertTrue(html.contains("<option value=\"165166\">"), html);
	}

	@Test
	void gruposProfissaoWritesTheGroupsAndAHelpOfFourPublicProfessionsEach() throws Exception {
		GruposProfissaoField field = new GruposProfissaoField();
		field.setId("grupo");
		// Selects the group inserted by the setup.
		field.setValue("16500");
		String html = TagsTest.render(field);
		assertTrue(html.startsWith("<select id=\"grupo\" name=\"grupo\" data-feed=\"stage/sigesdatasets?_event=grupoProfissao\" data-help=\"grupoHelp\" style=\"width:200px\">"), html);
		assertTrue(html.contains("<option value=\"16500\" selected>Grupo i16a</option>"), html);
		// The help names four public professions of the group in code order and then etc. This
		// leaves out 16505, and 16506 is not public.
		assertTrue(html.contains("<div id=\"grupoHelp\" class=\"help\" data-category=\"i16page\"") && html.contains("<p><b>Grupo i16a</b> (ex.: Profissao 16501, Profissao 16502, Profissao 16503, Profissao 16504, etc)</p>"), html);
	}
}

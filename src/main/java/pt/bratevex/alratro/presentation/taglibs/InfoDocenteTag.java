/*
 * Renders a person icon that opens a dialog of teacher details, fetched by AJAX from the
 * "infoDocentes" dataset. customDoEndTag first calls processTag, which contributes several pieces
 * keyed by the tag id, and only once per main request and id. Those pieces are a HEAD variable, an
 * on-load function assigned to it, the AJAX request with its success script, and the HTML of a
 * hidden window. It then records the teacher code or account number in a session list and writes a
 * link whose href calls that variable. Clicking the link runs the AJAX request, and a valid result
 * fills the window's spans and opens it.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.interfaces.IWebUIJavascript;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.AJAXRequestActionDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.AJAXRequestActionType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.AJAXRequestDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.WindowDefinition;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.alratro.entities.model.ALRATRODatasets;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * JSP tag that renders a person icon linking to a dialog of teacher details, loaded by an AJAX
 * call to the ALRATRODatasets "infoDocentes" dataset.
 */
public class InfoDocenteTag extends AbstractInnerDIFTag {

	private static final long serialVersionUID		= 6943444949206255159L;
	/**
	 * With an id of "7", the derived names are "infoDocentevar7" for the global variable,
	 * "infoDocente7" for the AJAX request and "funcinfoDocenteDialog7" for the window creator
	 * function.
	 */
	public static String	AJAX_NAME				= "infoDocente";
	public static String	AJAX_VAR				= AJAX_NAME + "var";

	public static String	WINDOW					= AJAX_NAME + "Dialog";
	public static String	WINDOW_FUNC				= "func" + WINDOW;

	/**
	 * A tag attribute, used in the link and the session list only when numberContaCorrente is
	 * null.
	 */
	Long					codeDocente				= null;

	Long					codeIndividuo			= null;

	/**
	 * When this is non-null it takes precedence over codeDocente in customDoEndTag.
	 */
	Long					numberContaCorrente		= null;

	/**
	 * A null Long concatenates as the text null, which JavaScript reads as null. For example,
	 * codeDocente 12, codeIndivido 34 and id "7" give the href "javascript:infoDocentevar7(12, 34,
	 * null)" and the anchor id "infoDocente12".
	 */
	public static String getInfoDocenteLink(Map<String,String> messages, Long codeDocente, Long codeIndivido, String id) {
		return TagLibUtils.getLink("javascript:" + AJAX_VAR + id + "(" + codeDocente + ", " + codeIndivido + ", null)", "infoDocente" + codeDocente, "<img alt=\"" + messages.get("inconAlt") + "\" src=\"img/spacer.gif\" class=\"iconImage\"/> ", "", "class=\"borderNone personIcon\"", null);
	}

	/**
	 * Fills the account slot instead of the teacher slot. For example, account 56, individual 34
	 * and id "7" give "javascript:infoDocentevar7(null, 34,56)", and the anchor id uses the
	 * account number.
	 */
	public static String getInfoDocenteLinkConta(Map<String,String> messages, Long numberContaCorrente, Long codeIndividuo, String id) {
		return TagLibUtils.getLink("javascript:" + AJAX_VAR + id + "(null, " + codeIndividuo + "," + numberContaCorrente + ")", "infoDocente" + numberContaCorrente, "<img alt=\"" + messages.get("inconAlt") + "\" src=\"img/spacer.gif\" class=\"iconImage\"/> ", "", "class=\"borderNone personIcon image\"", null);
	}

	/**
	 * Emits the dialog, the AJAX request and the JavaScript entry point only once per main
	 * request and id. The guard is keyed on the class name and the id, so later calls with the
	 * same id return an empty buffer.
	 */
	public static StringBuffer processTag(IDIF2TagExecutionContext tagContext, Map<String,String> messages, String id) throws RGPDException, DataSetException, ConfigurationException {

		// Only render the dialog and its scripts once per request
		if (tagContext.getMainRequest() != null && tagContext.getMainRequest().getAttributes().get("processTagOf" + InfoDocenteTag.class.getSimpleName() + id) != null) {
			// The caller writes this empty buffer, so a repeated id adds no second window or
			// script.
			return new StringBuffer();
		}
		
		JavaScriptDocumentContribution jsContrib = new JavaScriptDocumentContribution(AJAX_VAR + id);

		StringBuffer snippet = new StringBuffer();
		
		// The flag is read once and gates both the fill script and the matching spans below. The
		// two if blocks must stay in step, because Ext.get on a span that is not rendered returns
		// null and the script fails at .dom.
		boolean consentDadosPessoaisEnabled = RGPDManager.getInstance().getDataConsent("docentesShowPersonalContactsToBO").isIsEnabled();

		// The global name declared in HEAD receives a named function on load. That function packs
		// the three arguments into one object and passes it to the function named after the AJAX
		// request with "func" appended.
		snippet.append(AJAX_VAR + id + "= function " + AJAX_NAME
		               + id + "(codeDocente, codeIndividuo, numberContaCorrente){\n");

		snippet.append("    " + AJAX_NAME + id + "func({codeDocente: codeDocente, codeIndividuo: codeIndividuo, numberContaCorrente: numberContaCorrente});\n");
		snippet.append("}\n");

		jsContrib.addJavaScriptSnippet(snippet.toString());

		jsContrib.setScope(ScriptletScope.ON_LOAD);

		tagContext.getContributions().addContribution(new JavaScriptDocumentContribution(
				ScriptletScope.HEAD, "var " + AJAX_VAR + id + " = null;"));
		tagContext.getContributions().addContribution(jsContrib);

		IWebUIJavascript jsProvider = tagContext.getWebUIJavascriptAPI().getAPIImpl();

		// The dataset reference is the text "ALRATRODatasets:infoDocentes", built from the class
		// simple name, a colon and the dataset name.
		AJAXRequestDefinition ajaxRequest = new AJAXRequestDefinition(tagContext, AJAX_NAME + id, new StringBuilder().append(ALRATRODatasets.class.getSimpleName()).append(":").append("infoDocentes").toString());

		ajaxRequest.setServerCallMessage(messages.get("serverCallMessage"));

		StringBuffer jsOnSuccess = new StringBuffer();
		// The photo is reset to the placeholder before the result is checked, so an image from an
		// earlier lookup is not left showing. It is replaced below only when imagem is non-empty.
		jsOnSuccess.append("Ext.get('infoDocenteFoto" + id + "').dom.src = '" + TagLibUtils.getImageFolderPath() + "/photo_perfil.png';\n");
		// valido is compared as the string 'true', not as a boolean.
		jsOnSuccess.append("if( response.result.valido == 'true' ){\n");
		// Text fields go through htmlEncode before being set as innerHTML. The mailto hrefs are
		// built from the raw email.
		jsOnSuccess.append("    Ext.get('infoDocenteNome" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.nome);\n");
		jsOnSuccess.append("    Ext.get('infoDocenteEmail" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.email);\n");
		jsOnSuccess.append("    Ext.get('infoDocenteEnviarEmail" + id + "').dom.href = 'mailto:' + response.result.email;\n");
		// A '-' email hides the send-mail link, and the personal email below is also hidden for
		// 'n/d'.
		jsOnSuccess.append("    Ext.get('showInfoDocenteEmail" + id + "').setVisible(response.result.email != '-');\n");
		jsOnSuccess.append("    Ext.get('infoDocenteCodeDocente" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeDocente);\n");
		if(consentDadosPessoaisEnabled){
		jsOnSuccess.append(" Ext.get('infoDocenteEmailPessoal" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.emailPessoal);\n");
		jsOnSuccess.append(" Ext.get('infoDocenteEnviarEmailPessoal" + id + "').dom.href = 'mailto:' + response.result.emailPessoal;\n");
		jsOnSuccess.append(" Ext.get('showInfoDocenteEmailPessoal" + id + "').setVisible(response.result.emailPessoal != '-' && response.result.emailPessoal != 'n/d');\n");
		jsOnSuccess.append(" Ext.get('infoDocenteTelemovel" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.telemovel);\n");
		jsOnSuccess.append(" Ext.get('infoDocenteTelefone" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.telefone);\n");
		jsOnSuccess.append(" Ext.get('infoDocenteMorada" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.morada);\n");
		jsOnSuccess.append(" Ext.get('infoDocenteDescricaoPostal" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.descricaoPostal);\n");
		jsOnSuccess.append(" Ext.get('infoDocenteCodePostal" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codePostal);\n");
		jsOnSuccess.append(" Ext.get('infoDocenteCodeSubPostal" + id + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeSubPostal);\n");
		}
		
		jsOnSuccess.append("    if ( response.result.imagem != undefined && response.result.imagem != ''){\n");
		jsOnSuccess.append("       Ext.get('infoDocenteFoto" + id + "').dom.src = 'data:image/png;base64,' + response.result.imagem;\n");
		jsOnSuccess.append("    }\n");
		// The window is created and shown only on a valid result, after every field has been
		// filled.
		jsOnSuccess.append("    " + WINDOW_FUNC + id + "();\n");
		jsOnSuccess.append("} else {\n");
		// An invalid result shows an error box with the errorTitle and errorDesc messages, and the
		// window stays closed.
		jsOnSuccess.append("    Ext.Msg.show({  title: '" + messages.get("errorTitle") + "', msg: '" + messages.get("errorDesc") + "', buttons: Ext.Msg.OK, icon: Ext.MessageBox.ERROR });\n");
		jsOnSuccess.append("}\n");

		// The script refers to the response variable provided by the AJAX success handler that
		// jsProvider generates.
		AJAXRequestActionDefinition successAction = new AJAXRequestActionDefinition(ajaxRequest, "Success", AJAXRequestActionType.JAVA_SCRIPT_CONTENT, jsOnSuccess.toString(), null, null);
		ajaxRequest.setSuccessAction(successAction);

		tagContext.getContributions().addContributions(jsProvider.getAJAXRequest(tagContext, ajaxRequest));

		// The window id and creator function name carry the same id suffix as the spans, so
		// several ids on one page keep separate dialogs. WINDOW_FUNC plus id is the function the
		// success script calls.
		WindowDefinition window = new WindowDefinition();
		window.setId(WINDOW + id);
		window.setTitle(messages.get("tituloPopup"));
		window.setWindowCreatorJSFunctionName(WINDOW_FUNC+id);
		window.setButtons("ok");
		window.setType(null);
		window.setResizable(false);
		window.setWidth(500);

		StringBuffer out = new StringBuffer();
		
		// The image src starts empty and is set only by the success script.
		out.append("<div class=\"displaytablecell\"><img height=\"100\" id=\"infoDocenteFoto" + id + "\" alt=\"" + messages.get("fotoAlt") + "\" src=\"\"> </div>");
		out.append("<div class=\"displaytablecell valign padding10\">");
		out.append("<p><label>" + messages.get("nomeLabel") + ": </label>[<span id=\"infoDocenteCodeDocente" + id + "\"></span>] <span id=\"infoDocenteNome" + id + "\"></span></p>");
		out.append("<p><label>" + messages.get("emailLabel") + ": </label> <span id=\"infoDocenteEmail" + id + "\"></span><span id=\"showInfoDocenteEmail" + id + "\"> | <a href=\"\" id=\"infoDocenteEnviarEmail" + id + "\">" + messages.get("enviarMail") + "</a></span></p>");
		if(consentDadosPessoaisEnabled){
		out.append("<p><label>" + messages.get("emailPessoalLabel") + ": </label> <span id=\"infoDocenteEmailPessoal" + id + "\"></span><span id=\"showInfoDocenteEmailPessoal" + id + "\"> | <a href=\"\" id=\"infoDocenteEnviarEmailPessoal" + id + "\">" + messages.get("enviarMail") + "</a></span></p>");
		out.append("<p><label>" + messages.get("telemovelLabel") + ": </label><span id=\"infoDocenteTelemovel" + id + "\"></span></p>");
		out.append("<p><label>" + messages.get("telefoneLabel") + ": </label><span id=\"infoDocenteTelefone" + id + "\"></span></p>");
		out.append("<p><label>" + messages.get("moradaLabel") + ": </label><span id=\"infoDocenteMorada" + id + "\"></span></p>");
		// The postal line displays as "[code-subcode] description".
		out.append("<p><label>" + messages.get("postalLabel") + ": </label>[<span id=\"infoDocenteCodePostal" + id + "\"></span>-<span id=\"infoDocenteCodeSubPostal" + id + "\"></span>] <span id=\"infoDocenteDescricaoPostal" + id + "\"></span></p>");
		}
		
		out.append("</div>");

		// Marks this request so that the check at the top of this method skips any later tag
		// instances with the same id.
		if (tagContext.getMainRequest() != null)
			tagContext.getMainRequest().getAttributes().put("processTagOf" + InfoDocenteTag.class.getSimpleName() + id, "1");
		
		// The window HTML wraps the markup built in out, and the caller writes the result to the
		// page.
		return AbstractDIFTag.getWebUIHTMLGenerator().getWindow(tagContext, window, out.toString());
	}

	@SuppressWarnings("unchecked")
	public static void registerDocente(IDIFSession difSession, Long codeDocente) {
		// Both register methods share this session list. A missing list starts empty, and the list
		// is stored again after each add. Entries are never deduplicated, so every tag rendering
		// appends one.
		List<String> securityVal = (List<String>) difSession.getAttribute("infoDocenteSecurityValidator");
		if (securityVal == null)
			securityVal = new ArrayList<String>();
		// For example, codeDocente 12 adds "codedocente=12", and a null code adds
		// "codedocente=null".
		securityVal.add("codedocente=" + codeDocente);
		difSession.addAttribute("infoDocenteSecurityValidator", securityVal);
	}

	@SuppressWarnings("unchecked")
	public static void registerDocenteConta(IDIFSession difSession, Long numberContaCorrente) {
		List<String> securityVal = (List<String>) difSession.getAttribute("infoDocenteSecurityValidator");
		if (securityVal == null)
			securityVal = new ArrayList<String>();
		// The key here is "numberContaCorrente", with different casing from "codedocente", so
		// account 56 adds "numberContaCorrente=56".
		securityVal.add("numberContaCorrente=" + numberContaCorrente);
		difSession.addAttribute("infoDocenteSecurityValidator", securityVal);
	}

	@Override
	protected void cleanUp() {
		super.cleanUp();
		// Only codeDocente is cleared here after the parent cleanup.
		this.setCodeDocente(null);
	}

	@Override
	protected void customDoEndTag() throws JspException {

		JspWriter out = pageContext.getOut();

		try {
			// processTag runs first. For every tag after the first with the same id in a request it
			// contributes nothing, and only the link below is written.
			out.append(InfoDocenteTag.processTag(this, getTagMessages(), this.getId()));

			// The account number decides both the session entry and the link variant, and when it
			// is set codeDocente is not used.
			if (this.getNumberContaCorrente() != null) {
				InfoDocenteTag.registerDocenteConta(this.getDIFSession(), this.getNumberContaCorrente());
				out.append(InfoDocenteTag.getInfoDocenteLinkConta(getTagMessages(), this.getNumberContaCorrente(), this.getCodeIndividuo(), this.getId()));
			} else {
				InfoDocenteTag.registerDocente(this.getDIFSession(), this.getCodeDocente());
				out.append(InfoDocenteTag.getInfoDocenteLink(getTagMessages(), this.getCodeDocente(), this.getCodeIndividuo(), this.getId()));
			}
		} catch (Exception e) {
			// Checked failures from consent lookup, the dataset and configuration, as well as
			// runtime errors, are all rethrown wrapped in a JspException.
			throw new JspException(e);
		}
	}

	public Long getCodeDocente() {
		return codeDocente;
	}

	public void setCodeDocente(Long codeDocente) {
		this.codeDocente = codeDocente;
	}

	public Long getCodeIndividuo() {
		return codeIndividuo;
	}

	public void setCodeIndividuo(Long codeIndividuo) {
		this.codeIndividuo = codeIndividuo;
	}

	public Long getNumberContaCorrente() {
		return numberContaCorrente;
	}

	public void setNumberContaCorrente(Long numberContaCorrente) {
		this.numberContaCorrente = numberContaCorrente;
	}

	@Override
	public Map<String,String> getTagMessages() {
		// Message keys such as tituloPopup, nomeLabel and errorDesc are resolved against this
		// class.
		return getTagMessages(InfoDocenteTag.class);
	}

}

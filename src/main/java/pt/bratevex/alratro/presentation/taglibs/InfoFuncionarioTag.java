/*
 * Renders a JSP tag that shows an employee's contact card in a dialog window. An icon link calls a
 * page-level JavaScript function, which fires an AJAX request to the infoDocentes dataset and, on
 * a valid reply, fills the dialog's fields and opens it. processTag builds the script
 * contributions, the AJAX request and the window markup. The link builders produce the clickable
 * icon, and the register methods append the requested key to a session list. customDoEndTag ties
 * these together, choosing the current-account path when numberContaCorrente is set.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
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
import pt.bratevex.alratro.entities.model.ALRATRODatasets;

public class InfoFuncionarioTag extends AbstractInnerDIFTag {
	
	private static final long serialVersionUID = 6943444949206255159L;
	
	/**
	 * Every generated JavaScript and element name starts from this prefix plus the tag id. With id
	 * "1" the global is infoFuncionariovar1, the AJAX request infoFuncionario1, the window
	 * infoFuncionarioDialog1 and its creator function funcinfoFuncionarioDialog1.
	 */
	public static String AJAX_NAME = "infoFuncionario";
	public static String AJAX_VAR = AJAX_NAME + "var";
	public static String WINDOW = AJAX_NAME + "Dialog";
	public static String WINDOW_FUNC = "func" + WINDOW;
	
	/**
	 * Keys of the person to show; numberContaCorrente, when set, takes precedence over
	 * codeFuncionario in customDoEndTag.
	 */
	Long codeFuncionario = null;
	Long codeIndividuo = null;
	Long numberContaCorrente = null;
	
	/**
	 * Builds the icon link whose href calls the page function defined in processTag, with the
	 * account argument as the literal null; a null Long concatenates to the text null, which
	 * JavaScript reads as null. For codeFuncionario 42, codeIndividuo 7 and id "A", the href is
	 * javascript:infoFuncionariovarA(42, 7, null) and the link id is infoFuncionario42. The id
	 * argument must equal the one given to processTag, or the call targets an undefined variable.
	 */
	public static String getInfoFuncionarioLink(Map<String, String> messages, Long codeFuncionario, Long codeIndividuo, String id){
		return TagLibUtils.getLink("javascript:" + AJAX_VAR + id + "(" + codeFuncionario + ", "+ codeIndividuo + ", " + "null)", 
									"infoFuncionario" + codeFuncionario,
									"<img alt=\"" + messages.get("inconAlt") + "\" src=\"img/spacer.gif\" class=\"iconImage\"/> ", 
									"", "class=\"borderNone personIcon\"", null);
		
		
	}
	
	/**
	 * Same link for the current-account case, passing null as the employee code: account 1234,
	 * individual 7 and id "A" give javascript:infoFuncionariovarA(null, 7,1234) and link id
	 * infoFuncionario1234.
	 */
	public static String getInfoFuncionarioLinkConta(Map<String, String> messages, Long numberContaCorrente, Long codeIndividuo, String id){
		return TagLibUtils.getLink("javascript:" + AJAX_VAR + id + "(" + "null, "+ codeIndividuo + "," + numberContaCorrente + ")", 
									"infoFuncionario" + numberContaCorrente,
									"<img alt=\"" + messages.get("inconAlt") + "\" src=\"img/spacer.gif\" class=\"iconImage\"/> ", 
									"", "class=\"borderNone personIcon image\"", null);
	}
	
	/**
	 * <p>
	 * The function, when processed, will render the javascript and html code needed to create the AJAX call and to create the Dialog window.
	 * </p>
	 * @param tagContext the JSP tag being processed.
	 * 
	 * @return
	 * 			The html code for the jsp page.
	 */
	public static StringBuffer processTag(IDIF2TagExecutionContext tagContext, Map<String, String> messages, String id) throws Exception{
		// The function is contributed at ON_LOAD while the variable is declared null in HEAD, so
		// the name exists from the start but only becomes callable once the load scripts run.
		JavaScriptDocumentContribution jsContrib = new JavaScriptDocumentContribution(AJAX_VAR+id);
		StringBuffer snippet = new StringBuffer();
		snippet.append(AJAX_VAR + id + "= function " + AJAX_NAME+id+"(codeFuncionario, codeIndividuo, numberContaCorrente){\n");
		// Forwards the three arguments as request parameters, sending the employee code under the
		// key codeDocente; the called name shares the AJAX_NAME+id prefix with the request
		// registered below.
		snippet.append("    "+AJAX_NAME+id +"func({codeDocente: codeFuncionario, codeIndividuo: codeIndividuo, numberContaCorrente: numberContaCorrente});\n");
		snippet.append("}\n");
		jsContrib.addJavaScriptSnippet(snippet.toString());
		jsContrib.setScope(ScriptletScope.ON_LOAD);
		tagContext.getContributions().addContribution(
				new JavaScriptDocumentContribution(	ScriptletScope.HEAD, 
													"var " + (AJAX_VAR+id) + " = null;"));
		tagContext.getContributions().addContribution(jsContrib);
		IWebUIJavascript jsProvider = tagContext.getWebUIJavascriptAPI().getAPIImpl();
		// The request targets the infoDocentes dataset, addressed as the simple class name of
		// ALRATRODatasets followed by a colon.
		AJAXRequestDefinition ajaxRequest = new AJAXRequestDefinition(tagContext, AJAX_NAME+id, ALRATRODatasets.class.getSimpleName()+":"+"infoDocentes");
		ajaxRequest.setServerCallMessage(messages.get("serverCallMessage"));
		StringBuffer jsOnSuccess = new StringBuffer();
		// Resets the photo to the default image first, so a previous person's picture does not
		// linger when the reply carries no image.
		jsOnSuccess.append("Ext.get('infoFuncionarioFoto"+id+"').dom.src = '" +  TagLibUtils.getImageFolderPath() + "/photo_perfil.png';\n");
		// The reply flag is compared with the string 'true'; any other value shows the error box
		// instead.
		jsOnSuccess.append("if (response.result.valido == 'true'){\n");
		// Each value is HTML-encoded before being placed in innerHTML; the element ids written
		// here must match those in the markup built below, so renaming one means renaming both.
		jsOnSuccess.append("    Ext.get('infoFuncionarioNome"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.nome);\n");
		jsOnSuccess.append("    Ext.get('infoFuncionarioEmail"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.email);\n");
		jsOnSuccess.append("    Ext.get('infoFuncionarioEnviarEmail"+id+"').dom.href = 'mailto:' + response.result.email;\n");
		// The send-mail link is hidden when the work email is '-', and the personal one also when
		// it is 'n/d'.
		jsOnSuccess.append("    Ext.get('showInfoFuncionarioEmail"+id+"').setVisible(response.result.email != '-');\n");
		jsOnSuccess.append("    Ext.get('infoFuncionarioCodeFuncionario"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeDocente);\n");
		jsOnSuccess.append(" Ext.get('infoFuncionarioEmailPessoal"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.emailPessoal);\n");
		jsOnSuccess.append(" Ext.get('infoFuncionarioEnviarEmailPessoal"+id+"').dom.href = 'mailto:' + response.result.emailPessoal;\n");
		jsOnSuccess.append(" Ext.get('showInfoFuncionarioEmailPessoal"+id+"').setVisible(response.result.emailPessoal != '-' && response.result.emailPessoal != 'n/d');\n");
		jsOnSuccess.append(" Ext.get('infoFuncionarioTelemovel"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.telemovel);\n");
		jsOnSuccess.append(" Ext.get('infoFuncionarioTelefone"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.telefone);\n");
		
		jsOnSuccess.append(" Ext.get('infoFuncionarioMorada"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.morada);\n");
		jsOnSuccess.append(" Ext.get('infoFuncionarioDescricaoPostal"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.descricaoPostal);\n");
		jsOnSuccess.append(" Ext.get('infoFuncionarioCodePostal"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codePostal);\n");
		jsOnSuccess.append(" Ext.get('infoFuncionarioCodeSubPostal"+id+"').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeSubPostal);\n");
		// An image, when present, is a base64 PNG payload written as a data URI.
		jsOnSuccess.append("    if ( response.result.imagem != undefined && response.result.imagem != ''){\n");
		jsOnSuccess.append("       Ext.get('infoFuncionarioFoto"+id+"').dom.src = 'data:image/png;base64,' + response.result.imagem;\n");
		jsOnSuccess.append("    }\n");
		// Opens the dialog only after its fields are filled, by calling the creator function named
		// on the window definition below.
		jsOnSuccess.append("    " + WINDOW_FUNC+id + "();\n");
		jsOnSuccess.append("} else {\n");	
		jsOnSuccess.append("    Ext.Msg.show({  title: '" + messages.get("errorTitle") + "', msg: '" + messages.get("errorDesc") + "', buttons: Ext.Msg.OK, icon: Ext.MessageBox.ERROR });\n");
		jsOnSuccess.append("}\n");	
		
		AJAXRequestActionDefinition successAction = new AJAXRequestActionDefinition(ajaxRequest, "Success", 
				AJAXRequestActionType.JAVA_SCRIPT_CONTENT, jsOnSuccess.toString(), null, null);
		
		ajaxRequest.setSuccessAction(successAction);
		
		// Adds the JavaScript the framework generates for this request, success action included,
		// to the page contributions.
		tagContext.getContributions().addContributions(jsProvider.getAJAXRequest(tagContext, ajaxRequest));
		
		// Fixed-width, non-resizable window with a single ok button; its creator function name
		// ties it to the success handler.
		WindowDefinition window = new WindowDefinition();
		window.setId(WINDOW+id);
		window.setTitle(messages.get("tituloPopup"));
		window.setWindowCreatorJSFunctionName(WINDOW_FUNC+id);
		window.setButtons("ok");
		window.setType(null);
		window.setResizable(false);
		window.setWidth(500);
		
		StringBuffer out = new StringBuffer();
		// Markup starts empty: the photo has no source and each span is filled only by the success
		// handler.
		out.append("<div class=\"displaytablecell\"><img height=\"100\" id=\"infoFuncionarioFoto"+id+"\" alt=\"" + messages.get("fotoAlt") + "\" src=\"\"> </div>");
		out.append("<div class=\"displaytablecell valign padding10\">");
		out.append("<p><label>" + messages.get("nomeLabel") + ": </label>[<span id=\"infoFuncionarioCodeFuncionario"+id+"\"></span>] <span id=\"infoFuncionarioNome"+id+"\"></span></p>");
		out.append("<p><label>" + messages.get("emailLabel") + ": </label> <span id=\"infoFuncionarioEmail"+id+"\"></span><span id=\"showInfoFuncionarioEmail"+id+"\"> | <a href=\"\" id=\"infoFuncionarioEnviarEmail"+id+"\">" + messages.get("enviarMail") + "</a></span></p>");
		out.append("<p><label>" + messages.get("emailPessoalLabel") + ": </label> <span id=\"infoFuncionarioEmailPessoal"+id+"\"></span><span id=\"showInfoFuncionarioEmailPessoal"+id+"\"> | <a href=\"\" id=\"infoFuncionarioEnviarEmailPessoal"+id+"\">" + messages.get("enviarMail") + "</a></span></p>");
		out.append("<p><label>" + messages.get("telemovelLabel") + ": </label><span id=\"infoFuncionarioTelemovel"+id+"\"></span></p>");
		out.append("<p><label>" + messages.get("telefoneLabel") + ": </label><span id=\"infoFuncionarioTelefone"+id+"\"></span></p>");
		
		out.append("<p><label>" + messages.get("moradaLabel") + ": </label><span id=\"infoFuncionarioMorada"+id+"\"></span></p>");
		// Postal line renders as [code-subcode] description.
		out.append("<p><label>" + messages.get("postalLabel") + ": </label>[<span id=\"infoFuncionarioCodePostal"+id+"\"></span>-<span id=\"infoFuncionarioCodeSubPostal"+id+"\"></span>] <span id=\"infoFuncionarioDescricaoPostal"+id+"\"></span></p>");
		
		out.append("</div>");
		
		// Returns the content wrapped in the framework's window markup.
		return AbstractDIFTag.getWebUIHTMLGenerator().getWindow(tagContext, window, out.toString()); 
	}
	
	/**
	 * Appends codedocente=<code> to the session list infoDocenteSecurityValidator, creating the
	 * list on first use and storing it back so a new list is kept. Entries accumulate across every
	 * tag in the session; registering the same code twice adds it twice, and a null code adds
	 * codedocente=null.
	 */
	public static void registerFuncionario(IDIFSession difSession, Long codeFuncionario) {
		@SuppressWarnings("unchecked")
		List<String> securityVal = (List<String>) difSession.getAttribute("infoDocenteSecurityValidator");
		if (securityVal == null)
			securityVal = new ArrayList<String>();
		securityVal.add("codedocente="+codeFuncionario);
		difSession.addAttribute("infoDocenteSecurityValidator", securityVal);
	}
	
	/**
	 * Same as registerFuncionario for the current-account key: account 1234 adds
	 * numberContaCorrente=1234 to the same shared list.
	 */
	public static void registerFuncionarioConta(IDIFSession difSession, Long numberContaCorrente){
		@SuppressWarnings("unchecked")
		List<String> securityVal = (List<String>) difSession.getAttribute("infoDocenteSecurityValidator");
		if (securityVal == null)
			securityVal = new ArrayList<String>();
		securityVal.add("numberContaCorrente="+numberContaCorrente);
		difSession.addAttribute("infoDocenteSecurityValidator", securityVal);
	}
	
	
	/**
	 * <p>
	 * Cleans up the Tag.
	 * </p>
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag#cleanUp()
	 */
	@Override
	protected void cleanUp() {
		super.cleanUp();
		setCodeFuncionario(null);
	}
	
	@Override
	protected void customDoEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			// The dialog, scripts and request are emitted before the link, then the key the link
			// asks for is registered in the session.
			out.append(processTag(this, this.getTagMessages(), this.getId()));
			// A set account number selects the account path; otherwise the employee code is used
			// even when null.
			if (getNumberContaCorrente() != null){
				registerFuncionarioConta(getDIFSession(), getNumberContaCorrente());
				out.append(getInfoFuncionarioLinkConta(getTagMessages(), getNumberContaCorrente(), getCodeIndividuo(), getId()));
			} else {
				registerFuncionario(getDIFSession(), getCodeFuncionario());
				out.append(getInfoFuncionarioLink(getTagMessages(), getCodeFuncionario(), getCodeIndividuo(), getId()));
			}
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown wrapped in a JspException.
			throw new JspException(e);
		}
	}
	
	/**
	 * @return the codeFuncionario
	 */
	public Long getCodeFuncionario() {
		return codeFuncionario;
	}

	/**
	 * @param codeFuncionario the codeFuncionario to set
	 */
	public void setCodeFuncionario(Long codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	/**
	 * @return the codeIndividuo
	 */
	public Long getCodeIndividuo() {
		return codeIndividuo;
	}

	/**
	 * @param codeIndividuo the codeIndividuo to set
	 */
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
	public Map<String, String> getTagMessages() {
		// Messages are looked up by this class, so the static helpers receive the same bundle when
		// called from customDoEndTag.
		return getTagMessages(InfoFuncionarioTag.class);
	}

}

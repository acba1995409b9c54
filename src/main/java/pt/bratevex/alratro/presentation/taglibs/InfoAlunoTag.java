/*
 * Renders, for each student, an icon link that opens one shared popup with the student's details,
 * and records the shown student in the session. processTag builds the popup once per request: a
 * head script declaring the global infoAlunovar, and an on-load script assigning it a function
 * that bundles its arguments into one object for infoAlunofunc. It also adds the AJAX request to
 * the "infoAlunos" dataset, whose success script fills the popup, and the popup window HTML. The
 * link helpers write javascript: calls to infoAlunovar, and customDoEndTag runs registration, then
 * the popup, then the link.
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
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Renders a per-student link that opens one shared popup. The popup is filled by an AJAX call to
 * the ALRATRODatasets "infoAlunos" dataset.
 */
public class InfoAlunoTag extends AbstractInnerDIFTag {
    private static final long serialVersionUID = 6943444949206255159L;
    /**
     * Names derived from AJAX_NAME: AJAX_VAR is "infoAlunovar", WINDOW is "infoAlunoDialog" and
     * WINDOW_FUNC is "funcinfoAlunoDialog"; the generated script, the element ids and the request
     * marker all use them.
     */
    public static String      AJAX_NAME        = "infoAluno";
    public static String      AJAX_VAR         = AJAX_NAME + "var";
    public static String      WINDOW           = AJAX_NAME + "Dialog";
    public static String      WINDOW_FUNC      = "func" + WINDOW;

    /**
     * codeCurso and codeAluno select the course-and-student form of the link; numberContaCorrente,
     * when set, switches the link to the account form instead.
     */
    Long                      codeAluno        = null;
    Long                      codeCurso        = null;
    Long                      codeIndividuo    = null;
    String                    codeLetivo       = null;
    /**
     * When true, the popup also renders and fills the sexo, idade, estadoCivil, nacionalidade and
     * tipoAluno fields.
     */
    boolean                   getMostrarTodosDadosPessoais = false;
    Long                      numberContaCorrente = null;

    /**
     * Account form of the link: the course, student and school-year arguments are passed as null.
     * Example: numberContaCorrente 77 and codeIndividuo 5 give the target
     * javascript:infoAlunovar(null, null, 5, 77, null) and the element id infoAluno77; a null Long
     * concatenates as the text null.
     */
    public static String getInfoAlunoLink(Map<String, String> messages, Long numberContaCorrente, Long codeIndividuo) {

        String windowLink = TagLibUtils.getLink("javascript:" + AJAX_VAR + "(" + "null, " + "null, " + codeIndividuo + ", " + numberContaCorrente + ", " + "null" + ")", "infoAluno" + numberContaCorrente, "<img alt=\"" + messages.get("inconAlt") + "\" src=\"img/spacer.gif\" class=\"iconImage\"/> ", "", "class=\"borderNone personIcon\"", null);
        return windowLink;
    }

    /**
     * Course-and-student form. A blank codeLetivo becomes the literal null; otherwise it is
     * inserted unquoted into the call. Example: codeCurso 12, codeAluno 345, codeIndividuo null
     * and codeLetivo "" give infoAlunovar(12, 345, null, null, null) with the id infoAluno12-345.
     */
    public static String getInfoAlunoLink(Map<String, String> messages, Long codeCurso, Long codeAluno, Long codeIndividuo, String codeLetivo) {

        String codeLetivoParamStr = StringUtils.isNotBlank(codeLetivo) ? codeLetivo : "null";
        String windowLink = TagLibUtils.getLink("javascript:" + AJAX_VAR + "(" + codeCurso + ", " + codeAluno + ", " + codeIndividuo + ", " + "null, " + codeLetivoParamStr + ")", "infoAluno" + codeCurso + "-" + codeAluno, "<img alt=\"" + messages.get("inconAlt") + "\" src=\"img/spacer.gif\" class=\"iconImage\"/> ", "", "class=\"borderNone personIcon\"", null);
        return windowLink;
    }

    /**
     * Returns the popup HTML the first time it runs in a request and an empty buffer afterwards,
     * because the AJAX_VAR request attribute set near the end marks the popup as already
     * contributed. As a result, every link on the page shares one dialog, one script and one AJAX
     * request.
     */
    public static StringBuffer processTag(IDIF2TagExecutionContext tagContext, Map<String, String> messages, boolean mostrarTodosDadosPessoais) throws RGPDException, DataSetException, ConfigurationException {
        if (tagContext.getMainRequest().getAttribute(AJAX_VAR) == null) {
            JavaScriptDocumentContribution jsContrib = new JavaScriptDocumentContribution(AJAX_VAR);
            StringBuffer snippet = new StringBuffer();

            // Personal contact fields are included when the consent is enabled or is treated as
            // answered while disabled; the same condition gates both the fill script and the HTML
            // spans.
            boolean consentDadosPessoaisEnabled = RGPDManager.getInstance().getDataConsent("alunosShowPersonalContactsToBO").isIsEnabled();
            boolean autorizedWhenDisabled = RGPDManager.getInstance().getDataConsent("alunosShowPersonalContactsToBO").isIsAnsweredWhenDisabled();
             
            // The configuration value "I" shows the individual code, "C" shows the student code
            // and "A" shows both; any other value, including null, shows neither. equals is called
            // on the literals, so a null conf does not throw.
            String conf = NetpaConfiguration.getInstance().getVisualizacaoIdentificacaoAluno();
    
            String mostraColunaIndividuo = "N";
            if ("I".equals(conf) || "A".equals(conf)) {
                mostraColunaIndividuo = "S";
            }
            String mostraColunaAluno = "N";
            if ("C".equals(conf) || "A".equals(conf)) {
                mostraColunaAluno = "S";
            }            
    
            //codigo javascript onde o dialog é criado
            snippet.append(AJAX_VAR + "= " + "function " + AJAX_NAME + "(codeCurso, codeAluno, codeIndividuo, numberContaCorrente, codeLetivo){\n");
            snippet.append("    " + AJAX_NAME + "func({codeCurso: codeCurso, codeAluno: codeAluno, codeIndividuo: codeIndividuo, numberContaCorrente: numberContaCorrente, codeLetivo:codeLetivo});\n");
            snippet.append("}\n");
            jsContrib.addJavaScriptSnippet(snippet.toString());
            // Until this on-load script runs, infoAlunovar holds the null declared in the head.
            jsContrib.setScope(ScriptletScope.ON_LOAD);
    
            // Declares the global in the head so the name the links call exists before the on-load
            // assignment.
            tagContext.getContributions().addContribution(new JavaScriptDocumentContribution(ScriptletScope.HEAD, "var " + AJAX_NAME + "var = null;"));
            tagContext.getContributions().addContribution(jsContrib);
    
            IWebUIJavascript jsProvider = tagContext.getWebUIJavascriptAPI().getAPIImpl();
    
            // The request is named AJAX_NAME; its target string is the simple class name followed
            // by ":infoAlunos".
            AJAXRequestDefinition ajaxRequest = new AJAXRequestDefinition(tagContext, AJAX_NAME, ALRATRODatasets.class.getSimpleName() + ":" + "infoAlunos");
            ajaxRequest.setServerCallMessage(messages.get("serverCallMessage"));
    
            StringBuffer jsOnSuccess = new StringBuffer();
            // The default photo is set before the result is checked, so a previous student's image
            // is replaced even when the new response is invalid or carries no image.
            jsOnSuccess.append("Ext.get('" + "infoAlunoFoto" + "').dom.src = '" + TagLibUtils.getImageFolderPath() + "/photo_perfil.png'" + ";\n");
    
            // valido is compared as the string 'true'. Every text value goes through htmlEncode
            // before becoming innerHTML, while the mailto hrefs use the raw email.
            jsOnSuccess.append("if( response.result.valido == 'true' ){\n");
            jsOnSuccess.append("    Ext.get('" + "infoAlunoNome" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.nome)" + ";\n");
            jsOnSuccess.append("    Ext.get('" + "infoAlunoEmail" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.email)" + ";\n");
            jsOnSuccess.append("    Ext.get('" + "infoAlunoEnviarEmail" + "').dom.href = 'mailto:' + response.result.email;\n");
            // The send-mail link is hidden when the email is '-'.
            jsOnSuccess.append("    Ext.get('" + "showInfoAlunoEmail" + "').setVisible(response.result.email != '-');\n");
    
            // These fills are gated by the same flags as the matching spans below, so the script
            // only looks up ids that were rendered.
            if ("S".equals(mostraColunaIndividuo)) {
                jsOnSuccess.append("    Ext.get('" + "infoAlunoIndividuo" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeIndividuo)" + ";\n");
            }
            if ("S".equals(mostraColunaAluno)) {
                jsOnSuccess.append("    Ext.get('" + "infoAlunoCodeAluno" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeAluno)" + ";\n");
            }
    
            jsOnSuccess.append("    Ext.get('" + "infoAlunoCodeCurso" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeCurso)" + ";\n");
            jsOnSuccess.append("    Ext.get('" + "infoAlunoNomeCurso" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.nomeCurso)" + ";\n");
    
            
            if (consentDadosPessoaisEnabled || autorizedWhenDisabled) {
                jsOnSuccess.append("    Ext.get('" + "infoAlunoEmailPessoal" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.emailPessoal)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "infoAlunoEnviarEmailPessoal" + "').dom.href = 'mailto:' + response.result.emailPessoal;\n");
                // The personal send-mail link is hidden for both '-' and 'n/d'.
                jsOnSuccess.append("    Ext.get('" + "showInfoAlunoEmailPessoal" + "').setVisible(response.result.emailPessoal != '-' && response.result.emailPessoal != 'n/d');\n");
    
                jsOnSuccess.append("    Ext.get('" + "infoAlunoTelemovel" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.telemovel)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "infoAlunoTelefone" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.telefone)" + ";\n");
    
                jsOnSuccess.append("    Ext.get('" + "infoAlunoMorada" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.morada)" + ";\n");

                jsOnSuccess.append("    Ext.get('" + "infoAlunoDescricaoPostal" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.descricaoPostal)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "infoAlunoCodePostal" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codePostal)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "infoAlunoCodeSubPostal" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeSubPostal)" + ";\n");
            }
            
            if (mostrarTodosDadosPessoais) {
                jsOnSuccess.append("    Ext.get('" + "sexo" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.sexo)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "idade" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.idade)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "estadoCivil" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.estadoCivil)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "nacionalidade" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.nacionalidade)" + ";\n");
                jsOnSuccess.append("    Ext.get('" + "tipoAluno" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.tipoAluno)" + ";\n");
            }
            
            jsOnSuccess.append("    Ext.get('" + "infoAlunoCodeRamo" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.codeRamo)" + ";\n");
            jsOnSuccess.append("    Ext.get('" + "infoAlunoDescRamo" + "').dom.innerHTML = Ext.util.Format.htmlEncode(response.result.descRamo)" + ";\n");
    
            //FOTO
            jsOnSuccess.append("    if ( response.result.imagem != undefined && response.result.imagem != ''){\n");
            jsOnSuccess.append("       Ext.get('" + "infoAlunoFoto" + "').dom.src = 'data:image/png;base64,' + response.result.imagem" + ";\n");
            jsOnSuccess.append("    }\n");
            // The window is opened only for a valid result and only after every field is filled;
            // otherwise an error message box is shown instead.
            jsOnSuccess.append("    " + WINDOW_FUNC + "();\n");
            jsOnSuccess.append("} else {\n");
            jsOnSuccess.append("    Ext.Msg.show({  title: '" + messages.get("errorTitle") + "', msg: '" + messages.get("errorDesc") + "', buttons: Ext.Msg.OK, icon: Ext.MessageBox.ERROR });\n");
            jsOnSuccess.append("}\n");
    
            // The script text is registered as JavaScript content for the request's success
            // action.
            AJAXRequestActionDefinition successAction = new AJAXRequestActionDefinition(ajaxRequest, "Success", AJAXRequestActionType.JAVA_SCRIPT_CONTENT, jsOnSuccess.toString(), null, null);
            ajaxRequest.setSuccessAction(successAction);
    
            // Adds whatever contributions the UI JavaScript provider generates for this request
            // definition.
            tagContext.getContributions().addContributions(jsProvider.getAJAXRequest(tagContext, ajaxRequest));
    
            //Define a popup
            WindowDefinition window = new WindowDefinition();
            // WINDOW_FUNC names the creator function that the success script calls to show the
            // dialog.
            window.setId(WINDOW);
            window.setTitle(messages.get("tituloPopup"));
            window.setAutoResizeToContent(true);
            window.setWindowCreatorJSFunctionName(WINDOW_FUNC);
            window.setButtons("ok");
            window.setType(null);
            window.setResizable(false);
    
            // Window body: a photo cell on the left and the details on the right; the span ids
            // here must match the ids written by the success script.
            StringBuffer out = new StringBuffer();
    
            out.append("<div class=\"displaytablecell\">" + "<img height=\"100\" id=\"" + "infoAlunoFoto" + "\" alt=\"" + messages.get("fotoAlt") + "\" src=\"\"> </div>");
    
            out.append("<div class=\"displaytablecell valign padding10\">");
            if ("S".equals(mostraColunaIndividuo)) {
                out.append("<p><label>" + messages.get("individuo") + ": </label>" + "[<span id=\"" + "infoAlunoIndividuo" + "\"></span>]" + "</p>");
            }
            if ("S".equals(mostraColunaAluno)) {
                // With the student code shown, it sits in brackets before the name; infoAlunoNome
                // exists in both branches because the script always fills it.
                out.append("<p><label>" + messages.get("nomeLabel") + ": </label>" + "[<span id=\"" + "infoAlunoCodeAluno" + "\"></span>]" + " <span id=\"" + "infoAlunoNome" + "\"></span></p>");
            } else {
                out.append("<p><label>" + messages.get("nomeLabel") + ": </label>" + "<span id=\"" + "infoAlunoNome" + "\"></span></p>");
            }
            out.append("<p><label>" + messages.get("cursoLabel") + ": </label>" + "[<span id=\"" + "infoAlunoCodeCurso" + "\"></span>]" + " <span id=\"" + "infoAlunoNomeCurso" + "\"></span></p>");
            out.append("<p><label>" + messages.get("ramo") + ": </label>" + "[<span id=\"" + "infoAlunoCodeRamo" + "\"></span>]" + " <span id=\"" + "infoAlunoDescRamo" + "\"></span></p>");

            // Flex row holding the contact details on the left and, when enabled, the extra
            // personal fields in a second column.
            out.append("<div class=\"flexcontainer\" style=\"display: flex; \">");
                out.append("<div>");
                    out.append("<p><label>" + messages.get("emailLabel") + ": </label>" + " <span id=\"" + "infoAlunoEmail" + "\"></span>" + "<span id=\"" + "showInfoAlunoEmail" + "\"> | <a href=\"\" id=\"" + 
                            "infoAlunoEnviarEmail" + "\">" + messages.get("enviarMail") + "</a></span></p>");
            
        
                    if (consentDadosPessoaisEnabled || autorizedWhenDisabled) {
                        out.append("<p><label>" + messages.get("emailPessoalLabel") + ": </label>" + " <span id=\"" + "infoAlunoEmailPessoal" + "\"></span>" 
                                +"<span id=\"" + "showInfoAlunoEmailPessoal" + "\"> | <a href=\"\" id=\"" + "infoAlunoEnviarEmailPessoal" + "\">" + messages.get("enviarMail") + "</a></span></p>");
                        
                        out.append("<p><label>" + messages.get("telemovelLabel") + ": </label>" + "<span id=\"" + "infoAlunoTelemovel" + "\"></span></p>");
                        out.append("<p><label>" + messages.get("telefoneLabel") + ": </label>" + "<span id=\"" + "infoAlunoTelefone" + "\"></span></p>");
                        
                        out.append("<p><label>" + messages.get("moradaLabel") + ": </label>" + "<span id=\"" + "infoAlunoMorada" + "\"></span></p>");
                        // Rendered as [codePostal-codeSubPostal] followed by descricaoPostal.
                        out.append("<p><label>" + messages.get("postalLabel") + ": </label>" + "[<span id=\"" + "infoAlunoCodePostal" + "\"></span>" 
                                + "-<span id=\"" + "infoAlunoCodeSubPostal" + "\"></span>]"
                                + " <span id=\"" + "infoAlunoDescricaoPostal" + "\"></span></p>");
                    }
                out.append("</div>");
            
                if (mostrarTodosDadosPessoais) {
                    out.append("<div style=\"margin-left: 25px; display: flex; flex-direction: column; justify-content: end;\">");
                        out.append("<p><label>" + messages.get("sexoLabel") + ": </label>" + "<span id=\"" + "sexo" + "\"></span></p>");
                        out.append("<p><label>" + messages.get("idadeLabel") + ": </label>" + "<span id=\"" + "idade" + "\"></span></p>");
                        out.append("<p><label>" + messages.get("estadoCivilLabel") + ": </label>" + "<span id=\"" + "estadoCivil" + "\"></span></p>");
                        out.append("<p><label>" + messages.get("nacionalidadeLabel") + ": </label>" + "<span id=\"" + "nacionalidade" + "\"></span></p>");
                        out.append("<p><label>" + messages.get("tipoAlunoLabel") + ": </label>" + "<span id=\"" + "tipoAluno" + "\"></span></p>");

                    out.append("</div>");
                }
            
            out.append("</div>");
        out.append("</div>");
    
            // Marks the request so later tags skip regenerating the popup; it is reached only when
            // every step above succeeded.
            tagContext.getMainRequest().addAttribute(AJAX_VAR, true);
    
            // The HTML generator wraps the body built above in the window defined earlier.
            return AbstractDIFTag.getWebUIHTMLGenerator().getWindow(tagContext, window, out.toString());
        }else{
            return new StringBuffer();
        }

    }

    /**
     * Appends "numberContaCorrente=<n>" to the session list under infoAlunoSecurityValidator,
     * creating the list if it is absent. Nothing here removes or deduplicates entries, so each
     * render adds another. Storing the list again covers the case where it was newly created.
     */
    public static void registerAluno(IDIFSession difSession, Long numberContaCorrente) {

        List<String> securityVal = (List<String>) difSession.getAttribute("infoAlunoSecurityValidator");

        if (securityVal == null)
            securityVal = new ArrayList<String>();

        securityVal.add("numberContaCorrente=" + numberContaCorrente);

        difSession.addAttribute("infoAlunoSecurityValidator", securityVal);
    }    
    
    /**
     * Regista aluno para ver informação na popup infoAluno
     * 
     * @param difSession
     * @param codeCurso
     * @param codeAluno
     */
    public static void registerAluno(IDIFSession difSession, Long codeCurso, Long codeAluno) {

        List<String> securityVal = (List<String>) difSession.getAttribute("infoAlunoSecurityValidator");

        if (securityVal == null)
            securityVal = new ArrayList<String>();

        // Entry format: codeCurso 12 and codeAluno 345 give "codecurso-codealuno=12-345"; null
        // codes appear as the text null.
        securityVal.add("codecurso-codealuno=" + codeCurso + "-" + codeAluno);

        difSession.addAttribute("infoAlunoSecurityValidator", securityVal);
    }

    @Override
    protected void cleanUp() {

        super.cleanUp();
        setCodeAluno(null);
        setCodeCurso(null);
        setCodeIndividuo(null);
    }

    /**
     * Registration is skipped in export mode. Otherwise the course-and-student entry is always
     * added, even when both codes are null, and the account entry only when numberContaCorrente is
     * set. The popup (empty after the first tag in the request) is then written, followed by the
     * link, with numberContaCorrente choosing the account form. Any failure, including consent or
     * configuration lookup errors, is rethrown as a JspException.
     */
    protected void customDoEndTag() throws JspException {

        if ( !this.getStageInstance().getContext().getRequest().isExportModeActive() ) {
            registerAluno(getDIFSession(), getCodeCurso(), getCodeAluno());
            if (getNumberContaCorrente() != null) {
                registerAluno(getDIFSession(), getNumberContaCorrente());
            }
        }
        JspWriter out = pageContext.getOut();

        try {
            out.append(processTag(this, getTagMessages(), isGetMostrarTodosDadosPessoais()));
            
            if (getNumberContaCorrente() != null) {
                out.append(getInfoAlunoLink(getTagMessages(), getNumberContaCorrente(), getCodeIndividuo()));
            } else {                
                out.append(getInfoAlunoLink(getTagMessages(), getCodeCurso(), getCodeAluno(), getCodeIndividuo(), getCodeLetivo()));
            }            
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

    public Long getCodeAluno() {
        return codeAluno;
    }

    public void setCodeAluno(Long codeAluno) {
        this.codeAluno = codeAluno;
    }

    public Long getCodeCurso() {
        return codeCurso;
    }

    public void setCodeCurso(Long codeCurso) {
        this.codeCurso = codeCurso;
    }

    public Long getCodeIndividuo() {
        return codeIndividuo;
    }

    public void setCodeIndividuo(Long codeIndividuo) {
        this.codeIndividuo = codeIndividuo;
    }

    public String getCodeLetivo() {
        return codeLetivo;
    }

    public void setCodeLetivo(String codeLetivo) {
        this.codeLetivo = codeLetivo;
    }
    
    public Long getNumberContaCorrente() {
        return numberContaCorrente;
    }

    public void setNumberContaCorrente(Long numberContaCorrente) {
        this.numberContaCorrente = numberContaCorrente;
    }

    /**
     * Messages are resolved against InfoAlunoTag.class rather than the runtime class of the tag.
     */
    public Map<String, String> getTagMessages() {
        return this.getTagMessages(InfoAlunoTag.class);
    }

    /**
     * Accessor pair for the flag that is passed to processTag as mostrarTodosDadosPessoais.
     */
    public boolean isGetMostrarTodosDadosPessoais() {
        return getMostrarTodosDadosPessoais;
    }

    public void setGetMostrarTodosDadosPessoais(boolean getMostrarTodosDadosPessoais) {
        this.getMostrarTodosDadosPessoais = getMostrarTodosDadosPessoais;
    }
}

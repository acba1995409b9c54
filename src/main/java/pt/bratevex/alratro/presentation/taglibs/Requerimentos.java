/*
 * Renders a block linking to the current user's requerimentos. It seeds default stage results and
 * reads the user's preferences. When requerimentos are enabled in the configuration and the
 * "documentosnet" edition is Premium, it counts the user's Requerimento rows, filtered by role and
 * by the business process type and instance attributes. The count and a permission flag are stored
 * as stage results, and the block with a consultation link and/or a request link is printed only
 * when the flag is true and there is something to show. cleanUp restores the attribute defaults
 * between uses.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.dem.objects.LicenseEditionType;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.documentos.Requerimento;
import pt.bratevex.alratro.model.rules.documentos.config.DocumentosConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class Requerimentos extends AbstractInnerDIFTag {
	
	public static final String CONTEXTO_PROTOCOLOS = "PROTOCOLOS";
	public static final String CONTEXTO_PEDIDOS_CREDITACAO = "PEDIDOS_CREDITACAO";
	public static final String CONTEXTO_INSCRICAO_EXAMES = "INSCRICAO_EXAMES";
	
	private static final long serialVersionUID = -3527973111381330706L;

	private String businessProcessInstanceID = null;
	private String businessProcessTypeID = null;
	private String cssClass = null;
	private Boolean readonly = false;
	
	/**
	 * Resets every attribute to its default so a pooled handler instance does not carry values
	 * into its next use; super.cleanUp() runs first.
	 */
	@Override
	protected void cleanUp() {
		
		super.cleanUp();
		
		businessProcessInstanceID = null;
		businessProcessTypeID = null;
		cssClass = null;
		readonly = false;
		
	}	
	
	protected void customDoEndTag() 
		throws JspException, 
			   ConfigurationException, 
			   IdentityManagerException,
			   UnsupportedEncodingException, DataSetException, WorkflowException {
		
		// Adds the core components stylesheet to the enclosing document's contributions, even when
		// nothing ends up printed.
		getDocumentTag().getContributions().addContributions(Document.getWebUIStyleProvider().getCSSCoreComponentsStyle());
		
		try {
		
			// These defaults make the later reads work: if the configuration or edition check
			// fails, totalRequerimentos stays 0 and canPedirRequerimentos stays false, so the
			// toLong and the (Boolean) cast below see real values and nothing is printed.
			getDIFResponse().addStageResult("totalRequerimentos", 0l);
			getDIFResponse().addStageResult("canPedirRequerimentos", false);
			
			// Coloca businessProcessType e businessProcessInstance nos resultados da response
			getDIFResponse().getStageResults().put("businessProcessTypeID", businessProcessTypeID);
			getDIFResponse().getStageResults().put("businessProcessInstanceID", businessProcessInstanceID);
			
			// Query string built alongside the filters and reused for both links.
			String params = "";
			
			// Verifica as preferências do utilizador 
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(this);
			
			// Without preferences nothing is queried or printed, and only the default stage
			// results remain.
			if (netpaUserPreferences != null) {
				
				// Verifica se os requerimentos estão activos e se a edição do documentosnet é Premium
				if (DocumentosConfiguration.getInstance().getRequerimentosActivos() &&
					LicenseEditionType.PREMIUM.equals(
						((IRegistrationManager) DIFIoCRegistry.getRegistry().getImplementation(IRegistrationManager.class)).getApplicationEdition("documentosnet"))) {
					
					// Conta os requerimentos existentes para a instância de processo de negócio em questão
					Query<Requerimento> query = Requerimento.getDataSetInstance().query();
					
					// Pode ser candidato...
					if (netpaUserPreferences.getIsCandidato()) {
						// Role filters accumulate on the same query. A user who is both candidate
						// and student gets all four equality filters, and being docente or
						// funcionario adds the employee code filter.
						query.equals(Requerimento.FK().candidatos().id().CODELECTIVO(), netpaUserPreferences.getCodeLectivo());
						query.equals(Requerimento.FK().candidatos().id().CODECANDIDATO(), netpaUserPreferences.getCodeCandidato());
					}
					
					// ...aluno...
					if (netpaUserPreferences.getIsAluno()) {
						query.equals(Requerimento.FK().alunos().id().CODEALUNO(), netpaUserPreferences.getCodeAluno());
						query.equals(Requerimento.FK().alunos().id().CODECURSO(), netpaUserPreferences.getCodeCurso());
					}
					
					if (netpaUserPreferences.getIsDocente() || netpaUserPreferences.getIsFuncionario()) {
						query.equals(Requerimento.FK().funcionarios().CODEFUNCIONARIO(), netpaUserPreferences.getCodeFuncionario());
					}
					
					if (StringUtils.isNotBlank(businessProcessTypeID)) {
						query.equals("businessProcessType", businessProcessTypeID);
						
						// params is still empty at this point, so the separator is only ever added
						// before the instance parameter; with type "T" and instance "I" the string
						// becomes "businessprocesstypeid=T&businessprocessinstanceid=I".
						if (StringUtils.isNotBlank(params)) {
							params += "&";
						}
						params += "businessprocesstypeid=" + businessProcessTypeID;
					}
					
					if (StringUtils.isNotBlank(businessProcessInstanceID)) {
						query.equals("businessProcessInstance", businessProcessInstanceID);
						
						if (StringUtils.isNotBlank(params)) {
							params += "&";
						}
						params += "businessprocessinstanceid=" + businessProcessInstanceID;
					}
					
					// Overwrites the 0/false defaults only on the enabled Premium path.
					getDIFResponse().addStageResult("totalRequerimentos", query.count());
					getDIFResponse().addStageResult("canPedirRequerimentos", true);
					
				}
				
				
				// Só apresenta “pedirRequerimento” e/ou “totalRequerimentos” se houver alguma coisa!
				JspWriter out = pageContext.getOut();
				
				
				boolean hasRequerimentos = (NumericUtils.toLong(getDIFResponse().getStageResult("totalRequerimentos")) > 0);
				
				// In readonly mode the block appears only when requerimentos exist; for example,
				// readonly with a count of 0 prints nothing, while readonly with 3 shows just the
				// count link.
				boolean showRequerimentosDiv = !readonly || hasRequerimentos;
				
				if ((Boolean) getDIFResponse().getStageResult("canPedirRequerimentos") && showRequerimentosDiv) {
		
					// A null cssClass becomes an empty string, leaving the class attribute as
					// "requerimentosTag ".
					out.println("<div class=\"requerimentosTag " + StringUtils.nvl(cssClass, "") + "\">");
					out.println("  <img width=\"32px\" src=\"img/icon_aprovacao.png\"/>");
					out.println("  <div class=\"displayinlineblock\">");
					
					if (hasRequerimentos) {
						out.print("    <a class=\"bold\" target=\"_blank\" href=\"");
						out.print(TagLibUtils.getStageLinkWithParameters("ConsultaRequerimentos", params));
						// The link text is the count followed by the localized label.
						out.println("\" id=\"requerimentosTotal\">" + StringUtils.toStringOrNull(getDIFResponse().getStageResult("totalRequerimentos")) + " " + getTagMessage("totalRequerimentos") + "</a>");
						out.println("<br/>");				
					}
					
		
					// The request link is offered only when the tag is not readonly.
					if (!readonly) {
						out.print("    <a class=\"bold\" target=\"_blank\" href=\"");
						out.print(TagLibUtils.getStageLinkWithParameters("PedidoRequerimentoEscolha", params));
						out.println("\" id=\"requerimentos\">" + getTagMessage("pedirRequerimento") + "</a>");	
					}
					
					out.println("  </div >");
					out.println("</div >");
		
				}
			}
		} catch (IOException | NetpaUserPreferencesException e) {
			// Writer I/O errors and preference failures are rethrown unchecked, so either one
			// aborts the tag.
			throw new RuntimeException(e);
		}
		
	}

	public String getBusinessProcessInstanceID() {
		return businessProcessInstanceID;
	}

	public void setBusinessProcessInstanceID(String businessProcessInstanceID) {
		this.businessProcessInstanceID = businessProcessInstanceID;
	}

	public String getBusinessProcessTypeID() {
		return businessProcessTypeID;
	}

	public void setBusinessProcessTypeID(String businessProcessTypeID) {
		this.businessProcessTypeID = businessProcessTypeID;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public Boolean getReadonly() {
		return readonly;
	}

	public void setReadonly(Boolean readonly) {
		this.readonly = readonly;
	}

}

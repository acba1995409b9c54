/*
 * A JSP tag that writes a "pay now" block (an icon, a link to the StepSeleccionarItemsConta stage
 * and optional help text) only when online payments are available to the current user.
 * customDoEndTag computes a cached flag on its first run. The flag is true only if the payments
 * rule succeeds and returns true, that stage is registered, and the session user can access it.
 * cleanUp clears the attributes and the cached flag, so a reused tag instance computes the flag
 * again.
 */
package pt.bratevex.alratro.presentation.taglibs.cxa;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.rules.cxa.PagamentosOnlineRules;
import pt.bratevex.utils.config.ConfigurationException;

public class PagamentosOnline extends AbstractInnerDIFTag {

	private final static IDEMManager demManager = (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
	private static final long serialVersionUID = -1593008360816379200L;
	private static final ISessionManager sessionManager = (ISessionManager) DIFIoCRegistry.getRegistry().getImplementation(ISessionManager.class);
	/**
	 * Null means "not yet computed". Only customDoEndTag sets it, and only cleanUp resets it to
	 * null.
	 */
	protected Boolean pagamentosOnlineActivos = null;
	private String cssClass = null;
	private String help = null;
	private String linkText = null;

	@Override
	protected void cleanUp() {
		linkText = null;
		help = null;
		cssClass = null;
		pagamentosOnlineActivos = null;
		super.cleanUp();
	}

	@Override
	protected void customDoEndTag() throws JspException, ConfigurationException, IdentityManagerException, UnsupportedEncodingException {

		if (pagamentosOnlineActivos == null) {
			try {
				// The flag is set to false before the lookups, so if one of them throws, the field
				// is left at false rather than null and is not computed again until cleanUp.
				pagamentosOnlineActivos = false;
				ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);
				RuleResult<Boolean> result = PagamentosOnlineRules.getInstance(alratroInstance).isPagamentosOnlineActivo();
				IStage stage = demManager.getStage("StepSeleccionarItemsConta");
				// && evaluates left to right, so the result is unboxed only after isSuccess, and
				// canAccess is consulted only when the rule returned true and the stage is
				// registered.
				pagamentosOnlineActivos = result.isSuccess() &&
										  (Boolean) result.getResult() &&
										  stage.isRegistered() &&
										  getDIFSession().getUser().canAccess(stage);
			} catch (ALRATROException | MissingContextException | RuleGroupException | ConfigurationException e) {
				throw new JspException("Could not write to the page!", e);
			}
		}
		
		if(pagamentosOnlineActivos) {
			JspWriter out = pageContext.getOut();
			try {
				// The cssClass value is prepended straight onto "iconImage" with no separator, so
				// it must carry its own trailing space. For example, "main " gives class="main
				// iconImage ".
				out.append("<div class=\"" + getCssClass() + "iconImage \">" +
								   "<img src=\"img/spacer.gif\" class=\"iconImage payIcon\" />" +
								   "<a href=\"" + TagLibUtils.getStageLink("StepSeleccionarItemsConta") + "\" id=\"paynow\">" + getLinkText() + "</a>" +
								   gethelp() +
						   "</div>");
			} catch (IOException e) {
				throw new JspException("Could not write to the page!", e);
			}
		}
		
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	/**
	 * Returns an empty string for a null help value, so the concatenation in customDoEndTag adds
	 * nothing when no help is set.
	 */
	public String gethelp() {
		if(help==null)
			return "";
		return help;
	}

	public void sethelp(String help) {
		this.help = help;
	}

}

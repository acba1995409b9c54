/*
 * Gates a session-wide super-user mode behind a captcha-protected form that asks for a required
 * special key. The initial execute and the form submission both run the same access check first.
 * That check redirects home when the session may not activate the mode or already has it active.
 * Only when the check passes and the framework reported no parameter errors does submit activate
 * the mode, read its state back and then redirect.
 */
package pt.bratevex.alratro.entities.stages;

import com.google.inject.Inject;

import java.sql.Timestamp;
import java.util.Map;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.Captcha;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.utils.security.ISuperUserMode;

@StageDefinition(name = "Acesso ao modo Admin (especial)", service = "ALRATROService")
@View(target = "alratro/ALRATROSuperUserValidationStage.jsp")
public class ALRATROSuperUserValidationStage {

	@Context
	protected IDIFContext												context;
	@Parameter(linkToForm = "validationForm")
	protected Timestamp													currentTimeStamp;
	@InjectParameterErrors
	protected ParameterErrors											errors;
	@InjectMessages
	protected Map<String, String>										messages;
	@Parameter(constraints = "required", linkToForm = "validationForm")
	protected String													specialKey;

	@Inject
	protected ISuperUserMode											superUserMode;

	/**
	 * On first display the check only sends unauthorised or already active sessions away early, so
	 * its result is ignored here.
	 */
	@Execute
	public void execute() {
		validateAccess();
	}

	@Captcha(formName = "validationForm")
	public boolean hasCaptcha() {
		return true;
	}

	@OnSubmit("validationForm")
	public void submit() {
		// validateAccess runs before the error check, so a session without rights is redirected
		// even when the form has errors such as a missing specialKey.
		if (validateAccess() && !errors.hasErrors()) {
			// grant access to admin special mode
			superUserMode.activateForSession(context);
			// determine if active for session
			if (superUserMode.isActive(context.getSession())) {
				// Activation is confirmed by reading the state back from the session; if it is
				// still inactive, the user stays on the stage with a message instead of being
				// redirected.
				context.redirectTo(HTTPControllerConfiguration.getInstance().getHomeStageID());
			} else {
				// unexpected; show error
				context.addResultMessage("info", messages.get("failedActivation"), null, true);
			}
		}
	}

	/**
	 * Returns true only when superUserMode is present, the session may activate it and it is not
	 * yet active; both false paths add a result message and redirect to the configured home stage.
	 */
	private boolean validateAccess() {
		// first determine if user has access
		if ((superUserMode == null) || !superUserMode.canActivate(context.getSession())) {
			// A null superUserMode is handled the same as a refusal, so the stage still redirects
			// when the field was not injected.
			context.addResultMessage("info", messages.get("superUserModeCannotAccess"), messages.get("superUserModeCannotAccessDetails"), true, true);
			context.redirectTo(HTTPControllerConfiguration.getInstance().getHomeStageID());
			return false;
		} else {
			// check is already in admin mode
			if (superUserMode.isActive(context.getSession())) {
				context.addResultMessage("info", messages.get("allreadyActive"), null, true);
				context.redirectTo(HTTPControllerConfiguration.getInstance().getHomeStageID());
				return false;
			} else {
				return true;
			}
		}
	}

}

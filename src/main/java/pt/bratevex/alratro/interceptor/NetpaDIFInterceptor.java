/*
 * Before each dispatch, sends logged-in users away from any stage of the "fuc" application while
 * the FUC configuration says migration to report templates is not done, redirecting them to
 * "difhomestage" with an info message.
 */
package pt.bratevex.alratro.interceptor;

import pt.bratevex.dif.controller.interceptors.IDIFInterceptorBeforeDispatch;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.exception.controller.BusinessFlowException;
import pt.bratevex.dif.exception.controller.ControllerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.alratro.model.rules.fuc.config.FUCConfiguration;
import pt.bratevex.utils.config.ConfigurationException;

public class NetpaDIFInterceptor implements IDIFInterceptorBeforeDispatch {

	@Override
	public void executeLogic(IDIFContext ctx) throws BusinessFlowException, ControllerException, ConfigurationException {
		if (ctx.getSession().isLogged()) {
			// Anonymous sessions and a true migration flag skip every lookup below.
			if (!FUCConfiguration.getInstance().getMigracaoParaReportTemplates()) {
				IDEMManager registry = (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
				IStage stage = registry.getStage(ctx.getStage());
				// An unknown stage id gives a null stage, so applicationID stays null and the
				// "fuc" check below is false.
				String applicationID = stage == null ? null : stage.getService().getApplication().getID();
				if ("fuc".equals(applicationID)) {
					// cancela acesso por ainda estar em curso
					ctx.redirectTo("difhomestage");
					// The redirect and the message are both recorded on the context.
					ctx.addResultMessage("info", "Acesso FUC condicionado",
							"O processo de migração da FUC ainda está a decorrer pelo que o acesso à FUC está condicionado. Por favor tente mais tarde.",
							true,
							true);
				}
			}
		}
	}
}

/*
 * Stage that renders the tabs view; its execute redirects to difhomestage when isNetPARunning
 * holds. Unlike the other Ciência Vitae stages it does not extend CienciaVitaeStageAbstract, and
 * it injects only the context.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.stages;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;

@StageDefinition(name="Ciência Vitae Tabs", service="csdcienciavitaeservice")
@BusinessNode(name="AlraTro BO/CSD/Ciência Vitae/Ciência Vitae Tabs")
@View(target = "cienciavitaeis/CienciaVitaeStageTabs.jsp")
@Callback
public class CienciaVitaeStageTabs {

	@Context
	protected IDIFContext context;
	
	@Execute
	public void execute() {
		if (AbstractALRATROStage.isNetPARunning())
			context.redirectTo("difhomestage");
	}
	
}

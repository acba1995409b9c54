/*
 * Points the summary-launching stage of advanced training back to its summaries list. Both back
 * links name ListaSumariosFAvancada and carry the training id held by the base stage.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.utils.http.HttpUtils;

/**
 * Records (or shows) the summary of an advanced-training session; back to the training's list.
 */
@StageDefinition(name = "Lançar sumário de formação avançada", service = "FormacaoAvancadaService")
public class LancarSumarioFAvancada extends AbstractLancarSumarioFAvancada {

	@Override
	public String getBackLink() {
		// Single launch passes idfavancada; a null id would be appended as "idfavancada=null".
		return HttpUtils.getStageLinkWithParameters(ListaSumariosFAvancada.class.getSimpleName(), "idfavancada=" + idfavancada);
	}

	@Override
	public String getBackLinkBulk() {
		// Bulk launch passes idfavancadabulk instead.
		return HttpUtils.getStageLinkWithParameters(ListaSumariosFAvancada.class.getSimpleName(), "idfavancadabulk=" + idfavancadabulk);
	}
}

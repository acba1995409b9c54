package pt.bratevex.alratro.entities.csenet.cseestagios;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.utils.http.HttpUtils;

/**
 * Records (or shows) the summary of an internship session; back to the internship's list.
 */
@StageDefinition(name = "Lançar sumário de estágio", service = "EstagiosService")
public class LancarSumarioEstagio extends AbstractLancarSumarioEstagio {

	@Override
	public String getBackLink() {
		return HttpUtils.getStageLinkWithParameters(ListaSumariosEstagio.class.getSimpleName(), "idestagio=" + idestagio);
	}

	@Override
	public String getBackLinkBulk() {
		return HttpUtils.getStageLinkWithParameters(ListaSumariosEstagio.class.getSimpleName(), "idestagiobulk=" + idestagiobulk);
	}
}

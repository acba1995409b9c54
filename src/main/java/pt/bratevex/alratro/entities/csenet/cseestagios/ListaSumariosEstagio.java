package pt.bratevex.alratro.entities.csenet.cseestagios;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;

/**
 * The sessions and summaries of an internship: list and schedule.
 */
@StageDefinition(name = "Sumários do estágio", service = "EstagiosService")
public class ListaSumariosEstagio extends AbstractListaSumariosEstagio {

	@Override
	public String getStageLancarSumario() {
		return LancarSumarioEstagio.class.getSimpleName();
	}
}

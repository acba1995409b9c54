package pt.bratevex.alratro.entities.csenet.csepostgrad;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;

/**
 * The sessions and summaries of an advanced training: list and schedule.
 */
@StageDefinition(name = "Sumários de formação avançada", service = "FormacaoAvancadaService")
public class ListaSumariosFAvancada extends AbstractListaSumariosFAvancada {

	@Override
	public String getStageLancarSumario() {
		return LancarSumarioFAvancada.class.getSimpleName();
	}
}

package pt.bratevex.alratro.entities.css;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;

/**
 * The back office's candidature regimes: the regime grid with its row actions, the quotas of a
 * regime and the degree types.
 */
@StageDefinition(name = "Gestão de regimes de candidatura", service = "GestaoRegimesCandidaturaService")
public class GestaoRegimesCandidatura extends AbstractGestaoRegimesCandidatura {

	@Override
	public boolean isBackOffice() {
		return true;
	}
}

/*
 * Limits entity student management to the signed-in entity user's own entity and marks the stage
 * as not back office.
 */
package pt.bratevex.alratro.gestaoentidade;

import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.users.EntidadeUser;
import pt.bratevex.dif.dem.annotations.alratro.InjectEntidade;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;

/**
 * The signed-in entity user's own students: the grids of its entity alone.
 */
@StageDefinition(name = "Gestão de entidade: alunos", service = "ALRATROService")
public class GestaoAlunosEntidade extends AbstractGestaoAlunosEntidade {

	@InjectEntidade
	protected EntidadeUser entidadeUser;

	@Override
	protected Long getCodeEntidad() {
		try {
			EntidadeIndividuo entidade = entidadeUser.getEntidade();
			// Null when the user has no entity; any exception from the lookup is rethrown
			// unchecked.
			return entidade == null ? null : entidade.getCodeEntidad();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected boolean getIsBO() {
		// Always false for this stage.
		return false;
	}
}

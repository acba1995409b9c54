/*
 * Supplies the entity code that limits the inherited collaborator grids, taken from the entity
 * user's entity, and answers false to getIsBO.
 */
package pt.bratevex.alratro.gestaoentidade;

import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * The signed-in entity user's own collaborators: the grids of its entity alone.
 */
@StageDefinition(name = "Gestão de entidade: colaboradores", service = "ALRATROService")
public class GestaoColaboradoresEntidade extends AbstractGestaoColaboradoresEntidade {

	/**
	 * The checked exceptions of the entity lookup propagate as declared instead of being wrapped,
	 * and a user with no entity yields null.
	 */
	@Override
	public Long getCodeEntidad() throws NetpaUserPreferencesException, ConfigurationException, ALRATROException {
		EntidadeIndividuo entidade = entidadeUser.getEntidade();
		return entidade == null ? null : entidade.getCodeEntidad();
	}

	/**
	 * A constant false for this stage.
	 */
	public boolean getIsBO() {
		return false;
	}
}

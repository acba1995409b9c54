package pt.bratevex.alratro.users;

import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * A user with an academic year chosen for the session.
 */
public interface IFuncionarioUser {

	/**
	 * @return the chosen academic year, falling back to the current one
	 */
	public String getCurrentAnoLetivo() throws InternalFrameworkException, BusinessException, DataSetException, NetpaUserPreferencesException, ConfigurationException, IdentityManagerException, ALRATROException;

	/**
	 * @param allowNone
	 *            true to return only the year chosen in the session, null if none
	 * @return the chosen academic year
	 */
	public String getCurrentAnoLetivo(boolean allowNone) throws InternalFrameworkException, DataSetException, ALRATROException, NetpaUserPreferencesException, ConfigurationException, BusinessException, IdentityManagerException;

	/**
	 * Chooses the academic year for the session; "-1" clears the choice.
	 */
	public void selectCurrentAnoLetivo(String codeLetivo) throws BusinessException, InternalFrameworkException, ALRATROException, DataSetException, NetpaUserPreferencesException, IdentityManagerException, ConfigurationException;

}

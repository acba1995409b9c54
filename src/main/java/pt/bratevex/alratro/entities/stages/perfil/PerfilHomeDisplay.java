/*
 * Shows the user-profile home page through its JSP; execute hands off to analizeSelectedPerfil,
 * which is inherited from AbstractPerfilUtilizador.
 */
package pt.bratevex.alratro.entities.stages.perfil;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Perfil do Utilizador", service = "ALRATROService")
@View(target = "alratro/perfil/PerfilHomeDisplay.jsp")
public class PerfilHomeDisplay extends AbstractPerfilUtilizador {

	@Execute
	protected void execute() throws IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException, ConfigurationException {
		analizeSelectedPerfil();
	}

	/**
	 * Looks up the DEM manager in the IoC registry and returns true only when an application named
	 * "netpa" is registered, which tells the view whether the profile can be changed.
	 */
	public Boolean getChangeProfile() {
		return ((IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class)).getApplication("netpa") != null;
	}

}

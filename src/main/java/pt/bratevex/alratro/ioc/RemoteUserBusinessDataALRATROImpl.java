/*
 * Resolves a remote OAuth user to an ALRATRO individual and records the individual's id in the
 * user's attribute map. It uses either the inherited email lookup or a direct id query. The
 * RemoteUserData passed in is always returned, and it is changed only through its attribute map.
 */
package pt.bratevex.alratro.ioc;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.oauth.remoteauth.IRemoteUserBusinessData;
import pt.bratevex.dif.oauth.remoteauth.RemoteUserData;
import pt.bratevex.dif.utils.logging.IErrorLogManager;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.utils.common.StringUtils;

/**
 * Fills the remote user's attributes with the ALRATRO individual id, looked up either by email or by
 * a business id.
 */
public  class RemoteUserBusinessDataALRATROImpl extends AbstractAlratroAuthenticationBusiness implements IRemoteUserBusinessData {

	/**
	 * Resolved once per instance from the IoC registry when the object is built.
	 */
	protected IErrorLogManager errorLog = DIFIoCRegistry.getRegistry().getImplementation(IErrorLogManager.class);


	@Override
	public RemoteUserData getUserData(RemoteUserData remoteUserData) {
		try{
			// The ALRATRO instance is requested with a null argument.
			ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);

			// Email search takes precedence. When it is off and the business id is empty, the
			// attributes stay as they were.
			if(remoteUserData.getSearchEmail()) {
				// The 1 or 0 result is not used, so the attribute map is the only output.
				super.pesquisaIndividuo(remoteUserData.getUserAttributes(), alratro, remoteUserData.getEmail());
			}else if(StringUtils.isNotEmpty(remoteUserData.getBusinessAttributeIdValue())){
					// The business id is matched directly against idIndividuo, highest first. A
					// null result leaves the map unchanged.
					Query<Individuo> query = alratro.getALRATRO().getIndividuoDataSet().query();
					query.equals("idIndividuo",remoteUserData.getBusinessAttributeIdValue());

					query.sortBy("idIndividuo", SortMode.DESCENDING);
					Individuo individuo = query.singleValue();
					if(individuo!=null) {
						remoteUserData.getUserAttributes().put(ALRATROConfigurations.getInstance().getKeyIndividuo(), individuo.getIdIndividuo());
					}
			}
		}catch (Exception e){
			// Exceptions from either path are logged under one message and not rethrown, so the
			// caller always gets remoteUserData back.
			errorLog.logError("Erro a obter o individuo por email", RemoteUserBusinessDataALRATROImpl.class.getName(), e);
		}
		return remoteUserData;
	}

}

/*
 * Finds the logged-in user's active individual-entity record and that entity's current account,
 * and caches both on the instance. getEntidade reads the entity id from the user preferences and
 * queries the record joined with its individual and entity table. getContasCorrente needs
 * getEntidade for the entity code and asks the CXA rules for the account only once. newUser lets
 * the framework build a new instance bound to a given context.
 */
package pt.bratevex.alratro.users;

import org.hibernate.HibernateException;

import pt.bratevex.dif.codegen.templates.IInjectUserCreator;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.dif.utils.monitor.MonitorUtil;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.rules.cxa.CXARules;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

public class EntidadeUser extends AbstractALRATROUser implements IInjectUserCreator {

	EntidadeIndividuo entidadeIndividuo = null;
	
	private Contascorrentes contaCorrente= null;
	/**
	 * Kept apart from contaCorrente so that a null account result is also remembered and the
	 * lookup is not repeated.
	 */
	private Boolean contaCorrenteChecked= false;
	
	public EntidadeUser() {
		super(null);
	}
	
	public EntidadeUser(IDIFContext context) {
		super(context);
	}
	
	public Contascorrentes getContasCorrente() throws HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException {
		if (!contaCorrenteChecked) {
			try {
				// Any exception from this chain is wrapped in NetpaUserPreferencesException,
				// including one caused by getEntidade returning null. The flag is then left false,
				// so the next call tries again.
				contaCorrente= (Contascorrentes) CXARules.getInstance(getALRATROInstance()).getContaCorrenteEntidade(getEntidade().getTableEntidades().getCodeEntidad()).getResult();
		
			} catch (Exception e) {
				throw new NetpaUserPreferencesException(e);
			}
			
			contaCorrenteChecked= true;
		}
		return contaCorrente;
	}
	
	
	public EntidadeIndividuo getEntidade() throws HibernateException, ALRATROException, NetpaUserPreferencesException, ConfigurationException  {
		
		String id;
		
		// A null result is never cached, so while the user is logged out or has no entity id,
		// every call repeats the session and preference checks.
		if (entidadeIndividuo == null) {

			if(!getContext().getSession().isLogged()){
				entidadeIndividuo=null;
			}else{	
				Object objIdEntidadeIndividuo = NetpaUserPreferences.getUserPreferences(super.getContext()).getIdEntidadeIndividuo();
				DIFLogger.getLogger().debug("EntidadeUser getIdEntidadeIndividuo id: " + objIdEntidadeIndividuo);
				if(objIdEntidadeIndividuo==null){
					entidadeIndividuo=null;
				}else{
					id = objIdEntidadeIndividuo.toString();

					ALRATROFactory.openTransaction(null);

					try {
						// Only rows with ativo equal to "S" match, so an inactive entity is never
						// loaded.
						entidadeIndividuo = EntidadeIndividuo.getDataSetInstance().query()
								.equals(EntidadeIndividuo.FK().ID(), id)
								.addJoin(EntidadeIndividuo.FK().individuo(), JoinType.NORMAL)
								.addJoin(EntidadeIndividuo.FK().tableEntidades(), JoinType.NORMAL)
								.equals("ativo", "S")
								.singleValue();
					} catch (DataSetException e) {				
						throw new ALRATROException(e);
					}
				}
			}
		}
		
		// This runs on every call that has a record, including calls served from the cache, so
		// each request being monitored gets the id.
		if (entidadeIndividuo != null) {
			MonitorUtil.addParameter("Id Entidade Individuo", entidadeIndividuo.getId()+"");
		}

		return entidadeIndividuo;
	}

	@Override
	public Object newUser(IDIFContext context) {
		return new EntidadeUser(context);
	}

}

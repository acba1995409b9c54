/*
 * Resolves the active entity-individual link for the logged-in user and that entity's current
 * account, caching both per instance. getEntidade reads the link id from the user preferences and
 * loads the active record with its individual and entity joined. getContasCorrente uses the joined
 * entity's code from getEntidade to fetch the account once, and it fails when no entity resolves.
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

/**
 * This class holds all the user information.
 */
public class EntidadeUser extends AbstractALRATROUser implements IInjectUserCreator {

	/**
	 * Cached result of getEntidade; only a non-null value is kept, so a missing link is looked up
	 * again each call.
	 */
	EntidadeIndividuo      					entidadeIndividuo			= null;
	/**
	 * Cached account; may hold null after a successful lookup that found nothing.
	 */
	private Contascorrentes 				contaCorrente				= null;
	/**
	 * True only after an account lookup completed without an exception.
	 */
	private Boolean							contaCorrenteChecked		= false;
	
	public EntidadeUser()
	{
		super(null);
	}

	public EntidadeUser(
			IDIFContext context)
	{
		super(context);
	}

	
	public Contascorrentes getContasCorrente() throws HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException {

		if (!contaCorrenteChecked) 
		{
			try 
			{			
				// Loads the entity through getEntidade when needed. A failure is
				// rethrown as NetpaUserPreferencesException, and the flag stays
				// false so a later call retries.
				contaCorrente = (Contascorrentes) CXARules.getInstance(getALRATROInstance())
					.getContaCorrenteEntidade(
							getEntidade().getTableEntidades().getCodeEntidad()
					).getResult();
			}
			catch (Exception e)
			{
				throw new NetpaUserPreferencesException(e);
			}
			
			contaCorrenteChecked = true;			
		}
		
		return contaCorrente;
	}

	
	/**
	 * Returns null when the session is not logged in, the preference has no id, or no active
	 * record matches.
	 */
	public EntidadeIndividuo getEntidade() throws HibernateException, ALRATROException, NetpaUserPreferencesException, ConfigurationException {
		if(entidadeIndividuo == null) {
			if (!this.getContext().getSession().isLogged()) {
				entidadeIndividuo = null;
			} else {
				Object objIdEntidadeIndividuo = NetpaUserPreferences.getUserPreferences(super.getContext()).getIdEntidadeIndividuo();
				
				DIFLogger.getLogger().debug("EntidadeUser getIdEntidadeIndividuo id: " + objIdEntidadeIndividuo);
				
				if (objIdEntidadeIndividuo == null)
					entidadeIndividuo = null;
				else
				{
					String id = objIdEntidadeIndividuo.toString();
					
					// A transaction is opened through the factory before querying; no transaction
					// check is made here.
					ALRATROFactory.openTransaction(null);
					try {
						// Only rows whose "ativo" column equals "S" match; the entity join is what
						// getContasCorrente reads the entity code from.
						entidadeIndividuo = (EntidadeIndividuo) EntidadeIndividuo.getDataSetInstance().query()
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
		
		if( entidadeIndividuo != null ) {
			// Added on every non-null return, cached or freshly loaded.
			MonitorUtil.addParameter("Id Entidade Individuo", entidadeIndividuo.getId() + "");
		}
		
		return entidadeIndividuo;
	}

	@Override
	public Object newUser(
			IDIFContext context)
	{
		return new EntidadeUser(context);
	}
		
}

/*
 * Resolves the logged-in candidate and that candidate's current account, caching both on the user
 * object for later calls. getCandidato takes the academic-year and candidate codes from the
 * impersonation state when the session is impersonating, otherwise from the user preferences. It
 * then loads the candidate with the individual, registration and language data joined.
 * getContasCorrente calls getCandidato, so the account can only be found once a candidate
 * resolves. newUser creates a fresh instance bound to a given context.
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
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.rules.cxa.CXARules;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * This class holds all the user information.
 */
public class CandidatoUser extends AbstractALRATROUser implements IInjectUserCreator
{

	/**
	 * The annual candidate
	 */
	Candidatos				candidato					= null;
	
	/**
	 * Cached result of getContasCorrente; null is a valid cached value once contaCorrenteChecked
	 * is true.
	 */
	private Contascorrentes contaCorrente = null;
	/**
	 * Set only after a lookup succeeds, so a failed lookup is retried on the next call.
	 */
	private Boolean contaCorrenteChecked = false;

	public CandidatoUser()
	{
		super(null);
	}

	public CandidatoUser(
			IDIFContext context)
	{
		super(context);
	}

	/**
	 * Gets the annual candidate
	 * 
	 * @return the annual candidate
	 */
	public Candidatos getCandidato() throws HibernateException, ALRATROException, NetpaUserPreferencesException, ConfigurationException
	{
		// Only a non-null candidate is cached, so while no candidate resolves, each call repeats
		// the whole lookup.
		if (candidato == null)
		{
			if ( !this.getContext().getSession().isLogged())
				candidato = null;
			else
			{
				Object objCodLectivo = null;
				Object objCodCandidato = null;
				Object objCodIndividuo = null;
				
				if (ALRATROImpersonate.isImpersonatedCandidate(this.getContext().getSession()))
				{	
					try
					{
						// This local shadows the field; the impersonated record only supplies the
						// codes, and the candidate is reloaded below with its joins.
						Candidatos candidato = ALRATROImpersonate.getImpersonatedCandidate(this.getContext().getSession());
						if (candidato!=null && candidato.getId()!=null)
						{
							objCodLectivo = candidato.getTableLectivo().getCodeLectivo();
							objCodCandidato = candidato.getId().getCodeCandidato();
							
							logCandidato(objCodLectivo, objCodCandidato);
						}
					}
					catch (DataSetException e)
					{
						throw new ALRATROException(e);
					}
				}
				else
				{
					objCodLectivo = NetpaUserPreferences.getUserPreferences(super.getContext()).getCodeLectivo();
					objCodCandidato = NetpaUserPreferences.getUserPreferences(super.getContext()).getCodeCandidato();
					// Only this branch sets the individual code, so the individual match check
					// further down never applies to impersonated sessions.
					objCodIndividuo = NetpaUserPreferences.getUserPreferences(super.getContext()).getCodeIndividuo();
					
					logCandidato(objCodLectivo, objCodCandidato);
				}
				
				// A missing code from either source yields null instead of an error.
				if (objCodLectivo == null || objCodCandidato == null)
					candidato = null;
				else
				{
					String codLectivo = objCodLectivo.toString();
					// The candidate code must be numeric text, for example "1234" becomes 1234L;
					// other text makes parseLong throw NumberFormatException.
					Long codCandidato = Long.parseLong(objCodCandidato.toString());
					
					CandidatosId id =  new CandidatosId(codLectivo, codCandidato);
					
					// A transaction is started only when none exists or the current one is
					// inactive, so an open transaction is reused.
					if (getALRATROInstance().getSession().getTransaction() == null || !getALRATROInstance().getSession().getTransaction().isActive())
						getALRATROInstance().getSession().beginTransaction();
					
					try
					{
						// The query filters on both key parts and returns one row or null; the
						// joined individual is read by the match check below.
						candidato = (Candidatos) getALRATROInstance().getCSS().getCandidatosDataSet().query()
						.equals(Candidatos.FK().id().CODELECTIVO(), id.getCodeLectivo())
						.equals(Candidatos.FK().id().CODECANDIDATO(), id.getCodeCandidato().toString())
						.addJoin(Candidatos.FK().individuo(), JoinType.NORMAL)
						.addJoin(Candidatos.FK().tableRegCand(), JoinType.NORMAL)
						.addJoin(Candidatos.FK().individuo().idiomasDic(), JoinType.LEFT_OUTER_JOIN)
						.singleValue();
					}
					catch (DataSetException e)
					{
						throw new ALRATROException(e);
					}
					
					// Caso o codIndividuo não coincida com o individuo do candidato então o candidato não é válido
					if (objCodIndividuo != null && candidato!=null && !candidato.getIndividuo().getIdIndividuo().equals(new Long(objCodIndividuo.toString())) )
					{
						candidato = null;
					}
					
				}
			}
		}

		// Runs on every non-null return, including cached ones, so the monitor gets the candidate
		// keys on each call.
		if (candidato != null)
		{
			MonitorUtil.addParameter("Ano lectivo", candidato.getId().getCodeLectivo());
			MonitorUtil.addParameter("C\u00f3digo de Candidato", StringUtils.toStringOrNull(candidato.getId()
					.getCodeCandidato()));
		}

		return candidato;
	}

	/**
	 * Sets the annual candidate
	 * 
	 * @param candidato
	 */
	public void setCandidato(
			Candidatos candidato)
	{
		this.candidato = candidato;
	}

	/**
	 * Returns the current account for the resolved candidate, looked up once per instance.
	 */
	public Contascorrentes getContasCorrente() throws HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException {

		if (!contaCorrenteChecked) 
		{
			try 
			{			
				// If getCandidato returns null, the getId call fails and the exception is wrapped
				// like any other lookup failure.
				contaCorrente = (Contascorrentes) CXARules.getInstance(getALRATROInstance())
					.getContaCorrenteCandidato(
							getCandidato().getId().getCodeLectivo(), 
							getCandidato().getId().getCodeCandidato()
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
	 * Writes both codes at debug level; they may be null when a source lacks them.
	 */
	private void logCandidato(
			Object objCodLectivo, 
			Object objCodCandidato) 
	{
		DIFLogger.getLogger().debug("CandidatoUser.getCandidato(codLectivo): " + objCodLectivo);
		DIFLogger.getLogger().debug("CandidatoUser.getCandidato(codCandidato): " + objCodCandidato);
	}

	@Override
	public Object newUser(IDIFContext context)
	{
		return new CandidatoUser(context);
	}

	
}

/*
 * Resolves, for a logged-in applicant user, the applicant record and its current account.
 * getCandidato takes the academic year and applicant code from impersonation data or user
 * preferences, loads the record with its individual and registration data, and caches it in the
 * instance. When preferences also give an individual code, a record belonging to another
 * individual is discarded. getContasCorrente builds on getCandidato and caches its result behind a
 * checked flag.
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

public class CandidatoUser extends AbstractALRATROUser implements IInjectUserCreator {

    /**
     * Cached applicant; null means not resolved or not found, so the lookup repeats on the next
     * call.
     */
    Candidatos       candidato            = null;
    private Contascorrentes contaCorrente = null;
    private Boolean contaCorrenteChecked  = false;

    public CandidatoUser() {
        super(null);
    }

    public CandidatoUser(IDIFContext context) {
        super(context);
    }

    public Candidatos getCandidato() throws HibernateException, ALRATROException, NetpaUserPreferencesException, ConfigurationException {
        // The lookup runs only while no applicant is cached; a logged-out session yields null.
        if (candidato == null) {

            if (!getContext().getSession().isLogged()) {
                candidato = null;
            } else {
                Object objCodLectivo = null;
                Object objCodCandidato = null;
                Object objCodIndividuo = null;

                // Impersonation takes precedence; on that path no individual code is read, so the
                // ownership check below is skipped.
                if (ALRATROImpersonate.isImpersonatedCandidate(getContext().getSession())) {
                    try {
                        Candidatos candidato = ALRATROImpersonate.getImpersonatedCandidate(getContext().getSession());
                        if ((candidato != null) && (candidato.getId() != null)) {
                            // The year is read from the record's lectivo table rather than from
                            // its id.
                            objCodLectivo = candidato.getTableLectivo().getCodeLectivo();
                            objCodCandidato = candidato.getId().getCodeCandidato();
                            logCandidato(objCodLectivo, objCodCandidato);
                        }
                    } catch (DataSetException e) {
                        throw new ALRATROException(e);
                    }
                } else {
                    objCodLectivo = NetpaUserPreferences.getUserPreferences(super.getContext()).getCodeLectivo();
                    objCodCandidato = NetpaUserPreferences.getUserPreferences(super.getContext()).getCodeCandidato();
                    objCodIndividuo = NetpaUserPreferences.getUserPreferences(super.getContext()).getCodeIndividuo();
                    logCandidato(objCodLectivo, objCodCandidato);
                }

                if ((objCodLectivo) != null && (objCodCandidato != null)) {
                    String codLectivo = objCodLectivo.toString();
                    // The applicant code must parse as a long, e.g. "42" gives 42L, while the year
                    // code stays a string.
                    Long codCandidato = Long.parseLong(objCodCandidato.toString());
                    CandidatosId id = new CandidatosId(codLectivo, codCandidato);

                    // Begins a transaction when there is none or it is not active, so the query
                    // runs inside one.
                    if (getALRATROInstance().getSession().getTransaction() == null
                                    || !getALRATROInstance().getSession().getTransaction().isActive()) {
                        getALRATROInstance().getSession().beginTransaction();
                    }

                    try {
                        // Individual and registration table are inner joins, so applicants lacking
                        // them are not returned; the individual's language dictionary is a left
                        // outer join and optional.
                        candidato = (Candidatos) getALRATROInstance().getCSS().getCandidatosDataSet().query().equals(Candidatos.FK().id().CODELECTIVO(), id.getCodeLectivo()).equals(Candidatos.FK().id().CODECANDIDATO(), id.getCodeCandidato().toString())
                                        .addJoin(Candidatos.FK().individuo(), JoinType.NORMAL).addJoin(Candidatos.FK().tableRegCand(), JoinType.NORMAL).addJoin(Candidatos.FK().individuo().idiomasDic(), JoinType.LEFT_OUTER_JOIN).singleValue();

                    } catch (DataSetException e) {
                        throw new ALRATROException(e);
                    }

                    // The ownership check runs only when preferences gave an individual code; e.g.
                    // preference 7 against a record whose individual is 9 returns null.
                    if (objCodIndividuo != null) {
                        if ((candidato != null) && (!candidato.getIndividuo().getIdIndividuo().equals(new Long(objCodIndividuo.toString())))) {
                            // The candidate belongs to another individual: do not keep it cached
                            candidato = null;
                            return null;
                        }
                    }
                } else {
                    candidato = null;
                }
            }
        }

        // Monitoring parameters are added on every call that returns an applicant, cached or not.
        if (candidato != null) {
            // Add Debug Data
            MonitorUtil.addParameter("Ano lectivo", candidato.getId().getCodeLectivo());
            MonitorUtil.addParameter("Código de Candidato", StringUtils.toStringOrNull(candidato.getId().getCodeCandidato()));
        }
        return candidato;
    }
    
    /**
     * Replaces the cached applicant; null makes the next getCandidato look it up again.
     */
    public void setCandidato(Candidatos candidato){
    	this.candidato = candidato;
    }

    public Contascorrentes getContasCorrente() throws HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException {
        // Loads the account once by year and applicant code. Any failure, including a null
        // applicant, is wrapped and leaves the flag unset, so the next call retries.
        if (!contaCorrenteChecked) {
            try {
                contaCorrente = ((Contascorrentes) CXARules.getInstance(getALRATROInstance()).getContaCorrenteCandidato(getCandidato().getId().getCodeLectivo(), getCandidato().getId().getCodeCandidato()).getResult());
            } catch (Exception e) {
                throw new NetpaUserPreferencesException(e);
            }
            contaCorrenteChecked = true;
        }

        return contaCorrente;
    }

    /**
     * Writes both codes at debug level; the impersonation path calls it only when a record with an
     * id was found.
     */
    private void logCandidato(Object objCodLectivo, Object objCodCandidato) {
        DIFLogger.getLogger().debug("CandidatoUser.getCandidato(codLectivo): " + objCodLectivo);
        DIFLogger.getLogger().debug("CandidatoUser.getCandidato(codCandidato): " + objCodCandidato);
    }

	/**
	 * Creates a user bound to the given context through IInjectUserCreator.
	 */
	@Override
	public Object newUser(IDIFContext context) {
		return new CandidatoUser(context);
	}

}

package pt.bratevex.alratro.rgpd;

import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * The ALRATRO consent rules on e-mail: which address of an individual may be used.
 */
public class ConsentsALRATRO {

	/** The consent (declared by RGPDSIGESApplication) to use the personal e-mail for contacts. */
	public static final String CONSENT_USO_MAIL_PESSOAL = "individuoUsoMailPessoal";

	/**
	 * The personal e-mail when the mail mode is "SP" and the individual allows its use; otherwise the
	 * institutional e-mail; when that is blank, the allowed personal one, except in mode "SI". Null when
	 * none applies.
	 */
	public static String getAllowedEmailForIndividuo(Individuo individuo) throws ConfigurationException, DataSetException, RGPDException {

		if (individuo == null) {
			return null;
		}

		String modo = NetpaConfiguration.getInstance().getModoEnvioMails();
		boolean pessoalPermitido = StringUtils.isNotBlank(individuo.getEmail())
				&& RGPDManager.getInstance().isConsentGiven(CONSENT_USO_MAIL_PESSOAL, String.valueOf(individuo.getIdIndividuo()));

		if ("SP".equals(modo) && pessoalPermitido) {
			return individuo.getEmail();
		}
		if (StringUtils.isNotBlank(individuo.getEmailInst())) {
			return individuo.getEmailInst();
		}
		if (!"SI".equals(modo) && pessoalPermitido) {
			return individuo.getEmail();
		}
		return null;
	}

}

/*
 * Decides whether a centrally authenticated user (attributes from an identity provider or
 * directory) matches a single person in the academic data. If it does, it stores that person's id
 * in the result's user attributes under the configured individual key. It tries three lookups in
 * order. The first uses the student code, optionally narrowed by course code, read through the
 * SAML attribute mapping. The next uses the citizen-card attribute, and the last uses e-mail or
 * user name through the inherited pesquisaIndividuo. Any exception is logged at debug level and
 * turns into an invalid result.
 */
package pt.bratevex.alratro.ioc;

import java.util.Map;

import pt.bratevex.dif.centralauth.configurations.SAMLConfigurations;
import pt.bratevex.dif.centralauth.impl.AbstractCentralAuthenticationSAML;
import pt.bratevex.dif.centralauth.impl.BusinessUserValidationResult;
import pt.bratevex.dif.centralauth.interfaces.ICentralAuthenticationBusinessUserValidation;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;

public class ALRATROCentralAuthenticationBusinessUserValidation extends AbstractAlratroAuthenticationBusiness implements ICentralAuthenticationBusinessUserValidation {

	/**
	 * Returns the result of business validation of user results based on an attribute mapping
	 *
	 * @param userAttributes
	 *            Attributes of the user (e.g. received from IDP or LDAP)
	 * @return the business user validation result
	 */
	public BusinessUserValidationResult isBusinessUserValid(Map<String, Object> userAttributes, IDIFContext context, String userName) {

		try {
			ISIGESInstance alratro = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
			String codeCurso = "";
			String codeAluno = "";
			String email = "";

			// Attributes are copied into a case-insensitive map so that mapped names match
			// whatever case the provider used; the citizen-card branch below still reads the
			// original map with an exact key.
			CaseInsensitiveHashMap<Object> userAttributesCaseInsensitive = new CaseInsensitiveHashMap<Object>();
			for (Map.Entry<String, Object> entry : userAttributes.entrySet()) {
				userAttributesCaseInsensitive.put(entry.getKey(), entry.getValue());
			}

			// get CODEALUNO
			for (Map.Entry<String, String> entry : SAMLConfigurations.getInstance().getAttributesMapping().entrySet()) {

				// Each mapping entry pairs an incoming attribute name (key) with a local field
				// name (value); if several keys map to cd_aluno with non-null values, the last one
				// met in iteration order wins.
				if (StringUtils.equalsIgnoreCase(entry.getValue(), "cd_aluno") && userAttributesCaseInsensitive.get(entry.getKey()) != null) {
					codeAluno = userAttributesCaseInsensitive.get(entry.getKey()).toString();
				}

				// get CODECURSO
				if (StringUtils.equalsIgnoreCase(entry.getValue(), "cd_curso") && userAttributesCaseInsensitive.get(entry.getKey()) != null) {
					codeCurso = userAttributesCaseInsensitive.get(entry.getKey()).toString();
				}

			}

			// SEARCH BY CODEALUNO
			if (StringUtils.isNotEmpty(codeAluno)) {

				Query<Alunos> queryAlunos = alratro.getCSE().getAlunosDataSet().query();

				queryAlunos.addJoin(Alunos.FK().individuo(), JoinType.NORMAL);

				if (StringUtils.isNotEmpty(codeAluno)) {
					queryAlunos.equals(Alunos.FK().id().CODEALUNO(), codeAluno);
				}
				// The course code narrows the search only when one was mapped; for example,
				// student code 123 with no course code matches every course enrolment of 123, so
				// the count can exceed one.
				if (StringUtils.isNotEmpty(codeCurso)) {
					queryAlunos.equals(Alunos.FK().id().CODECURSO(), codeCurso);
				}
				Long countAlunos = queryAlunos.count();

				BusinessUserValidationResult result = new BusinessUserValidationResult(false);

				// Zero or several matches leave the result invalid; only a single match is
				// accepted, and that guarantees singleValue below has exactly one row to return.
				if (countAlunos != 1) {
					return result;
				}

				Alunos aluno = queryAlunos.singleValue();

				result.setValid(true);
				// Here the id goes in as getIdIndividuo returns it, while the citizen-card branch
				// stores its string form.
				result.getUserAttributes().put(ALRATROConfigurations.getInstance().getKeyIndividuo(), aluno.getIndividuo().getIdIndividuo());
				return result;
			}

			// SEARCH BY DOCUMENTO CIDADÃO
			else if (userAttributes.containsKey("http://interop.gov.pt/MDC/Cidadao/NIC")) {

				Object identificacaoObject = userAttributes.get("http://interop.gov.pt/MDC/Cidadao/NIC");

				// A present key with a null value skips this block, so control reaches the final
				// return and the user is accepted without an individual id.
				if (identificacaoObject != null) {
					BusinessUserValidationResult result = new BusinessUserValidationResult(false);

					String identificacao = identificacaoObject.toString();
					// Matches on the identification number are ordered with the highest
					// idIndividuo first before one record is taken.
					Individuo individuo = alratro.getALRATRO().getIndividuoDataSet().query().equals("identificacao", identificacao).sortBy("idIndividuo", SortMode.DESCENDING)
							.singleValue();
					if (individuo != null) {
						result.setValid(true);
						result.getUserAttributes().put(ALRATROConfigurations.getInstance().getKeyIndividuo(), individuo.getIdIndividuo().toString());
						return result;
					} else {
						result.setValid(false);
						return result;
					}
				}
			}
			// SEARCH BY E-MAIL
			else {

				long countIndividuos = 0;

				if (userAttributesCaseInsensitive.containsKey("mail")) {
					// The e-mail is read from the case-insensitive map, so MAIL or Mail also
					// match.
					email = userAttributesCaseInsensitive.get("mail").toString();
				}

				// The e-mail attribute is searched only when that option is on and the value is
				// not blank; otherwise the user name is searched if the username option is on, and
				// pesquisaIndividuo fills the result's attributes and returns the match count.
				if (SAMLConfigurations.getInstance().getSearchForEmailFieldEmailLDAP() && StringUtils.isNotBlank(email)) {

					BusinessUserValidationResult result = new BusinessUserValidationResult(false);
					
					countIndividuos = pesquisaIndividuo(result.getUserAttributes(), alratro, email);
					
					// Valid only for exactly one match; zero or duplicates give an invalid result
					// even if attributes were filled.
					result.setValid(countIndividuos == 1);
					return result;
				}
				else if (SAMLConfigurations.getInstance().getSearchForEmailAsUsername()) {

					BusinessUserValidationResult result = new BusinessUserValidationResult(false);
					
					countIndividuos = pesquisaIndividuo(result.getUserAttributes(), alratro, userName);
					
					result.setValid(countIndividuos == 1);
					return result;
				}
			}

		} catch (Exception e) {
			DIFLogger.getLogger()
					.debug(new BusinessException(AbstractCentralAuthenticationSAML.class.getSimpleName() + "" + e.getMessage()).addToExceptionContext(context)
							.getRenderedExceptionContext());

			return new BusinessUserValidationResult(false);
		}

		// Reached with no student code, no usable card number and neither e-mail option
		// applicable; such users are accepted with no individual id added.
		return new BusinessUserValidationResult(true);
	}

}

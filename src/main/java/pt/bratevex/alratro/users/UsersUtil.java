/*
 * Creates the user wrapper objects for each kind of user and pushes profile attributes from the
 * database to the identity manager. updateUserDetailsOnIdentityManager reads the configured
 * attribute templates and loads the record for the user's role from the preferences. It then has
 * processUserAttribute fill a map by resolving "${profile.attribute}" placeholders against that
 * record, and sends the map to the identity manager inside a transaction it opens itself. Both
 * methods are static and synchronized on the class, so only one of them runs at a time.
 */
package pt.bratevex.alratro.users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.utils.logging.IErrorLogManager;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.rules.alratro.config.LdapUserAttributesConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.StringUtils;

public class UsersUtil {

	/**
	 * Profile names matched against the "profile." prefix of placeholders in the configured
	 * attribute values.
	 */
	private static final String ALUNO_CONSTANT = "aluno";
	private static final String CANDIDATO_CONSTANT = "candidato";
	private static final String ENTIDADE_INDIVIDUO_CONSTANT = "entidade_individuo";
	/**
	 * Optional placeholder suffixes, compared ignoring case, that keep only the first or the last
	 * space-separated word.
	 */
	private static final String FIRST = "FIRST";
	private static final String FUNCIONARIO_CONSTANT = "funcionario";
	private static final String LAST = "LAST";
	/**
	 * Looked up once, when the class is initialized.
	 */
	private static IErrorLogManager errorLogManager = (IErrorLogManager) DIFIoCRegistry.getRegistry()
			.getImplementation(IErrorLogManager.class);

	public static AlunoUser newAlunoUser(IDIFContext context) {
		return new AlunoUser(context);
	}

	public static CandidatoUser newCandidatoUser(IDIFContext context) {
		return new CandidatoUser(context);
	}

	public static DocenteUser newDocenteUser(IDIFContext context) {
		return new DocenteUser(context);
	}

	public static FuncionarioUser newFuncionarioUser(IDIFContext context) {
		return new FuncionarioUser(context);
	}

	public static EntidadeUser newEntidadeUser(IDIFContext context) {
		return new EntidadeUser(context);
	}

	// Resolves "${profile.attribute}" or "${profile.attribute:FIRST|LAST}" placeholders against the bean's attributes
	private static synchronized void processUserAttribute(Map<String, Object> map, Map<String, String> attributesMap,
			AbstractBeanAttributes beanAttributes, String profileName) {
		String finalValue;
		Set<Entry<String, String>> userAttributes = attributesMap.entrySet();
		String strValue;

		for (Entry<String, String> attribute : userAttributes) {
			// Only values with a placeholder for this profile are resolved, and values with no
			// placeholder are copied as they are. Values whose placeholders name only other
			// profiles are left out of the map.
			if (attribute.getValue().contains("${" + profileName + ".")) {
				strValue = attribute.getValue();

				ArrayList<String> attributesInValue = new ArrayList<String>();
				// The lazy match collects the text of each placeholder in turn, e.g.
				// "${aluno.nome} ${aluno.numero}" gives "aluno.nome" and "aluno.numero".
				Matcher matcher = Pattern.compile("\\$\\{(.*?)\\}").matcher(strValue);
				while (matcher.find()) {
					attributesInValue.add(matcher.group(1));
				}

				for (String attributeInValue : attributesInValue) {
					String correctedAttributeName = attributeInValue.replace(profileName + ".", "");
					String[] splitedcorrectedAttributeName = correctedAttributeName.split(":");

					// Concatenating with an empty string turns a missing attribute into "null",
					// which the next step turns into an empty string.
					finalValue = beanAttributes.getAttribute(splitedcorrectedAttributeName[0]) + "";

					if ("null".equals(finalValue)) {
						finalValue = "";
					}

					// With one suffix, e.g. "aluno.nome:LAST" and nome "x y z", the value becomes
					// "z", and FIRST gives "x". An unknown suffix, or more than one colon, leaves
					// the whole value.
					if (splitedcorrectedAttributeName.length == 2) {
						String[] splitValuesBySpace = finalValue.split(" ");
						if (FIRST.equalsIgnoreCase(splitedcorrectedAttributeName[1])) {
							finalValue = splitValuesBySpace[0];
						} else if (LAST.equalsIgnoreCase(splitedcorrectedAttributeName[1])) {
							finalValue = splitValuesBySpace[splitValuesBySpace.length - 1];
						}
					}
					strValue = strValue.replace("${" + attributeInValue + "}", finalValue);
				}
				// A value that is blank after substitution is left out of the map.
				if (StringUtils.isNotBlank(strValue)) {
					map.put(attribute.getKey(), strValue);
				}
			} else if (!attribute.getValue().contains("${")) {
				map.put(attribute.getKey(), attribute.getValue());
			}
		}
	}

	public static synchronized void updateUserDetailsOnIdentityManager(NetpaPreferences userPreferences) {
		Session session = null;
		Boolean wasOpen = false;

		try {
			IIdentityManager identityManager = (IIdentityManager) DIFIoCRegistry.getRegistry()
					.getImplementation(IIdentityManager.class);
			ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry()
					.getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> attributesMap = LdapUserAttributesConfiguration.getInstance().getUserAttributes();

			if (!attributesMap.isEmpty()) {
				session = alratroInstance.getSession();
				// If a transaction is already active, nothing is loaded or updated. The method
				// commits, or on failure rolls back, only a transaction it began itself.
				wasOpen = session.getTransaction().isActive();

				if (!wasOpen) {
					session.beginTransaction();

					// The first matching role wins, checked in this order. Alunos and candidatos
					// are fetched by two codes joined with a colon, e.g. curso 10 and aluno 5 give
					// "10:5".
					if (userPreferences.isAluno()) {
						Alunos aluno = (Alunos) alratroInstance.getCSE().getAlunosDataSet()
								.get(userPreferences.getCodeCurso() + ":" + userPreferences.getCodeAluno());

						processUserAttribute(map, attributesMap, aluno, ALUNO_CONSTANT);
					} else if (userPreferences.isFuncionario() || userPreferences.isDocente()) {
						Funcionarios funcionario = (Funcionarios) alratroInstance.getCSP().getFuncionariosDataSet()
								.get(userPreferences.getCodeFuncionario());

						processUserAttribute(map, attributesMap, funcionario, FUNCIONARIO_CONSTANT);
					} else if (userPreferences.isCandidato()) {
						Candidatos candidato = (Candidatos) alratroInstance.getCSS().getCandidatosDataSet()
								.get(userPreferences.getCodeLectivo() + ":" + userPreferences.getCodeCandidato());

						processUserAttribute(map, attributesMap, candidato, CANDIDATO_CONSTANT);
					} else if (userPreferences.isEntidade()) {
						EntidadeIndividuo entidadeIndividuo = (EntidadeIndividuo) EntidadeIndividuo
								.getDataSetInstance().get(userPreferences.getIdEntidadeIndividuo());

						processUserAttribute(map, attributesMap, entidadeIndividuo, ENTIDADE_INDIVIDUO_CONSTANT);
					}

					// If no role matched or every value came out blank, the identity manager is
					// not called, but the transaction is still committed.
					if (!map.isEmpty()) {
						identityManager.updateUserAttributes(userPreferences.getUser(), map);
					}

					session.getTransaction().commit();
				}
			}
		} catch (Exception e) {
			if (session != null && !wasOpen) {
				session.getTransaction().rollback();
			}
			e.printStackTrace();
			errorLogManager.logError("Netpa Authenticarion",
					UsersUtil.class.getSimpleName()
							+ ".updateUserDetailsOnIdentityManager(NetpaPreferences userPreferences)",
					"Message: " + e.getMessage() + " | Cause: " + e.getCause() + " Localized Message: "
							+ e.getLocalizedMessage());
		}
	}
}

/*
 * Holds the string identifiers of user groups and a few other access names as public constants.
 * getAllGroupsIDs collects, by reflection, the values of the constants whose names start with
 * GROUP. The result is built on the first call and kept in a static field, so a new GROUP constant
 * is included without editing the method.
 */
package pt.bratevex.alratro.users;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NetpaGroups {

	/**
	 * This constant and the next two do not start with GROUP, so getAllGroupsIDs leaves them out
	 * of its list; USER_QUIOSKE_ID is left out the same way.
	 */
	public static final String FUNCIONARIOS_ACESSO_DOCUMENTOS = "funcionarios_acesso_documentos";

	public static final String FUNCIONARIO_ACESSO_ALUNO = "funcionario_acesso_aluno";

	public static final String GESTAO_CXAIS_ID = "gestao_cxais";

	public static final String GROUP_A3ES_ADMIN_USERS = "a3es_admin_users";

	public static final String GROUP_A3ES_EXPORT_USERS = "a3es_export_users";

	public static final String GROUP_A3ES_USERS = "a3es_users";

	public static final String GROUP_A3ES_USERS_READONLY = "a3es_users_readonly";

	public static final String GROUP_ADMINISTRATORS = "Administrators";

	public static final String GROUP_ALERTAS_USERS = "alertas_users";

	public static final String GROUP_ALERTAS_USERS_READONLY = "alertas_users_readonly";

	public static final String GROUP_ALUMNI_ID = "alumni";

	public static final String GROUP_ALUNOS_ID = "alunos";

	public static final String GROUP_ALUNOS_LECCIONAMENTO_ID = "alunosLeccionamento";

	public static final String GROUP_CANDIDATOS_ID = "candidatos";

	public static final String GROUP_CONSULTA_PEDIDOS_REVISAO_ID = "consultaPedidosRevisao";

	public static final String GROUP_CSD_USERS = "csd_users";

	public static final String GROUP_CSD_USERS_READONLY = "csd_users_readonly";

	public static final String GROUP_CSE_USERS = "cse_users";

	public static final String GROUP_CSE_USERS_READONLY = "cse_users_readonly";

	public static final String GROUP_CSH_USERS = "csh_users";

	public static final String GROUP_CSH_USERS_READONLY = "csh_users_readonly";

	public static final String GROUP_CSP_USERS = "csp_users";

	public static final String GROUP_CSP_USERS_READONLY = "csp_users_readonly";

	public static final String GROUP_CSS_USERS = "css_users";

	public static final String GROUP_CSS_USERS_READONLY = "css_users_readonly";

	public static final String GROUP_CXA_USERS = "cxa_users";

	public static final String GROUP_CXA_USERS_READONLY = "cxa_users_readonly";

	public static final String GROUP_DOCENTES_ID = "docentes";

	public static final String GROUP_ENTIDADES_ID = "entidades";

	public static final String GROUP_FORMACAO_AVANCADA_UTILIZADOR_EXTERNO_ID = "formacaoAvancadaUtilizadorExterno";

	public static final String GROUP_FUNCIONARIOS_ADMINISTRATIVOS_ID = "funcionariosAdministrativos";

	public static final String GROUP_FUNCIONARIOS_ID = "funcionarios";

	public static final String GROUP_GESTAO_FUCS_ID = "gestaoFUC";

	public static final String GROUP_GESTAO_RACS_ID = "gestaoRAC";

	public static final String GROUP_GESTAO_RAIS_ID = "gestaoRAI";

	public static final String GROUP_GESTAO_RAPS_ID = "gestaoRAP";

	public static final String GROUP_GESTAO_RC_ID = "gestaoRC";

	public static final String GROUP_GESTAO_RTCS_ID = "gestaoRTC";

	public static final String GROUP_GESTAO_RUCS_ID = "gestaoRUC";

	public static final String GROUP_GESTAO_RUOS_ID = "gestaoRUO";

	public static final String GROUP_GES_PEDIDOS_REVISAO_ID = "gestaoPedidosRevisao";

	public static final String GROUP_GES_SALAS_ID = "gestaoSalas";

	public static final String GROUP_GES_SIENET_ID = "gestaoSieNet";

	public static final String GROUP_GES_SUMARIOS_ID = "gestaoSumarios";

	public static final String GROUP_IMPORTACAO_LDAP_ID = "importacaoLDAP";

	public static final String GROUP_IMS_XML_GENERATION_ID = "imsXmlGeneration";

	public static final String GROUP_LND_GESTAO_PAUTAS = "lndGestaoPautas";

	public static final String GROUP_LND_USERS = "lnd_users";

	public static final String GROUP_LND_USERS_READONLY = "lnd_users_readonly";

	public static final String GROUP_MAILNET_USERS = "mailnet_users";

	public static final String GROUP_MAILNET_USERS_READONLY = "mailnet_users_readonly";

	public static final String GROUP_MSD_USERS = "msd_users";

	public static final String GROUP_MSD_USERS_READONLY = "msd_users_readonly";

	public static final String GROUP_ORGAOS_GESTAO_ID = "orgaosGestao";

	public static final String GROUP_PREVINA_USERS = "previna_users";

	public static final String GROUP_PREVINA_USERS_READONLY = "previna_users_readonly";

	public static final String GROUP_QUALIDADE_ID = "netpa_qualidade";

	public static final String GROUP_QUIOSKE_ID = "quioskegroup";

	public static final String GROUP_RAIDES_USERS = "raides_users";

	public static final String GROUP_RAIDES_USERS_READONLY = "raides_users_readonly";

	public static final String GROUP_SAS_ID = "sas";

	public static final String GROUP_SIA_USERS = "sia_users";

	public static final String GROUP_SIA_USERS_READONLY = "sia_users_readonly";

	public static final String GROUP_ALRATRO_LISTINGS_USERS = "alratro_listings_users";

	public static final String GROUP_ALRATRO_USERS = "alratro_users";

	public static final String GROUP_ALRATRO_USERS_READONLY = "alratro_users_readonly";

	public static final String GROUP_SMD_ADMINISTRATIVOS_ID = "smdAdministrativos";

	public static final String GROUP_SMD_USERS = "smd_users";

	public static final String GROUP_SMD_USERS_READONLY = "smd_users_readonly";

	/**
	 * Holds the same value as GROUP_SMD_USERS_READONLY, so "smd_users_readonly" appears twice in
	 * the list from getAllGroupsIDs.
	 */
	public static final String GROUP_SMD_USERS_REAONLY = "smd_users_readonly";

	public static final String GROUP_SUMARIOS_SUPERVISOR_ID = "smdSupervisor";

	public static final String USER_QUIOSKE_ID = "quioske";


	/**
	 * Lazily filled by getAllGroupsIDs; null means not yet built.
	 */
	private static List<String> groupIdentifiers = null;

	/**
	 * Returns the same list object on every call after the first, so changes a caller makes to it
	 * are seen by later callers.
	 */
	public static List<String> getAllGroupsIDs() {

		if (groupIdentifiers == null) {
			List<String> result = new ArrayList<String>();
			// getFields returns only public fields, in no order the language guarantees, so the
			// list order should not be relied on.
			for (Field field : NetpaGroups.class.getFields()) {
				if (field.getName().startsWith("GROUP")) {
					try {
						// For a static field the argument to get is ignored, so passing the Field
						// itself still yields the constant's value. A failure is printed and that
						// constant skipped.
						result.add((String) field.get(field));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			// The cache is assigned only after the loop, so it is never a partly filled list.
			groupIdentifiers = result;
		}

		return groupIdentifiers;
	}

}

/*
 * Holds the string identifiers under which each platform application is registered, plus two stage
 * identifiers, one service identifier and one session attribute name. Every entry except
 * APP_MODE_SESSION_ID is a static final String set to a literal, so the compiler copies its value
 * into each class that uses it. Changing one of those values takes effect in a using class only
 * once that class is recompiled.
 */
package pt.bratevex.alratro;

/**
 * All members are static, so callers read them through the class name and never need an instance.
 */
public class NetpaApplicationIDs { 
	public static final String		ADOCNET_APPLICATION_ID 			= "adocnet";
	public static final String		BOX_APPLICATION_ID 				= "boxnet";
	public static final String		CGD_APPLICATION_ID				= "cgdis";
	public static final String		CSDNET_APPLICATION_ID 			= "csdnet";
	public static final String		CSENET_APPLICATION_ID 			= "csenet";
	public static final String		CSHNET_APPLICATION_ID 			= "cshnet";
	/**
	 * These two are stage identifiers, not application identifiers, so they should not be matched
	 * against application ids.
	 */
	public static final String		CSHNET_QUIOSKE_LISTA_SALAS_DOCENTE_STAGE_ID 			= "listasalasdocente";
	public static final String		CSHNET_QUIOSKE_LISTA_SALAS_FUNCIONARIO_STAGE_ID 		= "listasalasfuncionario";
	public static final String		CSSNET_APPLICATION_ID 			= "cssnet";
	public static final String		CVPNET_APPLICATION_ID 			= "cvpnet";
	public static final String		CXANET_APPLICATION_ID 			= "cxanet";
	public static final String		DOCUMENTOSNET_APPLICATION_ID 	= "documentosnet";
	public static final String		EXPORTACAO_SOCRATES_ERASMUS_NET_APPLICATION_ID 	= "exportacaosocrateserasmus";
	public static final String     	FUC_APPLICATION_ID				= "fuc";
	public static final String		GESDOCIS_APPLICATION_ID			= "gesdocis";
	/**
	 * This is a service identifier, not an application one, although it sits in the same list.
	 */
	public static final String		GESTAO_CURRICULUM_SERVICE_ID	= "configcurriculumdocservice";
	public static final String		INQUERITOS_IS_APPLICATION_ID	= "inqueritosis";
	public static final String		LNDNET_APPLICATION_ID			= "lndnet";
	public static final String		MESSAGING_ADMIN_APPLICATION_ID	= "messaging";
	public static final String		MOODLEIS_APPLICATION_ID			= "moodleis";
	public static final String		NAVBAR_APPLICATION_ID			= "navigationbar";
	public static final String		NETPA_APPLICARION_ID			= "netpa";
	public static final String		NOTICIASNET_APPLICATION_ID		= "noticiasnet";
	public static final String		POSTGRAD_APPLICATION_ID			= "postgrad";
	public static final String		PROJETOSNET_APPLICATION_ID		= "projetosnet";
	public static final String 		RACNET_APPLICATION_ID 			= "racnet";
	public static final String 		RAINET_APPLICATION_ID 			= "rainet";
	public static final String 		RAPNET_APPLICATION_ID 			= "rapnet";
	public static final String		REVISAO_NOTAS_APPLICATION_ID	= "revisaonotas";
	public static final String 		RTCNET_APPLICATION_ID 			= "rtcnet";
	public static final String 		RUCNET_APPLICATION_ID 			= "rucnet";
	public static final String 		RUONET_APPLICATION_ID 			= "ruonet";
	public static final String		SASNET_APPLICATION_ID 			= "sasnet";
	public static final String		SIANET_APPLICATION_ID 			= "sianet";
	public static final String		SIENET_APPLICATION_ID 			= "sienet";
	/**
	 * ALRATROService repeats "sigesnet" literally in its service definition, so the two must change
	 * together.
	 */
	public static final String      SIGESNET_APPLICATION_ID			= "sigesnet";
	public static final String      SIGESPDA_APPLICATION_ID			= "sigespdanet";
	/**
	 * The value, not the constant name, is what identifies the application, and here the two
	 * differ: the value begins with "siges".
	 */
	public static final String      ALRATRO_ADMIN_APPLICATION_ID		= "sigesadmin";
	public static final String      ALRATRO_EVENTS_APPLICATION_ID		= "sigesevents";
	public static final String		SMDNET_APPLICATION_ID 			= "smdnet";
	public static final String		SSOELEARNING_APPLICATION_ID 		= "ssoelearning";
	
	/**
	 * Session attribute used to mark the current user application access mode.
	 */
	public static String     		APP_MODE_SESSION_ID				= "appModeSessionId";
	
	
}

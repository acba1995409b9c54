/*
 * Sync outcomes, each with a Portuguese and an English message; SUCESSO has empty strings for
 * both.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.objects;

public enum CienciaVitaeSyncResult {

	SUCESSO("",""),
	SEM_ID_BEAN("Registo do docente não possui o Ciência ID", "Teacher record does not have the Ciência ID"),
	PERSON_NOT_FOUND("O Ciência ID do docente não foi encontrado nos serviços do CIÊNCIAVITAE", "The teacher Ciência ID was not found in the CIÊNCIAVITAE services");
	
	private final String ptMsg;
	private final String enMsg;
	
	private CienciaVitaeSyncResult(String ptMsg, String enMsg){
		this.ptMsg = ptMsg;
		this.enMsg = enMsg;
	}
	
	/**
	 * Only "pt" in any case gives Portuguese. Unlike the content type enums, a null or blank
	 * language gives English here.
	 */
	public String getMsg(String language) {
		if ("pt".equalsIgnoreCase(language))
			return ptMsg;
		else
			return enMsg;
	}
	
	
	
}

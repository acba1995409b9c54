/*
 * Pairs each content type with a Portuguese and an English label. Constants are resolved
 * case-insensitively by name, and a label is chosen by language code.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.objects;

import org.apache.commons.lang.StringUtils;

public enum CienciaVitaeContentType {
	
	DEGREES("Formação", "Degrees"),
	EMPLOYMENTS("Percurso profissional", "Employments"),
	SERVICES("Atividades", "Services"),
	DISTINCTIONS("Distinções", "Distinctions"),
	OUTPUTS("Produções", "Outputs"),
	IDENTIFYING_INFO("Identificação", "Identification");
	
	private final String ptTranslation;
	private final String enTranslation;
	
	private CienciaVitaeContentType(String ptTranslation, String enTranslation){
        this.ptTranslation = ptTranslation;
        this.enTranslation = enTranslation;
	}
	
	/**
	 * Matches the constant name ignoring case, so "degrees" gives DEGREES. Blank or unknown input
	 * returns null instead of throwing as valueOf would.
	 */
	public static CienciaVitaeContentType getContentTypeFromString(String value){
		if (StringUtils.isBlank(value)) {
			return null;
		}
		
		for (CienciaVitaeContentType item : CienciaVitaeContentType.values()) {
			if (item.name().equalsIgnoreCase(value)) {
				return item;
			}
		}
		
		return null;
	}
	
    public String getEnTranslation() {
        return enTranslation;
    }
    
    public String getPtTranslation() {
        return ptTranslation;
    }
	
	/**
	 * A blank code or "pt" in any case yields Portuguese. Any other code, e.g. "en" or "es", falls
	 * back to English.
	 */
	public String getTranslation(String languageCode){
		if (StringUtils.isBlank(languageCode) || languageCode.equalsIgnoreCase("pt")){
			return this.getPtTranslation();
		}else{
			return this.getEnTranslation();
		}
	}

}

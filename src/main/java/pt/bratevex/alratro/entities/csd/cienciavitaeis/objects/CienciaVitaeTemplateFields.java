/*
 * Template fields, each holding an HTML template filename and Portuguese and English labels.
 * getFilePath combines the filename with a content type to locate the template.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.objects;

import org.apache.commons.lang.StringUtils;

public enum CienciaVitaeTemplateFields {
	
	DESCRIPTION("description.html", "Descrição", "Description"),
	END_DATE("end_date.html", "Data de fim", "End date"),
	START_DATE("start_date.html", "Data de início", "Start date"),
	TITLE("title.html", "Título", "Title"),
	YEAR("year.html", "Ano", "Year");
	
	private final String filename;
	private final String ptTranslation;
	private final String enTranslation;
	
	private CienciaVitaeTemplateFields(String filename, String ptTranslation, String enTranslation){
		this.filename = filename;
        this.ptTranslation = ptTranslation;
        this.enTranslation = enTranslation;
	}
	
	/**
	 * Compares against toString(), which this enum does not override, so it matches the constant
	 * name ignoring case. Blank or unmatched input returns null.
	 */
	public static CienciaVitaeTemplateFields getContentTypeFromString(String value){
		if (StringUtils.isBlank(value)) {
			return null;
		}
		
		for (CienciaVitaeTemplateFields item : CienciaVitaeTemplateFields.values()) {
			if (item.toString().equalsIgnoreCase(value)) {
				return item;
			}
		}
		
		return null;
	}
	
    public String getEnTranslation() {
        return enTranslation;
    }
    
    /**
     * The folder is the content type's lowercased name. For example, TITLE with OUTPUTS gives
     * "templates/cienciavitaeis/outputs/title.html". A null content type throws
     * NullPointerException.
     */
    public String getFilePath(CienciaVitaeContentType cienciaVitaeContentType){
    	return "templates/cienciavitaeis/" + cienciaVitaeContentType.toString().toLowerCase() + "/" + this.getFilename();
    }
    
    public String getFilename() {
        return filename;
    }
    
    public String getPtTranslation() {
        return ptTranslation;
    }
	
	/**
	 * A blank code or "pt" gives Portuguese, anything else gives English, the same rule as
	 * CienciaVitaeContentType.
	 */
	public String getTranslation(String languageCode){
		if (StringUtils.isBlank(languageCode) || languageCode.equalsIgnoreCase("pt")){
			return this.getPtTranslation();
		}else{
			return this.getEnTranslation();
		}
	}

}

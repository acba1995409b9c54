/*
 * Base class for the Ciência Vitae stages, giving subclasses the injected context, message map and
 * template manager. Both builders turn enum constants into {name, translation} pairs in the
 * context's language. CienciaVitaeStageConsultaDados uses the content-type list to build its tree.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.stages;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.managers.ITemplateManager;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeContentType;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeTemplateFields;

public class CienciaVitaeStageAbstract {

	@Context
	protected IDIFContext context;
	
	@InjectMessages
	protected Map<String, String>	messages;
	
	@Inject
	protected ITemplateManager templateManager;
	
	
	/**
	 * Each entry is {enum name, translation}, one per CienciaVitaeTemplateFields constant in
	 * declaration order.
	 */
	public List<String[]> getAvailableTemplates() {
		List<String[]>				values = new ArrayList<>();
		
		for(CienciaVitaeTemplateFields contentType : CienciaVitaeTemplateFields.values()) {
			values.add( new String [] { contentType.name(), contentType.getTranslation(context.getLanguage()) } );
		}
		
		return values;
	}

	public List<String[]> getCienciaVitaContentTypes() {
		List<String[]>				values = new ArrayList<>();
		
		for(CienciaVitaeContentType contentType : CienciaVitaeContentType.values()) {
			// IDENTIFYING_INFO is left out, so the content-type tree never offers it;
			// ajaxDadosDistincoes also rejects it if it is sent anyway.
			if (contentType != CienciaVitaeContentType.IDENTIFYING_INFO) {
				values.add( new String [] { contentType.name(), contentType.getTranslation(context.getLanguage()) } );
			}
		}
		
		return values;
	}

}

package pt.bratevex.alratro.entities.stages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.utils.common.StringUtils;

/**
 * Stage used to search for postal codes.<br>
 * The filters for the query are applied in the {@link CodigoPostalPesquisa#getPostal()} method.
 *
 */
@StageDefinition(name="ALRATRO Postal Code Search", service="ALRATROModelService")
@View(target="alratro/codigopostal/CodigoPostalPesquisa.jsp")
public class CodigoPostalPesquisa {

	/**
	 * Postal code
	 */
	@Parameter(linkToForm="pesquisaPostal", scope=ParameterScope.SESSION)
	protected Long 				 codigoPostalPesquisa;

	/**
	 * The DIF context
	 */
	@Context
	protected IDIFContext		 context;

	/**
	 * Localidade 
	 */
	@Parameter(linkToForm="pesquisaPostal", scope=ParameterScope.SESSION)
	protected String 			 localidadePostalPesquisa;

	/**
	 * Sub-codigo postal 
	 */
	@Parameter(linkToForm="pesquisaPostal", scope=ParameterScope.SESSION)
	protected Long 			 subCodPostalPesquisa;

	/**
	 * Id of the tag that will contain the value of the selected sub-postal code   
	 */
	@Parameter(linkToForm="pesquisaPostal", scope=ParameterScope.SESSION)
	protected String			 subTagId;

	/**
	 * Id of the tag that will contain the value of the selected postal code   
	 */
	@Parameter(linkToForm="pesquisaPostal", scope=ParameterScope.SESSION)
	protected String			tagId;

	/**
	 * Object used to access the ALRATRO model
	 */
	@InjectALRATRO
	ISIGESInstance 		 alratro;

	/**
	 * Returns the public postal codes, filtered by code and sub-code when the search text has the form
	 * "code-subcode" or "code subcode".
	 *
	 * @return the postal codes grid response
	 */
	@OnAJAX("records")
	protected IJSONResponse getPostal() {

		// Grid columns. The nested "id.*" paths expose the two parts of the composite key.
		String[] fields = { 
				"id",								
				"id.codePostal",								
				"id.codeSubcod",								
				"descPostal"								
		};

		JSONResponseDataSetGrid<TablePostais> response = new JSONResponseDataSetGrid<TablePostais>(alratro.getALRATRO().getTablePostaisDataSet(), fields);
		String searchText = StringUtils.toStringOrNull(context.getRequest().getParameter("_searchByField"));
		
		if (StringUtils.isNotBlank(searchText)) {
			
			// Finds the first "digits, one dash or whitespace, digits" run anywhere in the text,
			// so "3000-123 Coimbra" gives code "3000" and sub-code "123". Text without such a run
			// gets no code filters.
			Pattern pattern = Pattern.compile("([0-9]+)[-\\s]([0-9]+)");
			Matcher matcher = pattern.matcher(searchText);
		
			if (matcher.find()) {
				
				String code = matcher.group(1);
				String subCode = matcher.group(2);
				
				response.addFilter(new Filter(TablePostais.FK().id().CODEPOSTAL(), FilterType.EQUALS, code));
				response.addFilter(new Filter(TablePostais.FK().id().CODESUBCOD(), FilterType.LIKE, subCode));
				
				// The search parameter is cleared only when it was split into code and sub-code.
				// Any other search text stays in the request unchanged.
				context.getRequest().addParameter("_searchByField", null);
				
			}
			
		}
		
		// Applied on every call, with or without search text, so only postal codes with
		// codePublico "S" are ever returned.
		response.addFilter(new Filter("codePublico".toString(), FilterType.EQUALS, "S"));
		
		return response;

	}

}

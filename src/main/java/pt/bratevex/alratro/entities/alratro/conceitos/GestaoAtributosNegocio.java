/*
 * Stage behind the business-attribute management page. It offers the calculation-type choices for
 * a form and serves the attribute grid over AJAX. The grid response is built over the
 * AtributoNegocio dataset, with two computed columns that turn the stored one-letter value-type
 * and calc-type codes into their UI labels. Sorting on those columns uses the underlying code
 * columns. Two form-linked parameters hold the auto-update flag and interval of the details form.
 */
package pt.bratevex.alratro.entities.alratro.conceitos;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.parameter.Rule;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.rules.ParameterRuleAction;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.alratro.AtributoNegocio;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Gestão Atributos de Negócio", service = "GestaoAtributosNegocioService")
@View(target = "alratro/conceitos/GestaoAtributosNegocio.jsp")
@Callback()
public class GestaoAtributosNegocio extends AbstractALRATROStage {

	/**
	 * The rule declares the interval parameter as dependent on this flag, with the DISABLE action
	 * bound to the value "1".
	 */
	@Parameter(linkToForm = "atributosDetailsForm", id = "atributosDetailsFormautoUpdate")
	@Rule(ruleId = "dependent", parameters = "atributosDetailsFormupdateInterval", value = "1", action = ParameterRuleAction.DISABLE)
	protected Boolean detailsFormAutoUpdate;
	@Parameter(linkToForm = "atributosDetailsForm", id = "atributosDetailsFormupdateInterval")
	protected Long detailsFormUpdateInterval;

	/**
	 * Builds one option per calc type, in enum declaration order, pairing the database code with
	 * its UI label, so the form works with the stored codes "E" and "P".
	 */
	public List<Option<String>> getAtributoCalcTypes() {
		List<Option<String>> options = new ArrayList<>();
		for (AtributoNegocioCalcType calcType : AtributoNegocioCalcType.values()) {
			options.add(new Option<String>(calcType.getDbrRepresentation(),
					calcType.getUiRepresentation()));
		}
		return options;
	}

	@OnAJAX("atributos")
	public JSONResponseDataSetGrid getAttributos() {

		JSONResponseDataSetGrid<AtributoNegocio> response = new JSONResponseDataSetGrid<AtributoNegocio>(
				AtributoNegocio.getDataSetInstance());
		response.addFields(AtributoNegocio.Fields.values());
		response.addMandatorySort(new Sort(SortMode.ASCENDING,
				"ormEntityId"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING,
				"nome"));

		// getOrderByField sends sorting to the raw valueType column, while getValue converts the
		// record's code to its label. A record with valueType "N" shows "Numérico"; an unknown or
		// null code shows an empty string because fromDBRepresentation returns null.
		response.addCalculatedField("valueType_ext",
				new AbstractCalcField() {

					@Override
					public String getOrderByField() {
						return "valueType";
					}

					@Override
					public String getValue(Object record, String calcFieldID)
							throws ConfigurationException {
						AtributoNegocioValueType valueType = AtributoNegocioValueType
								.fromDBRepresentation(((AtributoNegocio) record)
										.getValueType());
						return valueType == null ? "" : valueType
								.getUiRepresentation();
					}
				});

		// Same pattern for calcType, though the local variable is named valueType: "P" shows
		// "Código PL-SQL", and an unrecognised code shows an empty string.
		response.addCalculatedField("calcType_ext",
				new AbstractCalcField() {

					@Override
					public String getOrderByField() {
						return "calcType";
					}

					@Override
					public String getValue(Object record, String calcFieldID)
							throws ConfigurationException {
						AtributoNegocioCalcType valueType = AtributoNegocioCalcType
								.fromDBRepresentation(((AtributoNegocio) record)
										.getCalcType());
						return valueType == null ? "" : valueType
								.getUiRepresentation();
					}
				});

		// Turns on REST action handling for the grid, with the first and third flags set and the
		// second and fourth cleared.
		response.setHandleRESTActions(true, false, true, false);
		return response;
	}

}

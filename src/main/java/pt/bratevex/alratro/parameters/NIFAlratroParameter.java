package pt.bratevex.alratro.parameters;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList;
import pt.bratevex.dif.dem.objects.parameters.types.LongParameter;
import pt.bratevex.utils.common.StringUtils;

/**
 * Long parameter that also stores a NIFAlratro wrapper under its id in the request parameters.
 */
public class NIFAlratroParameter extends LongParameter {
	
	private static final List<String> supportedClasses = new ArrayList<String>() {
		{
			add(NIFAlratro.class.getCanonicalName());
		}
	};
	
	@Override
	protected String automaticConstraints() {
		return "nifsigesconstraint,numeric";
	}

	@Override
	public List<String> getSupportedClasses() {
		return supportedClasses;
	}
	
	/**
	 * The inherited parse runs first and its errors are returned unchanged. A blank value, or one
	 * that the inherited parse refused, stores a wrapper with a null nif.
	 */
	@Override
	public ParameterErrorList setValueFromString(String value, IStageInstance stageInstance, boolean initializationInProgress) {
		ParameterErrorList list = super.setValueFromString(value, stageInstance, initializationInProgress);

		if (stageInstance != null) {
			IDIFContext context = stageInstance.getContext();
			NIFAlratro nifAlratro = new NIFAlratro();
			if (StringUtils.isNotBlank(value) && !list.hasErrors()) {
				nifAlratro.setNif(Long.parseLong(value.trim()));
			}
			context.getRequest().getParameters().put(getId(), nifAlratro);
		}

		return list;
	}

}

/*
 * Declares a constraint for NIFAlratro values in which the string check accepts every input and
 * the object check rejects every input. getValidationResult only defers to the inherited result,
 * so which of the two checks applies is decided by the base class.
 */
package pt.bratevex.alratro.parameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint;
import pt.bratevex.dif.dem.objects.parameters.constraints.IInputDefinition;
import pt.bratevex.dif.dem.objects.parameters.constraints.ParameterConstraintResult;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Constraint for NIFAlratro values. It takes no configuration, adds no client-side check and
 * supplies no message values.
 */
public class NIFAlratroConstraint extends AbstractParameterConstraint {

	/**
	 * isSupportedClass compares canonical names, so only NIFAlratro itself matches; a subclass has
	 * a different canonical name.
	 */
	private static final List<String>			supportedClasses	= new ArrayList<String>() {

																		{
																			add(NIFAlratro.class.getCanonicalName());
																		}
																	};

	static IMessageManager															messageManager = null;

	public NIFAlratroConstraint() {
	}

	@Override
	public void configureConstraint(String configurationString) {

	}

	@Override
	protected Map<String, String> getErrorMessageValues(boolean parseValues) {
		return new HashMap<String, String>();
	}

	@Override
	public String getJavaScriptValidationCondition(IInputDefinition inputDefinition) {
		return null;
	}

	@Override
	public ParameterConstraintResult getValidationResult(Object value, IStageInstance stageInstance) throws ConfigurationException {
		return super.getValidationResult(value, stageInstance);
	}

	@Override
	public boolean isSupportedClass(Class<?> clazz) {
		return supportedClasses.contains(clazz.getCanonicalName());
	}

	@Override
	public boolean validateConstraint(Object value, IStageInstance stageInstance) {
		// Returns false for every object, null included.
		return false;
	}

	@Override
	public boolean validateConstraint(String value, IStageInstance stageInstance) {
		// Returns true for every string, including null and blank ones.
		boolean validate = true;
		return validate;
	}

}

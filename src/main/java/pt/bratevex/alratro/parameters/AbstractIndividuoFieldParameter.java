package pt.bratevex.alratro.parameters;

import java.util.LinkedHashSet;

import pt.bratevex.dif.codegen.templates.TemplateResources;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.inspection.exception.ResourceNotFoundException;

/**
 * Base for parameters whose value may also be set on the bean linked to the form, when that bean is an
 * {@link Individuo} or manages an 'individuo' relation.
 */
public abstract class AbstractIndividuoFieldParameter<T> extends AbstractParameter<T> {
	private String		_associatedParameterBeanIndividuoPath	= null;
	private Boolean		_hasAssociatedParameterBeanCache		= null;

	/**
	 * Calls hasAssociatedParameterBean first so the prefix is resolved; with no associated bean
	 * the prefix is always "".
	 */
	public String getAssociatedParameterBeanIndividuoPath() {
		if (hasAssociatedParameterBean()) {
			return _associatedParameterBeanIndividuoPath;
		}

		return "";
	}

	/**
	 * Resolved once per instance and cached together with the prefix. The prefix is "" when the
	 * form bean is Individuo itself and "individuo_" when it manages an "individuo" relation. A
	 * later change to the form's bean is not seen.
	 */
	public boolean hasAssociatedParameterBean() {
		if (_hasAssociatedParameterBeanCache == null) {
			Class<? extends IBeanAttributes> beanClass = TemplateResources.getBeanClassForForm(getParentID(), getFormLinked());

			if (beanClass != null) {
				if (beanClass == Individuo.class) {
					_hasAssociatedParameterBeanCache = true;
					_associatedParameterBeanIndividuoPath = "";
				} else {
					LinkedHashSet<String> relations = TemplateResources.getBeanManagedRelationsForForm(getParentID(), getFormLinked());

					if (relations != null && relations.contains("individuo")) {
						_hasAssociatedParameterBeanCache = true;
						_associatedParameterBeanIndividuoPath = "individuo_";
					} else {
						_hasAssociatedParameterBeanCache = false;
						_associatedParameterBeanIndividuoPath = "";
					}
				}
			} else {
				_hasAssociatedParameterBeanCache = false;
				_associatedParameterBeanIndividuoPath = "";
			}
		}

		return _hasAssociatedParameterBeanCache;
	}

	protected void setParameterValueAndLinkedFormBeanValue(IStageInstance stageInstance, String parameterID, String parameterValue) {
		try {
			/*
			 * Set the value on the parameter (and update its context too)
			 * Add request parameter too (needed when there is an associated parameter bean)
			 */
			stageInstance.getContext().getRequest().addParameter(parameterID, parameterValue);
			IParameter<?> parameter = stageInstance.getParameters().getStageParameters().getParameter(parameterID);

			if (parameter != null) {
				parameter.setValueFromString(parameterValue, stageInstance);
			}

			/*
			 * Verify if the parameter as an associated BeanParameter and apply the value to it too
			 */
			if (hasAssociatedParameterBean()) {
				IBeanAttributes bean = TemplateResources.getBeanObjectForForm(stageInstance, getFormLinked());

				if (bean != null) {
					// parameterID must start with the linked form id. Example: form "frm" and id
					// "frmindividuo_numberContribuinte" give the bean path
					// "individuo.numberContribuinte".
					String beanPath = parameterID.substring(getFormLinked().length()).replace("_", ".");
					bean.setNestedAttributeFromString(beanPath, parameterValue);
				}
			}
		} catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException | ResourceNotFoundException | ParameterException
				| ConfigurationException e) {
			// Wrapped unchecked so callers need no throws clause; nothing done before the failure
			// is undone.
			throw new RuntimeException(e);
		}

	}
}

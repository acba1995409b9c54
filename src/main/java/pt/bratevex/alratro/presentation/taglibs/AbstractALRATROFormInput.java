package pt.bratevex.alratro.presentation.taglibs;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.AbstractFormInput;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;

/**
 * Abstract Class to handle access to ALRATRO instances.
 *
 * @param <T> Defines the type of input definition (extending {@link AbstractInputDefinition}
 */
public abstract class AbstractALRATROFormInput<T extends AbstractInputDefinition> extends AbstractFormInput<T> {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -7953865534607235576L;

    /**
     * A ALRATRO instance.
     */
    private ISIGESInstance alratro = null;

    /**
     * Returns a {@link ISIGESInstance} to the taglib definitions.
     *
     * @return (ISIGESInstance) - The instance.
     * @throws ALRATROException Throws a {@link ALRATROException}
     */
    protected ISIGESInstance getALRATRO() throws ALRATROException {
        // The instance is looked up on first use and then cached for the life of this tag object,
        // so later calls return it without another registry lookup.
        if (null == this.alratro) {

            // The initializer comes from the IoC registry and builds the instance from the current
            // DIF session. If this call throws, the field stays null and the next call tries
            // again.
            this.alratro =
                    ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry()
                            .getImplementation(ISIGESInstanceInitializer.class))
                            .getALRATROInstance(getDIFSession());
        }
        return this.alratro;
    }

}

/*
 * Implements ISIGESInstanceInitializer by constructing a new ALRATROInstanceImpl with a null
 * argument on each call.
 */
package pt.bratevex.dif.dem.annotations.alratro;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;

public class ALRATROInstanceInitializerSingleInstanceImpl implements ISIGESInstanceInitializer {

    @Override
    public ISIGESInstance getALRATROInstance(IDIFSession session) {
        return new ALRATROInstanceImpl(null);
    }

}

/*
 * Supplies an ISIGESInstance for a session; the code generated for InjectALRATRO fields gets the
 * implementation through getIoCImplementation and calls this.
 */
package pt.bratevex.dif.dem.annotations.alratro;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;

public interface ISIGESInstanceInitializer {

    public ISIGESInstance getALRATROInstance(IDIFSession session) throws ALRATROException;

}

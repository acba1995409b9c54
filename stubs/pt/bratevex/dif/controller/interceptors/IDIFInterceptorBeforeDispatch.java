// Stand-in for the DIF framework: logic run before a request is dispatched to its stage (none is bound here).
package pt.bratevex.dif.controller.interceptors;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.controller.BusinessFlowException;
import pt.bratevex.dif.exception.controller.ControllerException;
import pt.bratevex.utils.config.ConfigurationException;

public interface IDIFInterceptorBeforeDispatch {

    void executeLogic(IDIFContext context) throws BusinessFlowException, ControllerException, ConfigurationException;
}

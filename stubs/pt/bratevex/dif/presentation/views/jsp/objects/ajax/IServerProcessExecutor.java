// Stand-in for the DIF framework: the work of a background server process.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.Map;

public interface IServerProcessExecutor {

    void execute(GenericServerProcessWorker worker, Map<String, Object> params, String language);
}

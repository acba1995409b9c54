// Stand-in for the DIF framework: looks up the registered services and stages by id.
package pt.bratevex.dif.dem.managers;

import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.interfaces.IService;
import pt.bratevex.dif.dem.interfaces.IStage;

public interface IDEMManager {

    IService getService(String serviceId);

    IStage getStage(String stageId);

    IApplication getApplication(String applicationId);
}

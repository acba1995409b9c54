// Stand-in for the DIF framework: answers service/stage look-ups from the entities the start registered.
package pt.bratevex.dif.dem.managers;

import pt.bratevex.dif.dem.DEMRegistry;
import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.interfaces.IService;
import pt.bratevex.dif.dem.interfaces.IStage;

public class DEMManagerImpl implements IDEMManager {

    public IService getService(String serviceId) {
        Class<?> c = serviceId == null ? null : DEMRegistry.getCurrent().getServices().get(serviceId.toLowerCase());
        if (c == null)
            return null;
        return new IService() {
            public String getId() { return c.getSimpleName(); }
            public Class<?> getServiceClass() { return c; }
            public IApplication getApplication() {
                ServiceDefinition definition = c.getAnnotation(ServiceDefinition.class);
                return definition == null ? null : DEMManagerImpl.this.getApplication(definition.application());
            }
        };
    }

    public IStage getStage(String stageId) {
        Class<?> c = stageId == null ? null : DEMRegistry.getCurrent().getStages().get(stageId.toLowerCase());
        if (c == null)
            return null;
        return new IStage() {
            public String getId() { return c.getSimpleName(); }
            public Class<?> getStageClass() { return c; }
            public IService getService() {
                StageDefinition definition = c.getAnnotation(StageDefinition.class);
                return definition == null ? null : DEMManagerImpl.this.getService(definition.service());
            }
        };
    }

    public IApplication getApplication(String applicationId) {
        Class<?> c = applicationId == null ? null : DEMRegistry.getCurrent().getApplications().get(applicationId.toLowerCase());
        if (c == null)
            return null;
        return new IApplication() {
            public String getId() { return applicationId; }
            public Class<?> getApplicationClass() { return c; }
        };
    }
}

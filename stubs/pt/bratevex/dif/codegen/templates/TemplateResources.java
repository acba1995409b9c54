// Stand-in for the DIF framework: what generated stage code calls: IoC lookups and injected users.
package pt.bratevex.dif.codegen.templates;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class TemplateResources {

    public Object getIoCImplementation(String className) throws ClassNotFoundException {
        return DIFIoCRegistry.getRegistry().getImplementation(Class.forName(className));
    }

    public Object getInjectedUser(String creatorID, IDIFContext context) {
        IInjectUserCreator creator = DIFIoCRegistry.getRegistry().getImplementation(IInjectUserCreator.class, creatorID);
        return creator == null ? null : creator.newUser(context);
    }
}

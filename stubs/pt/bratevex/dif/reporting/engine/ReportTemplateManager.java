// Stand-in for the DIF framework: registers report template contexts under their @ReportTemplateContextID.
package pt.bratevex.dif.reporting.engine;

import pt.bratevex.dif.reporting.engine.types.ReportTemplateContextID;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public class ReportTemplateManager {

    public static void addBind(Class<? extends AbstractFreeMarkerReportTemplateContext> context, IoCBinder binder) {
        binder.bind(AbstractFreeMarkerReportTemplateContext.class, context).withId(context.getAnnotation(ReportTemplateContextID.class).value());
    }
}

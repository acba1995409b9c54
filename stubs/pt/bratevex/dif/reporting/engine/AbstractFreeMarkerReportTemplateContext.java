// Stand-in for the DIF framework: base of a report template context: the business part of a report made from
// FreeMarker areas (default areas, SQL templates, context variables, business object, survey helper).
package pt.bratevex.dif.reporting.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstance;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplate;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplateArea;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplateAreaSql;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractFreeMarkerReportTemplateContext {

    /** The datasets of the report tables. */
    public static class DBService {

        public IDataSet<ReportTemplateArea> getReportTemplateAreaDataSet() {
            return ReportTemplateArea.getDataSetInstance();
        }

        public IDataSet<ReportTemplateAreaSql> getReportTemplateAreaSqlDataSet() {
            return ReportTemplateAreaSql.getDataSetInstance();
        }
    }

    private final DBService dbService = new DBService();

    protected DBService getDBService() {
        return dbService;
    }

    /** The actions offered on the report's areas (none by default). */
    public List<AreaBusinessAction> getAreaBusinessActions() {
        return new ArrayList<AreaBusinessAction>();
    }

    public abstract void addDefaultAreasToTemplate(ReportTemplate reportTemplate) throws DataSetException;

    public abstract Map<String, Object> getContextVarsForBusinessObject(IBeanAttributes businessObject);

    public abstract IBeanAttributes getReportInstanceAssociatedBusinessObjectByID(String businessKey);

    public abstract Map<String, String> getSQLTemplates();

    public abstract AbstractReportSurveyHelper getSurveyHelperInstance(IDIFContext context, ReportInstance reportInstance);

    public abstract String getTemplateURL() throws ConfigurationException;
}

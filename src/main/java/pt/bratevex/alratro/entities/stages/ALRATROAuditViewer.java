/*
 * Stage that lets administrators browse the database audit log. init sets a default date range,
 * and getLog turns the filterform parameters into filters on a grid over Operacoes. That grid
 * decodes the table and operation columns and gives each row a details link that calls
 * seeLogDetails with the operation id. getLogDetails then serves the DetOperacao rows for the
 * operId parameter. The application and operation-type select lists come from Parametros and from
 * the injected messages.
 */
package pt.bratevex.alratro.entities.stages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.security.AccessControl;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Decode;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.entities.stages.perfil.ALRATROTableDescCalc;
import pt.bratevex.alratro.model.data.alratro.DetOperacao;
import pt.bratevex.alratro.model.data.alratro.Operacoes;
import pt.bratevex.alratro.model.data.alratro.Parametros;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Visualizador do registo de auditoria das operações sobre a base de dados.
 */
@StageDefinition(id = "ALRATROAuditViewer", name = "Audit Log Viewer", service = "ALRATROService")
@View(target = "alratro/ALRATROAuditViewer.jsp")
@AccessControl(groups = "Administrators")
@Callback
public class ALRATROAuditViewer {

    @Context
    protected IDIFContext context;

    /**
     * Filter values bound from filterform; getLog skips the text filters when they are blank, but
     * skips filteruser and filteroperation only when they are null.
     */
    @Parameter(linkToForm = "filterform")
    protected String      filterApplication;

    @Parameter(linkToForm = "filterform")
    protected Date        filterDataFrom;

    @Parameter(linkToForm = "filterform")
    protected Date        filterDataUntil;

    @Parameter(linkToForm = "filterform")
    protected String      filterTable;

    @Parameter(linkToForm = "filterform")
    protected String      filterinstanceid;

    @Parameter(linkToForm = "filterform")
    protected String      filteroperation;

    @Parameter(linkToForm = "filterform")
    protected String      filteruser;

    /**
     * Injected stage messages, which supply the labels for the operation names, the "all" option
     * and the details link.
     */
    @InjectMessages
    protected Map<String, String>               messages;

    /**
     * Operation id used by getLogDetails; null or -1 means no operation is selected.
     */
    @Parameter
    protected Long        operId;

    /**
     * One option per Parametros row, sorted by programa, with programa used as both value and
     * label.
     */
    public List<Option<String>> getAplications() throws DataSetException {
        return Option.listToOptions(Parametros.getDataSetInstance().query().sortBy("programa",
                SortMode.ASCENDING).asList(), "programa", "programa");
    }

    @OnAJAX(value = "log")
    public IJSONResponse getLog() throws DataSetException {

        JSONResponseDataSetGrid<Operacoes> response = new JSONResponseDataSetGrid<Operacoes>(
                Operacoes.getDataSetInstance());

        response.addCalculatedField("tabelaCalc", new ALRATROTableDescCalc());
        // Decode replaces the raw operacao value with a localised label, using a map parsed from
        // the "INSERT=…,UPDATE=…,DELETE=…" string built from messages.
        response.addCalculatedField("operationCalc", new Decode("operacao",
                CollectionUtils.stringToKeyValueMap("INSERT=" + messages.get("insert") + ",UPDATE=" + messages.get("update") + ",DELETE=" + messages.get("delete"))));

        // Each row gets a single action link that runs the page's seeLogDetails script with the
        // row's operId.
        response.addCalculatedField("actions", new AbstractActionCalcField() {

            @Override
            protected List<String> getActions(Object record) throws ConfigurationException {
                Operacoes log = (Operacoes) record;

                List<String> actions = new ArrayList<String>();

                actions.add(TagLibUtils.getLink("javascript:seeLogDetails(" + log.getOperId() + ")", null, messages.get("details"), messages.get("details"), null, null));

                return actions;
            }
        });

        // Dates are cut to the day and given explicit times, so a range covers whole days:
        // from-day D and until-day E become BETWEEN "D 00:00:00" and "E 23:59:59".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // When only one bound is set, an open-ended comparison replaces BETWEEN.
        if ((filterDataFrom != null) && (filterDataUntil != null)) {
            response.addFilter(new Filter("dateOperacao", FilterType.BETWEEN, df.format(filterDataFrom) + " 00:00:00",
                    df.format(filterDataUntil) + " 23:59:59"));
        } else if (filterDataFrom != null) {
            response.addFilter(new Filter("dateOperacao", FilterType.GRATER_OR_EQUALS_THAN, df.format(filterDataFrom) + " 00:00:00"));
        } else if (filterDataUntil != null) {

            response.addFilter(new Filter("dateOperacao", FilterType.LESSER_OR_EQUALS_THAN, df.format(filterDataUntil) + " 23:59:59"));
        }

        // The user text can match any of the three username columns through an OR filter set; only
        // null skips it, so an empty string still adds the set.
        if (filteruser != null) {
            response.addFilterSet(ConditionOperator.OR).like("username", filteruser).like("usernameContext", filteruser).like("usernameWebContext", filteruser);
        }

        // The application, table and record-id filters are LIKE conditions, each added only when
        // its value is not blank.
        if (StringUtils.isNotBlank(filterApplication)) {
            response.addFilter(new Filter("programa", FilterType.LIKE, filterApplication));
        }

        if (StringUtils.isNotBlank(filterTable)) {
            response.addFilter(new Filter("tablename", FilterType.LIKE, filterTable));
        }

        if (StringUtils.isNotBlank(filterinstanceid)) {
            response.addFilter(new Filter("registerId", FilterType.LIKE, filterinstanceid));
        }

        // "A" is the "all" value offered by getOperationTypes and adds no filter; any other value
        // must equal operacao exactly.
        if ((filteroperation != null) && (!"A".equals(filteroperation))) {
            response.addFilter(new Filter("operacao", FilterType.EQUALS, filteroperation));
        }

        // Newest operations come first unless the grid asks for another order.
        response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateOperacao"));

        return response;
    }

    @OnAJAX(value = "logdetails")
    public IJSONResponse getLogDetails() {

        // Without a selected operation the method returns null, so the request gets no grid
        // response.
        if ((operId != null) && (operId != -1)) {
            JSONResponseDataSetGrid<DetOperacao> response = new JSONResponseDataSetGrid<DetOperacao>(
                    DetOperacao.getDataSetInstance());
            // Adds the operId and campo parts of the composite key to the field list explicitly.
            response.setFields(DetOperacao.Fields.values());
            response.addField(DetOperacao.FK().id().OPERID());
            response.addField(DetOperacao.FK().id().CAMPO());
            response.addFilter(new Filter(DetOperacao.FK().operacoes().OPERID(), FilterType.EQUALS, operId.toString()));
            return response;
        }

        return null;
    }

    /**
     * The option keys "A", INSERT, UPDATE and DELETE match the values getLog compares operacao
     * against; the labels come from messages.
     */
    public List<Option<String>> getOperationTypes() {

        return Option.mapToOptions(CollectionUtils.stringToKeyValueMap("A=" + messages.get("all") + ",INSERT=" + messages.get("insert") + ",UPDATE=" + messages.get("update") + ",DELETE=" + messages.get("delete")));
    }

    /**
     * On stage init, when neither date is set, the range defaults to the last seven days up to
     * now; if either date is already set, both stay as given.
     */
    @Init
    public void init() {
        if ((filterDataFrom == null) && (filterDataUntil == null)) {
            Calendar cal = Calendar.getInstance();
            // getLog uses only the date part, so the range effectively starts at midnight seven
            // days before today.
            cal.add(Calendar.DAY_OF_YEAR, -7);
            filterDataFrom = cal.getTime();
            filterDataUntil = new Date();
        }
    }
}

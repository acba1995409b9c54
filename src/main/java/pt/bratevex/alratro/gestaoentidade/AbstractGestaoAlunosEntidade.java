/*
 * Builds the AJAX grid of student history records linked to the entity whose code a subclass
 * returns from getCodeEntidad. The grid is restricted to that code, sorted by academic year newest
 * first, and has REST action handling switched on. On POST, the entity code and posse "E" are
 * written into the attribute map read from the request body before the response is returned. A
 * null entity code makes the handler return null and no grid is built.
 */
package pt.bratevex.alratro.gestaoentidade;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.alratro.model.data.cse.HistEntidades;

public abstract class AbstractGestaoAlunosEntidade {

    @Context
    protected IDIFContext context;

    /**
     * Bound to histEntidadesForm, with dateInicio and dateFim required on top of the bean's own
     * required fields.
     */
    @ParameterBean(linkToForm = "histEntidadesForm", additionalRequiredFields = {"dateInicio", "dateFim"})
    protected HistEntidades histEntidades;

    @InjectMessages
    protected Map<String,String> messages;

    /**
     * Entity whose records are listed; null disables the grid handler.
     */
    protected abstract Long getCodeEntidad();

    protected abstract boolean getIsBO();

    @OnAJAX("listaAlunosEntidadesAJAX")
    public IJSONResponse getListaAlunosEntidadesAJAX() {
        if(this.getCodeEntidad() != null){
            JSONResponseDataSetGrid<HistEntidades> response = new JSONResponseDataSetGrid<HistEntidades>(HistEntidades.getDataSetInstance());
            response.addFields(HistEntidades.Fields.values());

            // Student, course and academic year identifiers of the linked student history, plus
            // the student's name and tax number fields, so the grid can show who each record
            // belongs to.
            response.addField(HistEntidades.FK().histalun().id().path());
            response.addField(HistEntidades.FK().histalun().id().CODELECTIVO());
            response.addField(HistEntidades.FK().histalun().id().CODECURSO());
            response.addField(HistEntidades.FK().histalun().id().CODEALUNO());
            response.addField(HistEntidades.FK().tableEntidades().CODEENTIDAD(), JoinType.NORMAL);
            response.addField(HistEntidades.FK().histalun().alunos().individuo().NAMECOMPLETO());
            response.addField(HistEntidades.FK().histalun().alunos().individuo().NUMBERCONTRIBUINTE());
            response.addField(HistEntidades.FK().histalun().alunos().individuo().NIFVALIDO());

            // The client's values for these two keys are overwritten, so a new record always
            // carries the current entity code and posse "E".
            if (this.context.getRequest().getRestAction() == RESTAction.POST) {
                Map<String,String> params = response.getBeanAttributesFromJSONRequestBody(this.context);
                params.put(HistEntidades.FK().tableEntidades().CODEENTIDAD(), this.getCodeEntidad().toString());
                params.put("posse","E");
            }


            // The code is compared as a string, so code 42 keeps only rows whose CODEENTIDAD
            // equals "42".
            Filter filter = new Filter(HistEntidades.FK().tableEntidades().CODEENTIDAD(), FilterType.EQUALS, this.getCodeEntidad().toString());
            response.addFilter(filter);
            response.addDefaultSort(new Sort(SortMode.DESCENDING, HistEntidades.FK().histalun().id().CODELECTIVO()));
            // Pre-fills the entity code on new grid rows.
            response.addDefaultValueForNewRecords(HistEntidades.FK().tableEntidades().CODEENTIDAD(), this.getCodeEntidad());
            response.setHandleRESTActions(true,true, true,true);

            return response;
        }
        return null;
    }


}

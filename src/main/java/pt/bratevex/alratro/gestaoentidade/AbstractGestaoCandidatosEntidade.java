/*
 * Serves two AJAX grids for one entity, whose code and back-office flag come from subclass
 * methods. getCandidaturas lists applications filtered by the entity code, with only the first
 * REST action flag set. getListaCandidatosEntidadesAJAX lists candidate-to-entity links with all
 * REST flags set. Before returning, it rewrites the request body attributes of a POST. That second
 * grid is also built when the entity code is null, but only for a back-office POST, and then it
 * has no entity filter.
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
import pt.bratevex.alratro.model.data.css.CandEntidade;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.css.Candidatura;

public abstract class AbstractGestaoCandidatosEntidade {

    /**
     * Bound to candEntidadeForm, with dateInicio and dateFim required in addition to the bean's
     * own required fields.
     */
    @ParameterBean(linkToForm = "candEntidadeForm", additionalRequiredFields = {"dateInicio", "dateFim"})
    protected CandEntidade candEntidade;

    @Context
    protected IDIFContext context;

    @InjectMessages
    protected Map<String,String> messages;

    @OnAJAX("getCandidaturasEntidades")
    public IJSONResponse getCandidaturas(){
        if(this.getCodeEntidad() != null) {

            JSONResponseDataSetGrid<Candidatura> response = new JSONResponseDataSetGrid<Candidatura>(Candidatura.getDataSetInstance());
            response.setFields(Candidatura.Fields.values());
            response.addField(Candidatura.FK().tableLectivo().CODELECTIVO(), JoinType.NORMAL);
            // Left outer joins keep applications that have no workflow instance or course edition,
            // while the academic year join uses the normal join type.
            response.addField(Candidatura.FK().workflowInstance().ID(), JoinType.LEFT_OUTER_JOIN);

            response.addField(Candidatura.FK().cursoCandEdicao().ID(), JoinType.LEFT_OUTER_JOIN);
            response.addField(Candidatura.FK().cursoCandEdicao().NOME());

            response.addField(Candidatura.FK().cursoCandEdicao().cursoInstituic().cursoCand().CODECURSO(), JoinType.LEFT_OUTER_JOIN);
            response.addField(Candidatura.FK().cursoCandEdicao().cursoInstituic().cursoCand().NAMECURSO());

            Filter filter = new Filter(Candidatura.FK().tableEntidades().CODEENTIDAD(), FilterType.EQUALS, this.getCodeEntidad().toString());
            response.addFilter(filter);

            // Only the first of the four action flags is enabled for this grid.
            response.setHandleRESTActions(true, false, false, false, null);
            response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateCandidatura"));
            // Academic year and course code are exposed as pinned filters on the grid.
            response.addPinnedFilters(Candidatura.FK().tableLectivo().CODELECTIVO());
            response.addPinnedFilters(Candidatura.FK().cursoCandEdicao().cursoInstituic().cursoCand().CODECURSO());

            return response;

        }
        return null;
    }

    protected abstract Long getCodeEntidad();

    protected abstract boolean getIsBO();

    @OnAJAX("listaCandidatosEntidadesAJAX")
    public IJSONResponse getListaCandidatosEntidadesAJAX() {

        // Computed before the null check because a back-office insert is allowed without an entity
        // code.
        boolean isInsert = this.context.getRequest().getRestAction() == RESTAction.POST;

        // Example: code null, POST, back-office gives a grid; code null and a GET, or a
        // front-office POST, gives null.
        if(this.getCodeEntidad() != null || (isInsert && this.getIsBO())){

            JSONResponseDataSetGrid<CandEntidade> response = new JSONResponseDataSetGrid<CandEntidade>(CandEntidade.getDataSetInstance());
            response.addFields(CandEntidade.Fields.values());

            response.addField(CandEntidade.FK().candidatos().id().CODELECTIVO());
            response.addField(CandEntidade.FK().candidatos().id().CODECANDIDATO());
            response.addField(CandEntidade.FK().tableEntidades().CODEENTIDAD(), JoinType.NORMAL);
            response.addField(CandEntidade.FK().candidatos().individuo().NAMECOMPLETO());
            response.addField(CandEntidade.FK().candidatos().individuo().NUMBERCONTRIBUINTE());
            response.addField(CandEntidade.FK().candidatos().individuo().NIFVALIDO());
            // Without an entity code (the back-office insert case) no filter is added.
            if(this.getCodeEntidad() != null) {
                Filter filter = new Filter(CandEntidade.FK().tableEntidades().CODEENTIDAD(), FilterType.EQUALS, this.getCodeEntidad().toString());
                response.addFilter(filter);
            }
            response.addDefaultSort(new Sort(SortMode.DESCENDING, CandEntidade.FK().candidatos().id().CODELECTIVO()));

            response.setHandleRESTActions(true, true, true, true);

            // The body attributes are read for every action but only changed on POST.
            Map<String, String> params = response.getBeanAttributesFromJSONRequestBody(context);
            if (context.getRequest().getRestAction() == RESTAction.POST) {

                // The candidate code arrives as "<lectivo>:<candidato>"
                String codeCandidato = params.get(CandEntidade.FK().candidatos().id().CODECANDIDATO());
                // Example: "X:7" gives CODELECTIVO "X" and CODECANDIDATO "7". A value with no
                // colon leaves one element, so lst[1] throws; a missing value throws on split.
                String[] lst = codeCandidato.split(":");
                params.put(CandEntidade.FK().candidatos().id().CODELECTIVO(), lst[0]);
                params.put(CandEntidade.FK().candidatos().id().CODECANDIDATO(), lst[1]);
                CandidatosId id = new CandidatosId();
                id.setCodeLectivo(params.get(CandEntidade.FK().candidatos().id().CODELECTIVO()));
                // Long.valueOf throws NumberFormatException when the candidate part is not
                // numeric.
                id.setCodeCandidato(Long.valueOf(params.get(CandEntidade.FK().candidatos().id().CODECANDIDATO())));
                Candidatos.getInstance(id);

                // In the back-office insert without an entity code, the entity code sent by the
                // client is left as is.
                if (this.getCodeEntidad() != null) {
                    params.put(CandEntidade.FK().tableEntidades().CODEENTIDAD(), this.getCodeEntidad().toString());
                }
                params.put("posse", "E");
            }
            return response;
        }
        return null;
    }
}

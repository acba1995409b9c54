/*
 * Serves the AJAX grid of enrolments for the current academic year, reading each MatriculasSiaOpt
 * row together with its student, person, course, period and plan and branch data. Rows are
 * narrowed by the inherited course, period and institution selections and sorted by student name
 * by default. Two calculated columns add a student info cell and an edit link that opens the
 * EdicaoMatriculaInscricao stage with that enrolment's keys. When the request is a REST DELETE,
 * the same call also loads the enrolment by id and asks SIAFlow to remove it. The outcome of that
 * delete is attached to the grid response.
 */
package pt.bratevex.alratro.entities.sia.gestao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.restfull.RESTfullResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.rules.objects.flow.FlowActionResult;
import pt.bratevex.dif.rules.objects.flow.FlowActionResults;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.alratro.entities.calcfields.AbstractInfoAlunoCalcField;
import pt.bratevex.alratro.entities.calcfields.AlunoIdentifier;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.sia_optico.MatriculasSiaOpt;
import pt.bratevex.alratro.model.data.sia_optico.MatriculasSiaOptId;
import pt.bratevex.alratro.model.data.sia_optico.PreHistalun;
import pt.bratevex.alratro.model.rules.sia.SIAFlow;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * The service attribute names the GestaoMatriculasInscricoesService class, whose annotations set
 * who may reach this stage.
 */
@StageDefinition(name = "Gestão Matriculas/Inscricoes", service = "GestaoMatriculasInscricoesService")
@View(target = "sia/gestao/GestaoMatriculasInscricoes.jsp")
@Callback
public class GestaoMatriculasInscricoes extends AbstractALRATROStage {

    /**
     * Localised messages injected by the framework; the edit link reads the "editar" key for both
     * its text and its title.
     */
    @InjectMessages
    protected Map<String, String> messages;

    /**
     * Injected request context; it supplies the session for the info column, the institution
     * filter, and the REST action and id parameter for deletes.
     */
    @Context
    protected IDIFContext         context;

    /**
     * Each AJAX call rebuilds the whole grid definition, so fields, filters and delete handling
     * are worked out again on every request.
     */
    @OnAJAX("gestaoMatriculasInscricoes")
    public IJSONResponse getGestaoMatriculasInscricoes() throws Exception {

        JSONResponseDataSetGrid<MatriculasSiaOpt> response = new JSONResponseDataSetGrid<MatriculasSiaOpt>(MatriculasSiaOpt.getDataSetInstance());

        // These six student columns are set first through foreign-key paths: code, name, financial
        // situation, email, course code and course name.
        response.setFields(new String[] { MatriculasSiaOpt.FK().preHistalun().alunos().id().CODEALUNO(),
                MatriculasSiaOpt.FK().preHistalun().alunos().individuo().NOME(),
                MatriculasSiaOpt.FK().preHistalun().alunos().tableSitaluByCdSituaFin().DESCSITALU(),
                MatriculasSiaOpt.FK().preHistalun().alunos().individuo().EMAIL(),
                MatriculasSiaOpt.FK().preHistalun().alunos().id().CODECURSO(),
                MatriculasSiaOpt.FK().preHistalun().alunos().cursos().NAMECURSO() });

        // The enrolment's own fields and its composite id fields are added so the client gets
        // every key needed to identify a row.
        response.addFields(MatriculasSiaOpt.Fields.values());

        response.addFields(MatriculasSiaOpt.FK().id().path(), MatriculasSiaOptId.Fields.values());

        response.addField(MatriculasSiaOpt.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO());

        response.addField(MatriculasSiaOpt.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());

        // Pre-history fields, period code and description, and plan and branch codes and names are
        // added as extra read-only columns.
        response.addFields(MatriculasSiaOpt.FK().preHistalun(), PreHistalun.Fields.values());

        response.addField(MatriculasSiaOpt.FK().preHistalun().ramos().planos().id().CODEPLANO());

        response.addField(MatriculasSiaOpt.FK().preHistalun().ramos().planos().NAMEPLANO());

        response.addField(MatriculasSiaOpt.FK().preHistalun().ramos().id().CODERAMO());

        response.addField(MatriculasSiaOpt.FK().preHistalun().ramos().NAMERAMO());

        response.addCalculatedField("infoAlunoCalc", new AbstractInfoAlunoCalcField(context.getSession()) {

            @Override
            public AlunoIdentifier getAlunoData(Object o) throws DataSetException {
                MatriculasSiaOpt matriculasSiaOpt = ((MatriculasSiaOpt) o);

                // The identifier is built from the linked student, and the name is copied from the
                // person record that is joined below.
                AlunoIdentifier identifier = new AlunoIdentifier(matriculasSiaOpt.getPreHistalun().getAlunos());
                identifier.setNome(matriculasSiaOpt.getPreHistalun().getAlunos().getIndividuo().getNome());

                return identifier;
            }

            @Override
            public String getOrderByField() {
                // The info column has no stored value, so sorting on it falls back to the student
                // name.
                return MatriculasSiaOpt.FK().preHistalun().alunos().individuo().NOME();
            }
        });

        response.addCalculatedField("actions", new AbstractActionCalcField() {

            @Override
            protected List<String> getActions(Object object) throws ConfigurationException {

                MatriculasSiaOpt matriculasSiaOpt = (MatriculasSiaOpt) object;

                List<String> actions = new ArrayList<String>();

                // The student id is read by attribute path and gives the course and student codes
                // used in the link.
                AlunosId alunosId = (AlunosId) matriculasSiaOpt.getAttribute(MatriculasSiaOpt.FK().preHistalun().alunos().id().path());

                // Example: enrolment number 7, year code 2, course 12, student 345 and duration
                // code 1 give the parameters
                // numberMatricula=7&forceNewGlobalCodeLetivo=2&globalAluno=12:345&globalperiodo=1.
                actions.add(TagLibUtils.getLink(
                        HttpUtils.getStageLinkWithParameters(
                                EdicaoMatriculaInscricao.class.getSimpleName(),
                                "numberMatricula=" + matriculasSiaOpt.getId().getNumberMatricula()
                                        + "&forceNewGlobalCodeLetivo="
                                        + matriculasSiaOpt.getId().getCodeLectivo() + "&globalAluno="
                                        + alunosId.getCodeCurso() + ":"
                                        + alunosId.getCodeAluno() + "&globalperiodo="
                                        + matriculasSiaOpt.getTablePeriodolectivoId().getCodeDuracao()), null,
                        GestaoMatriculasInscricoes.this.messages.get("editar"),
                        GestaoMatriculasInscricoes.this.messages.get("editar"), null, null));

                return actions;
            }

            @Override
            public int getTotalVisibleActions(Object object) {

                return 2;
            }
        });

        response.setHandleRESTActions(true, true, true, true);

        // Normal joins on person and course are needed because the columns, sort and institution
        // filter all read from those tables.
        response.addJoin(MatriculasSiaOpt.FK().preHistalun().alunos().individuo(), JoinType.NORMAL);

        response.addJoin(MatriculasSiaOpt.FK().preHistalun().alunos().cursos(), JoinType.NORMAL);

        // This academic-year filter is always applied, so only enrolments of the current year are
        // returned.
        response.addFilter(new Filter(MatriculasSiaOpt.FK().id().CODELECTIVO(), FilterType.EQUALS,
                getCurrentCodeAnoLetivo()));

        // A null or -1 course leaves all courses shown; for example, 12L adds the filter CODECURSO
        // equals "12".
        if (globalCurso != null && !globalCurso.equals(-1L)) {
            response.addFilter(new Filter(MatriculasSiaOpt.FK().preHistalun().alunos().id().CODECURSO(), FilterType.EQUALS,
                    globalCurso.toString()));
        }

        // A blank or "-1" period skips this filter; any other value must match the period code
        // exactly.
        if (StringUtils.isNotBlank(globalPeriodo) && !"-1".equalsIgnoreCase(globalPeriodo)) {
            response.addFilter(new Filter(MatriculasSiaOpt.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO(), FilterType.EQUALS,
                    globalPeriodo));
        }

        // The inherited helper applies the institution restriction, matched on the course's
        // institution code.
        applyInstituicFilter(context, response, MatriculasSiaOpt.FK().preHistalun().alunos().cursos().tableInstituic().CODEINSTITUIC());

        response.addDefaultSort(new Sort(SortMode.ASCENDING, MatriculasSiaOpt.FK().preHistalun().alunos().individuo().NOME()));

        // ------------------------ REST Actions ------------------------

        response.setHandleRESTActions(false, false, false, true);

        // Delete handling runs inside the grid call, so the response carries both the data and the
        // result of the action.
        if (context.getRequest().getRestAction() == RESTAction.DELETE) {

            // The row key comes from the "id" request parameter and is used as-is to look up the
            // dataset.
            String id = pt.bratevex.utils.common.StringUtils.toStringOrNull(context.getRequest().getParameter("id"));

            MatriculasSiaOpt matriculasSiaOpt = (MatriculasSiaOpt) MatriculasSiaOpt.getDataSetInstance().get(id);

            // Removal is handed to SIAFlow with the year code and enrolment number, plus the
            // course and student codes from the pre-history id.
            FlowActionResult<Boolean> result = SIAFlow.getInstance(alratro).eliminarMatricula(
                    matriculasSiaOpt.getId().getCodeLectivo(), matriculasSiaOpt.getId().getNumberMatricula(),
                    matriculasSiaOpt.getPreHistalunId().getCodeCurso(), matriculasSiaOpt.getPreHistalunId().getCodeAluno());

            // The response starts as a failure, so a result that is not SUCCESS and has no
            // exception is reported back as false.
            RESTfullResponse restFullResponse = new RESTfullResponse(false, null);

            if (FlowActionResults.SUCCESS.equals(result.getResult())) {
                restFullResponse = new RESTfullResponse(true, null);
            } else if (result.getException() != null) {
                // A failure that carries an exception is rethrown to the caller instead of being
                // returned as a false response.
                throw result.getException();
            }

            response.setActionResponse(restFullResponse);
        }

        return response;
    }
}

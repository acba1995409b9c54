/*
 * Backs the pages where a student's curricular and extracurricular activities are listed and
 * edited. Subclasses decide which student is shown through getAluno, and every grid and header
 * value here is computed from that student's course and student codes. The curricular grid also
 * serves PUT requests: it can update a record's description and, on request, swap its order
 * position with the neighbouring record inside a transaction. A configuration flag for free text
 * decides which form parameters are required, which options are offered and which one is
 * preselected. User preferences are loaded once per instance and then reused for the role checks.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.parameter.CustomParameters;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.parameters.IEditableParameter;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.IParameters;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.restfull.RESTfullResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.entities.csenet.atividadescurriculares.calcfields.OrdenarAtividadeCurricularCalc;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.ActCurrAlu;
import pt.bratevex.alratro.model.data.cse.ActExtraAlu;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.model.storedprocs.cse.CSEStoredProcedures;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Form and grid parameters are injected into the fields by the framework; the getters read them
 * and rebuild the grid queries on each call.
 */
public abstract class AbstractAtividadesExtraCurriculares {

    @Parameter
    protected String                   activePanel;

    @Parameter(linkToForm = "adicionarAtividadesCurricularesForm")
    protected String                   atividadeCurricularId;

    @Parameter(linkToForm = "adicionarAtividadesExtraCurricularesForm")
    protected String                   atividadeExtraCurricularId;

    @ParameterBean(linkToForm = "atividadesCurricularesForm")
    protected ActCurrAlu               atividadesCurriculares;

    @ParameterBean(linkToForm = "atividadesExtraCurricularesForm")
    protected ActExtraAlu              atividadesExtraCurricularesForm;

    @Context
    protected IDIFContext              context;

    /**
     * The date parameters are rejected by the framework unless they are exactly two digits, a
     * hyphen and four digits, with nothing before or after.
     */
    @Parameter(linkToForm = "adicionarAtividadesExtraCurricularesForm", regexp = "^\\d{2}-\\d{4}$")
    protected String                   dateFim;

    @Parameter(linkToForm = "adicionarAtividadesExtraCurricularesForm", regexp = "^\\d{2}-\\d{4}$")
    protected String                   dateInicio;

    @InjectParameterErrors
    protected ParameterErrors          error;

    @InjectMessages
    protected Map<String, String>      messages;

    @InjectParameterErrors
    protected ParameterErrors          parameterErrors;

    @InjectALRATRO
    protected ISIGESInstance           alratro;

    /**
     * Cache for getUserPreferences; it stays null until that getter first runs.
     */
    protected NetpaPreferences         userPreferences;

    /**
     * When free text is not allowed, both activity id parameters become required, so the user has
     * to pick an existing activity. When it is allowed they keep their declared settings. The
     * casts assume the stage parameters are editable.
     */
    @CustomParameters
    protected void customizeParameters(IParameters parameters) throws Exception {
        if (!getPermiteTextoLivre()) {
            IParameter<?> parAtividadeCurricular = parameters.getStageParameters().getParameter("atividadeCurricularId");
            ((IEditableParameter) parAtividadeCurricular).setRequired(true);
            IParameter<?> parAtividadeExtracurricular = parameters.getStageParameters().getParameter("atividadeExtraCurricularId");
            ((IEditableParameter) parAtividadeExtracurricular).setRequired(true);
        }
    }

    public String getActivePanel() {
        return activePanel;
    }

    /**
     * Builds the curricular activity grid for the current student, filtered on both course and
     * student code and sorted by codeOrdem ascending. The LEFT OUTER join keeps student records
     * that have no matching activity table row. All REST actions are enabled on the grid.
     */
    public JSONResponseDataSetGrid<ActCurrAlu> getActividadesCurriculares() throws NetpaUserPreferencesException, DataSetException, ConfigurationException, ALRATROException {
        JSONResponseDataSetGrid<ActCurrAlu> response = new JSONResponseDataSetGrid<ActCurrAlu>(ActCurrAlu.getDataSetInstance());
        response.addFields(ActCurrAlu.Fields.values());
        response.addJoin(ActCurrAlu.FK().tableActCurr(), JoinType.LEFT_OUTER_JOIN);
        response.addFilter(new Filter(ActCurrAlu.FK().alunos().id().CODEALUNO(), FilterType.EQUALS, getAluno().getId().getCodeAluno().toString()));
        response.addFilter(new Filter(ActCurrAlu.FK().alunos().id().CODECURSO(), FilterType.EQUALS, getAluno().getId().getCodeCurso().toString()));
        response.setHandleRESTActions(true, true, true, true, null);
        response.addCalculatedField("ordenarAtividadeCurricularCalc", new OrdenarAtividadeCurricularCalc());
        response.sortBy("codeOrdem", SortMode.ASCENDING);

        // Only PUT requests run the edit and reordering logic below; any other request just gets
        // the configured grid.
        if (RESTAction.PUT.equals(context.getRequest().getRestAction())) {
            Query<ActCurrAlu> datasetQuery = response.getDataSet().query().addFilter(new Filter(ActCurrAlu.FK().alunos().id().CODEALUNO(), FilterType.EQUALS, getAluno().getId().getCodeAluno().toString()))
                    .addFilter(new Filter(ActCurrAlu.FK().alunos().id().CODECURSO(), FilterType.EQUALS, getAluno().getId().getCodeCurso().toString()));

            if (datasetQuery != null) {
                // 1. Obter a referência ao registo que se pretende mover na lista de atividades curriculares
                // 1.1 Obter os parâmetros do body da request
                Map<String, String> params = response.getBeanAttributesFromJSONRequestBody(context);

                // 1.2 Obter o registo a ser movido
                String id = params.get("id");
                // The record id arrives as course, student and level joined by colons, for example
                // "45:123:2". An id with fewer than three parts throws an array index exception,
                // and a missing id throws a null pointer exception.
                String[] actCurrAluId = id.split(":");
                String codeCurso = actCurrAluId[0];
                String codeAluno = actCurrAluId[1];
                String codeNivel = actCurrAluId[2];

                // Rejects ids that belong to a different course or student, so a request can only
                // edit the current student's records.
                if (!getAluno().getId().getCodeCurso().toString().equals(codeCurso) || !getAluno().getId().getCodeAluno().toString().equals(codeAluno)) {
                    throw new DataSetException("Não foi possível encontrar o registo da Atividade Curricular");
                }

                // Loads the single record matching the full composite key taken from the id.
                ActCurrAlu atividadeAOrdenar = (ActCurrAlu) ActCurrAlu.getDataSetInstance().query().equals(ActCurrAlu.FK().id().CODEALUNO(), codeAluno)
                        .addJoin(ActCurrAlu.FK().tableActCurr(), JoinType.LEFT_OUTER_JOIN).equals(ActCurrAlu.FK().id().CODECURSO(), codeCurso).equals(ActCurrAlu.FK().id().CODENIVEL(), codeNivel)
                        .singleValue();

                if (atividadeAOrdenar == null) {
                    throw new DataSetException("Não foi possível encontrar o registo da Atividade Curricular");
                }

                // Se o campo descrição foi alterado, então atualizar a descrição da atividade curricular
                if (StringUtils.isNotBlank(params.get("descActCurr"))) {
                    atividadeAOrdenar.setDescActCurr(params.get("descActCurr"));
                    atividadeAOrdenar = (ActCurrAlu) atividadeAOrdenar.getDataSet().update(atividadeAOrdenar);
                }

                // Raw request parameter carrying the move: "+1" moves the record up and "-1" moves
                // it down. Any other value leaves ordemPretendida at -1, so nothing is moved.
                Object accaoOrdenarAtividade = context.getRequest().getParameterRawValue("ordenar_atividade_curricular");

                if (accaoOrdenarAtividade != null) {

                    FilterType filtroOrdem = null;
                    SortMode sortOrdem = null;
                    Integer ordemPretendida = -1;
                    String acaoOrdenarAtividade = accaoOrdenarAtividade.toString();

                    // The lowest and highest codeOrdem values among the student's records in this
                    // course are taken from the first row of an ascending sort and of a descending
                    // sort. At least one row exists, since the record being moved was just found.
                    Integer ordemMinimaGeral = new Integer(((ActCurrAlu) ActCurrAlu.getDataSetInstance().query().equals(ActCurrAlu.FK().id().CODEALUNO(), codeAluno)
                            .equals(ActCurrAlu.FK().id().CODECURSO(), codeCurso).addJoin(ActCurrAlu.FK().tableActCurr(), JoinType.LEFT_OUTER_JOIN).sortBy("codeOrdem", SortMode.ASCENDING).singleValue())
                            .getAttributeAsString("CODEORDEM"));

                    Integer ordemMaximaGeral = new Integer(((ActCurrAlu) ActCurrAlu.getDataSetInstance().query().equals(ActCurrAlu.FK().id().CODEALUNO(), codeAluno)
                            .equals(ActCurrAlu.FK().id().CODECURSO(), codeCurso).addJoin(ActCurrAlu.FK().tableActCurr(), JoinType.LEFT_OUTER_JOIN).sortBy("codeOrdem", SortMode.DESCENDING).singleValue())
                            .getAttributeAsString("CODEORDEM"));

                    Integer ordemAtual = atividadeAOrdenar.getCodeOrdem().intValue();

                    // The first record cannot move up and the last cannot move down. In both cases
                    // the target stays at the -1 sentinel and the order is left untouched.
                    if (atividadeAOrdenar.getAttributeAsString("CODEORDEM").equals(ordemMinimaGeral.toString()) && acaoOrdenarAtividade.equals("+1")) {
                        ordemPretendida = -1;
                    } else if (atividadeAOrdenar.getAttributeAsString("CODEORDEM").equals(ordemMaximaGeral.toString()) && acaoOrdenarAtividade.equals("-1")) {
                        ordemPretendida = -1;
                    } else if (acaoOrdenarAtividade.equals("+1")) { // Subir na ordem
                        // Example: a record at position 3 moved up targets 2. The neighbour is
                        // searched with codeOrdem <= 2 in descending order, so the nearest lower
                        // position is found first.
                        ordemPretendida = ordemAtual - 1;
                        filtroOrdem = FilterType.LESSER_OR_EQUALS_THAN;
                        sortOrdem = SortMode.DESCENDING;
                    } else if (acaoOrdenarAtividade.equals("-1")) { // Descer na ordem
                        // Example: a record at position 3 moved down targets 4. The search uses
                        // codeOrdem >= 4 in ascending order, so the nearest higher position comes
                        // first.
                        ordemPretendida = ordemAtual + 1;
                        filtroOrdem = FilterType.GRATER_OR_EQUALS_THAN;
                        sortOrdem = SortMode.ASCENDING;
                    }

                    if (ordemPretendida != -1) {
                        // If a transaction is already active it is reused and left for its owner
                        // to commit or roll back. Only a transaction begun here is committed or
                        // rolled back here, which keeps the two updates of the swap together.
                        boolean wasInTransaction = alratro.getCSE().getActCurrAluDataSet().getSession().getTransaction() != null && alratro.getCSE().getActCurrAluDataSet().getSession().getTransaction().isActive();

                        if (!wasInTransaction) {
                            alratro.getCSE().getActCurrAluDataSet().getSession().beginTransaction();
                        }

                        try {
                        // 2. Obter a referência ao registo que está na posição pretendida
                        ActCurrAlu atividadeCurricularNaOrdemPretendida = (ActCurrAlu) datasetQuery.addFilter(new Filter("codeOrdem", filtroOrdem, ordemPretendida + "")).sortBy("codeOrdem", sortOrdem)
                                .singleValue();

                        // 3. Atualizar as ordens dos registos
                        if (atividadeCurricularNaOrdemPretendida != null) {
                            // Swaps the positions: the moved record takes the target value and the
                            // neighbour takes the moved record's old value. Example: 3 and 2
                            // become 2 and 3. When no neighbour is found, nothing is updated.
                            atividadeAOrdenar.setCodeOrdem(ordemPretendida.longValue());
                            response.getDataSet().update(atividadeAOrdenar);
                            atividadeCurricularNaOrdemPretendida.setCodeOrdem(ordemAtual.longValue());
                            response.getDataSet().update(atividadeCurricularNaOrdemPretendida);
                        }

                        if (!wasInTransaction) {
                            alratro.getCSE().getActCurrAluDataSet().getSession().getTransaction().commit();
                        }
                        } catch (DataSetException e) {
                            if (!wasInTransaction) {
                                alratro.getCSE().getActCurrAluDataSet().getSession().getTransaction().rollback();
                            }
                            throw e;
                        }
                    }

                }

                // Set a REST action response to replace the updated ActCurrAlu records
                response.setActionResponse(new RESTfullResponse(true, atividadeAOrdenar));
            }

        }

        return response;
    }

    /**
     * Extracurricular grid for the current student, with the activity code and description added
     * from the joined table. The default values make new records belong to this student and
     * course.
     */
    public JSONResponseDataSetGrid<ActExtraAlu> getActividadesExtraCurriculares() throws NetpaUserPreferencesException, DataSetException, ConfigurationException, ALRATROException {
        JSONResponseDataSetGrid<ActExtraAlu> response = new JSONResponseDataSetGrid<ActExtraAlu>(ActExtraAlu.getDataSetInstance());
        response.addFields(ActExtraAlu.Fields.values());
        response.addJoin(ActExtraAlu.FK().tableActivExtra(), JoinType.LEFT_OUTER_JOIN);
        response.addField(ActExtraAlu.FK().tableActivExtra().CODEACTEXTRA());
        response.addField(ActExtraAlu.FK().tableActivExtra().DESCACTEXTRA());
        response.addFilter(new Filter(ActExtraAlu.FK().alunos().id().CODEALUNO(), FilterType.EQUALS, getAluno().getId().getCodeAluno().toString()));
        response.addFilter(new Filter(ActExtraAlu.FK().alunos().id().CODECURSO(), FilterType.EQUALS, getAluno().getId().getCodeCurso().toString()));
        response.addDefaultValueForNewRecords(ActExtraAlu.FK().alunos().id().CODEALUNO(), getAluno().getId().getCodeAluno().toString());
        response.addDefaultValueForNewRecords(ActExtraAlu.FK().alunos().id().CODECURSO(), getAluno().getId().getCodeCurso().toString());
        response.setHandleRESTActions(true, true, true, true, null);
        return response;
    }

    /**
     * Every other method calls this, often several times in one call, to get the student whose
     * data is shown and changed.
     */
    public abstract Alunos getAluno() throws NetpaUserPreferencesException, ConfigurationException, ALRATROException, DataSetException;

    public Long getCodAluno() throws NetpaUserPreferencesException, ConfigurationException, ALRATROException, DataSetException {
        return getAluno().getId().getCodeAluno();
    }

    public Long getCodCurso() throws NetpaUserPreferencesException, ConfigurationException, ALRATROException, DataSetException {
        return getAluno().getId().getCodeCurso();
    }

    /**
     * Formats the student as a bracketed code followed by the full name, for example "[123] " plus
     * the name.
     */
    public String getNomeAluno() throws NetpaUserPreferencesException, ConfigurationException, ALRATROException, DataSetException {
        String info = null;
        info = "[" + getAluno().getId().getCodeAluno().toString() + "] ";

        return StringUtils.nvl(info, "") + getAluno().getIndividuo().getNameCompleto();
    }

    /**
     * The name comes from a stored procedure that reads the course's latest history. When the
     * session language is not "PT" (ignoring case), it is replaced by AlunoUser.getNomeCurso. The
     * result is prefixed with the course code, for example "[45] " plus the name.
     */
    public String getNomeCurso() throws SQLException, NetpaUserPreferencesException, ConfigurationException, ALRATROException, DataSetException {
        Alunos aluno = getAluno();
        String nomeCurso = CSEStoredProcedures.getNomeCursoUltimoHistorico(alratro.getSession(), aluno.getId().getCodeCurso(), aluno.getId().getCodeAluno());
        if (!"PT".equalsIgnoreCase(context.getSession().getLanguage())) {
            nomeCurso = AlunoUser.getNomeCurso(context.getSession(), alratro, aluno.getId().getCodeCurso());
        }
        return "[" + aluno.getId().getCodeCurso() + "] " + nomeCurso;
    }

    /**
     * Returns "-" when the student has no card number.
     */
    public String getNumCartao() throws NetpaUserPreferencesException, ConfigurationException, ALRATROException, DataSetException {
        Alunos aluno = getAluno();
        if (aluno.getNumberCartao() != null) {
            return aluno.getNumberCartao();
        }
        return "-";
    }

    /**
     * "S" (labelled with the "sim" message) is always offered; "N" (labelled "nao") is added only
     * when free text is allowed.
     */
    public List<Option<String>> getOpcoesAtividadeExistente() throws Exception {
        List<Option<String>> result = new ArrayList<Option<String>>();

        result.add(new Option<String>("S", messages.get("sim")));

        if (getPermiteTextoLivre()) {
            result.add(new Option<String>("N", messages.get("nao")));
        }

        return result;
    }

    @SuppressWarnings("unused")
    public Boolean getPermiteTextoLivre() throws Exception {
        // Reads the configuration on every call, nothing is cached, so customizeParameters and the
        // option list follow the current setting.
        return CSEConfiguration.getInstance().getPermiteTextoLivreAtividadesCurriculares();
    }

    /**
     * Loads the preferences from the context on the first call and reuses them afterwards.
     */
    public NetpaPreferences getUserPreferences() throws NetpaUserPreferencesException, ConfigurationException {
        if (userPreferences == null) {
            userPreferences = NetpaUserPreferences.getUserPreferences(context);
        }
        return userPreferences;
    }

    @SuppressWarnings("unused")
    public String getValorPorDefeitoAdicionarAtividade() throws Exception {
        if (CSEConfiguration.getInstance().getPermiteTextoLivreAtividadesCurriculares()) {
            return "N";
        } else {
            return "S";
        }

    }

    /**
     * Both role checks use the cached preferences from getUserPreferences.
     */
    public boolean isAluno() throws NetpaUserPreferencesException, ConfigurationException {
        return getUserPreferences().isAluno();
    }

    public boolean isFuncionario() throws NetpaUserPreferencesException, ConfigurationException {
        return getUserPreferences().isFuncionario();
    }
}

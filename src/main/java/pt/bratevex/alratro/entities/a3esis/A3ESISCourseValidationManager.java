/*
 * Checks a study plan's data before an A3ESIS export and runs both the check and the export as
 * background server processes. The two *ServerProcess methods put the plan id, localized messages
 * and an optional school year into a parameter map. They then hand GenericServerProcessWorker an
 * executor that copies a string-keyed result map into the worker's props. validacaoPlano runs
 * testesValidacao inside a transaction, and testesValidacao concatenates four checks (scientific
 * areas, course units, branches, teachers), each returning FAILED results with an HTML list of the
 * offending items. Mapping tables come from the IA3ESISHandler registered in DIFIoCRegistry, and
 * texts from this class's IMessageManager message list.
 */
package pt.bratevex.alratro.entities.a3esis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.model.utils.TransactionExecuter;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.GenericServerProcessWorker;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.IServerProcessExecutor;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.ServerProcessResult;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.csd.DocenteUc;
import pt.bratevex.alratro.model.data.csd.TableTipoUi;
import pt.bratevex.alratro.model.data.csd.UnidadeInvestigacao;
import pt.bratevex.alratro.model.data.cse.Disarea;
import pt.bratevex.alratro.model.data.cse.Disopcao;
import pt.bratevex.alratro.model.data.cse.Opcarea;
import pt.bratevex.alratro.model.data.cse.Planarea;
import pt.bratevex.alratro.model.data.cse.Plandisc;
import pt.bratevex.alratro.model.data.cse.PlandiscAtrib;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.TableAreas;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.alratro.model.data.csp.Categorias;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.csp.HabilitLiter;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Has only static members and no instance state, so each method gets what it needs from its
 * arguments, the IoC registry or fresh data-set queries.
 */
public class A3ESISCourseValidationManager {

    /**
     * Process id under which the export run is registered with GenericServerProcessWorker; it must
     * differ from the validation id so the two runs are kept apart.
     */
    public static String SERVER_PROCESS_EXPORTAR_PLANO = "serverProcessexportarPlanoRequest";

    /**
     * Process id for the validation run, passed to GenericServerProcessWorker.getInstance by
     * validarPlanoServerProcess.
     */
    public static String SERVER_PROCESS_VALIDAR_PLANO = "serverProcessvalidarPlanoRequest";

    /**
     * Looks up the IMessageManager on every call and returns this class's message list for one
     * language; all result texts are picked from this map by key, so a key missing from the list
     * yields the text "null" in the concatenated HTML.
     */
    private static Map<String, String> getMessages(String language) {

        return ((IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class)).getMessageList(A3ESISCourseValidationManager.class).getMessages(language);
    }

    /**
     * Starts validacaoPlano in a GenericServerProcessWorker and returns what
     * getResultAndCleanupAfterFinish yields; anoLetivo may be null or empty, in which case the
     * teacher checks use the current school year.
     */
    public static ServerProcessResult validarPlanoServerProcess(final String planoSelecionado, final IDIFContext context, String anoLetivo) throws Exception {

        // Everything the executor needs travels through this map and is read back by the same
        // string keys, so renaming a key here means renaming it inside execute too.
        final HashMap<String, Object> paramsForProcess = new HashMap<String, Object>();

        paramsForProcess.put("planoSelecionado", planoSelecionado);
        // Messages are resolved now, in the caller's language from the request context, and handed
        // to the worker rather than looked up inside execute.
        paramsForProcess.put("messages", getMessages(context.getLanguage()));
        paramsForProcess.put("anoLetivo", anoLetivo);

        return GenericServerProcessWorker.getInstance(new IServerProcessExecutor() {

            @Override
            public void execute(GenericServerProcessWorker worker, Map<String, Object> params, String language) {

                try {

                    // Unchecked casts from the parameter map; they hold only because the map was
                    // filled above with a String, a Map<String, String> and a String.
                    HashMap<String, String> validacaoPlanoResult = validacaoPlano((String) params.get("planoSelecionado"), (Map<String, String>) params.get("messages"), (String) params.get("anoLetivo"));

                    // The result keys (validacaoRegrasA3ES plus one of validationOK,
                    // validationError or validationWarning) become the worker's props, which is
                    // how the outcome reaches the client.
                    worker.getProps().putAll(validacaoPlanoResult);
                    worker.setProcessEnded();
                } catch (Exception e) {

                    // Any exception ends the process as failed with a message built by
                    // HibernateUtil in the context's language; the exception is printed but not
                    // rethrown, so the caller only sees the failed state.
                    worker.setActionDescription(HibernateUtil.getMessage(e, context.getLanguage()).getMessage());
                    worker.setProcessFailed();
                    e.printStackTrace();
                }
            }
        }, context.getSession(), SERVER_PROCESS_VALIDAR_PLANO, paramsForProcess, true).getResultAndCleanupAfterFinish();
    }

    /**
     * Fetches the handler from the IoC registry on each call; both the export and the mapping
     * tables used by the teacher and course-unit checks come from it.
     */
    public static IA3ESISHandler getA3ESISImplementation() {

        return (IA3ESISHandler) DIFIoCRegistry.getRegistry().getImplementation(IA3ESISHandler.class);
    }

    /**
     * Asks CSERules, built with a null context, for the current school year and returns its code;
     * callers use it as the fallback when no year is given.
     */
    public static String getAnoLetivoAtual() throws MissingContextException, RuleGroupException, DataSetException {

        return ((TableLectivo) CSERules.getInstance(null).getAnoLectivoActual().getResult()).getCodeLectivo();
    }

    /**
     * Starts the export of one plan in a background worker; unlike validation it takes no school
     * year, and the plan is checked for existence inside the worker before the handler runs.
     */
    public static ServerProcessResult exportarPlanoServerProcess(final String planoSelecionado, final IDIFContext context) throws Exception {

        final HashMap<String, Object> paramsForProcess = new HashMap<String, Object>();
        paramsForProcess.put("planoSelecionado", planoSelecionado);

        // Kept in a local because the worker setup call below also needs the aValidarPlano text,
        // besides passing the map to the executor.
        final Map<String, String> messages = getMessages(context.getLanguage());
        paramsForProcess.put("messages", messages);

        return GenericServerProcessWorker.getInstance(new IServerProcessExecutor() {

            @Override
            public void execute(GenericServerProcessWorker worker, Map<String, Object> params, String language) {

                try {

                    Map<String, String> messages = (Map<String, String>) params.get("messages");
                    // Reloads the plan by its id path inside the worker; this lookup uses the
                    // captured planoSelecionado, while the export call below reads the same value
                    // from params.
                    Planos plano = Planos.getDataSetInstance().query().equals(Planos.FK().id().path(), planoSelecionado).singleValue();

                    if (plano != null) {

                        // Sets the progress total to 100 before exporting; the handler is given
                        // the worker, so progress it reports is measured against this total.
                        worker.setTotal(100);

                        // The handler's returned map is merged into props just as the validation
                        // result is, so the client reads both processes the same way.
                        HashMap<String, String> exportacaoPlanoResult = getA3ESISImplementation().exportacaoPlano((String) params.get("planoSelecionado"), messages, worker);

                        worker.getProps().putAll(exportacaoPlanoResult);
                        worker.setProcessEnded();
                    } else {

                        // A missing plan fails the process with two message texts joined by an
                        // HTML line break, without calling the handler.
                        worker.setActionDescription(messages.get("exportError") + "<br/> " + messages.get("planoSemProcessoAssociado"));
                        worker.setProcessFailed();
                    }
                } catch (Exception e) {

                    // Same failure path as in validation: the message comes from HibernateUtil in
                    // the context's language and the exception is only printed.
                    worker.setActionDescription(HibernateUtil.getMessage(e, context.getLanguage()).getMessage());
                    worker.setProcessFailed();
                    e.printStackTrace();
                }
            }
        }, context.getSession(), SERVER_PROCESS_EXPORTAR_PLANO, paramsForProcess, true, Long.valueOf(15), Long.valueOf(100), messages.get("aValidarPlano")).getResultAndCleanupAfterFinish();
    }

    /**
     * Runs the four checks in a fixed order (areas, course units, branches, teachers) and appends
     * their results; validacaoPlano keeps this order when building its HTML list, and any
     * exception from a check propagates unchanged.
     */
    public static List<A3ESISValidationResult> testesValidacao(Planos plano, String anoLetivo) throws DataSetException, ConfigurationException, MissingContextException, RuleGroupException {

        List<A3ESISValidationResult> validationResults = new ArrayList<A3ESISValidationResult>();

        validationResults.addAll(testeValidacaoAreasCurso(plano));
        validationResults.addAll(testeValidacaoUCsCurso(plano));
        validationResults.addAll(testeValidacaoRamosCurso(plano));
        validationResults.addAll(testesValidacaoDocentes(plano, anoLetivo));

        return validationResults;
    }

    /**
     * Gathers every course unit of the plan, directly or through option groups, then every
     * DocenteUc row for those units in the school year, and for each teacher checks email, current
     * category, current qualification, research units and classes. Problems go into sets of
     * descriptions, and each non-empty set becomes one FAILED result.
     */
    private static List<A3ESISValidationResult> testesValidacaoDocentes(Planos plano, String anoLetivo) throws DataSetException, MissingContextException, RuleGroupException {

        List<A3ESISValidationResult> resultList = new ArrayList<A3ESISValidationResult>();

        Long codePlano = plano.getId().getCodePlano();
        Long codeCurso = plano.getId().getCodeCurso();
        // Texts come from the default configured language, not the caller's; the messages passed
        // to validacaoPlano only shape the header and wrapper texts there.
        Map<String, String> messages = getMessages(DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage());

        // Plan attribute rows of this course and plan; plandisc is an inner join, so rows without
        // it are dropped, while tableDiscip is a left outer join.
        List<PlandiscAtrib> ucsRamo = PlandiscAtrib.getDataSetInstance().query().addJoin(PlandiscAtrib.FK().plandisc(), JoinType.NORMAL).addJoin(PlandiscAtrib.FK().plandisc().tableDiscip(), JoinType.LEFT_OUTER_JOIN).equals(PlandiscAtrib.FK().id().CODECURSO(), codeCurso.toString()).equals(PlandiscAtrib.FK().id().CODEPLANO(), codePlano.toString()).asList();
        List<Disopcao> disopcoes = new ArrayList<Disopcao>();
        List<Long> allTableDiscipIds = new ArrayList<Long>();

        // Without attribute rows no option lookup is made and allTableDiscipIds stays empty, which
        // sends the teacher query to the fixed-code branch below.
        if (ucsRamo != null && !ucsRamo.isEmpty()) {

            // Option units of every group referenced by the attribute rows; the group codes are
            // read from the rows through the given path and passed to in() as one comma-separated
            // string.
            disopcoes = Disopcao.getDataSetInstance().query().addJoin(Disopcao.FK().tableDiscip(), JoinType.LEFT_OUTER_JOIN).in(Disopcao.FK().id().CODEGRUPO(), CollectionUtils.listToCommaSeparatedString(ucsRamo, PlandiscAtrib.FK().plandisc().tableGrupos().CODEGRUPO())).asList();

            // Direct unit ids and option unit ids are merged and deduplicated; for example units
            // 10 and 20 with options 20 and 30 give 10, 20, 30.
            List<Long> tableDiscipIdsFromUcsRamo = ucsRamo.stream().map(attrib -> attrib.getPlandisc().getTableDiscipId()).collect(Collectors.toList());
            List<Long> tableDiscipIdsFromDisOpcoes = disopcoes.stream().map(Disopcao::getTableDiscipId).collect(Collectors.toList());

            allTableDiscipIds.addAll(tableDiscipIdsFromUcsRamo);
            allTableDiscipIds.addAll(tableDiscipIdsFromDisOpcoes);
            allTableDiscipIds = allTableDiscipIds.stream().distinct().collect(Collectors.toList());
        }

        // Inner joins require each row to have a funcionario, an individuo and a discipline, while
        // the institution and school year are left outer joins. getAnoLetivoAtual is evaluated on
        // every call because it is a method argument, even when anoLetivo is set.
        Query<DocenteUc> docentesUCQuery = DocenteUc.getDataSetInstance().query().addJoin(DocenteUc.FK().funcionarios(), JoinType.NORMAL).addJoin(DocenteUc.FK().funcionarios().individuo(), JoinType.NORMAL).addJoin(DocenteUc.FK().funcionarios().tableInstituic(), JoinType.LEFT_OUTER_JOIN).addJoin(DocenteUc.FK().tableDiscip(), JoinType.NORMAL).addJoin(DocenteUc.FK().tableLectivo(), JoinType.LEFT_OUTER_JOIN).equals(DocenteUc.FK().tableLectivo().CODELECTIVO(), StringUtils.nvlAndEmptyValue(anoLetivo, getAnoLetivoAtual()));

        if (!allTableDiscipIds.isEmpty()) {

            // Limits the teacher rows to the gathered unit codes, passed to in() as a
            // comma-separated string.
            docentesUCQuery.in(DocenteUc.FK().tableDiscip().CODEDISCIP(), CollectionUtils.listToCommaSeparatedString(allTableDiscipIds));
        } else {

            // With no unit codes, the query is compared against one fixed code instead of being
            // left without any discipline filter.
            docentesUCQuery.equals(DocenteUc.FK().tableDiscip().CODEDISCIP(), "-1");
        }

        List<DocenteUc> docentesUC = docentesUCQuery.asList();

        // Reused as a scratch variable; each check creates a new result object, so the list never
        // holds the same object twice.
        A3ESISValidationResult error = null;
        // Sets key problems by description, so a teacher or mapping that appears in several
        // DocenteUc rows is reported only once.
        Set<String> docentesSemEmail = new HashSet<String>();
        Set<String> mapeamentosVinculosEmFalta = new HashSet<String>();
        Set<String> mapeamentosCategoriasEmFalta = new HashSet<String>();
        Set<String> mapeamentosTiposCursoEmFalta = new HashSet<String>();
        Set<String> mapeamentosUnidadesInvestigacaoEmFalta = new HashSet<String>();
        Set<String> mapeamentosTiposUnidadesInvestigacaoEmFalta = new HashSet<String>();
        Set<String> tiposUnidadesInvestigacaoEmFalta = new HashSet<String>();
        Set<String> descGrauEmFalta = new HashSet<String>();
        Set<String> anoObtencaoGrauEmFalta = new HashSet<String>();

        // Mapping tables from the handler, keyed by the string form of local codes; the five names
        // used below must match the keys the handler fills, or get() returns null and throws on
        // first use.
        HashMap<String, HashMap<String, Long>> mapeamentos = getA3ESISImplementation().getMapeamentosA3ESIS();
        HashMap<String, Long> mapeamentoVinculos = mapeamentos.get("MapVinculo");
        HashMap<String, Long> mapeamentoCategorias = mapeamentos.get("MapCategoria");
        HashMap<String, Long> mapeamentoTiposCurso = mapeamentos.get("MapTipoCurso");
        HashMap<String, Long> mapeamentoUnidadesInvestigacao = mapeamentos.get("MapUinvestigacao");
        HashMap<String, Long> mapeamentoTiposUnidadesInvestigacao = mapeamentos.get("MapTipoUi");

        // Class problems are gathered separately: one set for classes with no discipline, one for
        // classes with a discipline but no course.
        Set<String> turmasSemDiscip = new HashSet<String>();
        Set<String> turmasSemCurso = new HashSet<String>();

        // Runs once per DocenteUc row, so a teacher linked to several units repeats the lookups
        // below; the sets absorb the repeated names.
        for (DocenteUc docente : docentesUC) {

            Funcionarios funcionario = docente.getFuncionarios();
            Individuo individuo = funcionario.getIndividuo();
            String email = individuo.getEmailInst();
            String name = individuo.getNameCompleto();

            // Blank covers both a missing and an empty institutional email; the teacher is
            // reported by full name.
            if (StringUtils.isBlank(email)) {

                docentesSemEmail.add(name);
            }

            // Current category of the funcionario, marked by codeActual equal to "S"; when there
            // is none, the two category mapping checks are skipped.
            Categorias categoria = (Categorias) Categorias.getDataSetInstance().query().equals(Categorias.FK().funcionarios().CODEFUNCIONARIO(), funcionario.getCodeFuncionario().toString()).equals("codeActual", "S").singleValue();

            if (categoria != null) {

                // The vinculo map is keyed by the career code as a string, for example career code
                // 3 is looked up as "3"; a miss is reported by the career description.
                Long vinculoId = mapeamentoVinculos.get(String.valueOf(categoria.getTableCategoriaId().getCodeCarreira()));

                if (vinculoId == null) {

                    mapeamentosVinculosEmFalta.add(categoria.getTableCategoria().getTableCarreira().getDescCarreira());
                }

                // The category map uses the category id string from getIdAsString, and a miss is
                // reported by the category description.
                Long categoriaId = mapeamentoCategorias.get(categoria.getTableCategoriaId().getIdAsString());

                if (categoriaId == null) {

                    mapeamentosCategoriasEmFalta.add(categoria.getTableCategoria().getDescCategoria());
                }
            }

            // Current qualification with its scientific area, institution, qualification and grade
            // joined as left outer joins, so any of them can be null on the result.
            HabilitLiter habilitLiter = (HabilitLiter) HabilitLiter.getDataSetInstance().query().equals(HabilitLiter.FK().funcionarios().CODEFUNCIONARIO(), funcionario.getCodeFuncionario().toString()).equals("codeActual", "S").addJoin(HabilitLiter.FK().tableAreaCientifica(), JoinType.LEFT_OUTER_JOIN).addJoin(HabilitLiter.FK().tableInstProv(), JoinType.LEFT_OUTER_JOIN).addJoin(HabilitLiter.FK().tableHabilitacoes(), JoinType.LEFT_OUTER_JOIN).addJoin(HabilitLiter.FK().tableHabilitacoes().tableGrausCurso(), JoinType.LEFT_OUTER_JOIN).singleValue();

            // Without a current qualification, or with one not linked to a qualification table
            // row, none of the degree or date checks run for this teacher.
            if (habilitLiter != null && habilitLiter.getTableHabilitacoes() != null) {

                // A degree whose grade has no description is listed by its abbreviation, or by the
                // grade id when the abbreviation is null; only a described grade is checked
                // against the course-type map.
                if (habilitLiter.getTableHabilitacoes().getTableGrausCursoId() != null) {

                    if (habilitLiter.getTableHabilitacoes().getTableGrausCurso().getDescGrau() == null) {

                        descGrauEmFalta.add(StringUtils.nvl(habilitLiter.getTableHabilitacoes().getTableGrausCurso().getDescAbrevGrau(), habilitLiter.getTableHabilitacoes().getTableGrausCursoId().toString()));
                    } else {

                        // Course-type map key is the grade id as a string; a miss is reported by
                        // the grade description.
                        Long tipoCursoId = mapeamentoTiposCurso.get(String.valueOf(habilitLiter.getTableHabilitacoes().getTableGrausCursoId()));

                        if (tipoCursoId == null) {

                            mapeamentosTiposCursoEmFalta.add(habilitLiter.getTableHabilitacoes().getTableGrausCurso().getDescGrau());
                        }
                    }
                }

                // A missing obtention date is reported by the qualification description, whatever
                // the state of the grade.
                if (habilitLiter.getDateObtencao() == null) {

                    anoObtencaoGrauEmFalta.add(habilitLiter.getTableHabilitacoes().getDescHabilitacao());
                }
            }

            // All research units of the teacher; the type join is a left outer join, so a unit
            // without a type comes back with a null type.
            List<UnidadeInvestigacao> unidadeInvestigacao = UnidadeInvestigacao.getDataSetInstance().query().addJoin(UnidadeInvestigacao.FK().tableTipoUi(), JoinType.LEFT_OUTER_JOIN).equals(UnidadeInvestigacao.FK().funcionarios().CODEFUNCIONARIO(), funcionario.getCodeFuncionario().toString()).asList();

            for (UnidadeInvestigacao uInvestigacao : unidadeInvestigacao) {

                TableTipoUi tipo = uInvestigacao.getTableTipoUi();

                // Unit mapping is keyed by the unit id string, and a miss is reported by the unit
                // description.
                if (mapeamentoUnidadesInvestigacao.get(uInvestigacao.getTableUnidInvestigacaoId().toString()) == null) {

                    mapeamentosUnidadesInvestigacaoEmFalta.add(uInvestigacao.getTableUnidInvestigacao().getDescricao());
                }

                // A unit without a type is listed on its own, and its type mapping is then not
                // checked.
                if (tipo == null) {

                    tiposUnidadesInvestigacaoEmFalta.add(uInvestigacao.getTableUnidInvestigacao().getDescricao());
                } else {

                    if (mapeamentoTiposUnidadesInvestigacao.get(tipo.getCodeTipoUi().toString()) == null) {

                        mapeamentosTiposUnidadesInvestigacaoEmFalta.add(tipo.getDescTipoUi());
                    }
                }
            }

            // As for the teacher query above, a null or empty anoLetivo means the current year.
            List<DocTurma> docTurmas = DocTurma.getDataSetInstance().query().equals(DocTurma.FK().funcionarios().CODEFUNCIONARIO(), funcionario.getCodeFuncionario().toString()).equals(DocTurma.FK().id().CODELECTIVO(), StringUtils.nvlAndEmptyValue(anoLetivo, getAnoLetivoAtual())).addJoin(DocTurma.FK().turma(), JoinType.LEFT_OUTER_JOIN).addJoin(DocTurma.FK().turma().tableDiscip(), JoinType.LEFT_OUTER_JOIN).addJoin(DocTurma.FK().turma().cursos(), JoinType.LEFT_OUTER_JOIN).sortBy(DocTurma.FK().turma().tableDiscip().CODEDISCIP(), SortMode.DESCENDING).asList();

            // Checks each class of the teacher in the year; a class with no discipline is reported
            // by id only, so one missing both discipline and course appears only among the classes
            // without a discipline.
            for (DocTurma docTurma : docTurmas) {

                if (docTurma.getTurma().getTableDiscip() == null) {

                    turmasSemDiscip.add(docTurma.getTurma().getId().toString());
                } else if (docTurma.getTurma().getCursos() == null) {

                    Turma turma = docTurma.getTurma();

                    // Built as "description - class-duration", for example "Algebra - T1-S1"; the
                    // " - " before the class code is what the grouping below splits on, and since
                    // it uses the last occurrence a description containing " - " still groups
                    // correctly.
                    turmasSemCurso.add(turma.getTableDiscip().getDescDiscip() + " - " + turma.getId().getCodeTurma() + "-" + turma.getId().getCodeDuracao());
                }
            }
        }

        // Each non-empty set adds one FAILED result whose text is the message label followed by
        // the set rendered by setToSeparatedString with ";</ul><ul>" between items, inside an
        // opening "<ul>" and a closing ".</ul>"; set order is not defined.
        if (!docentesSemEmail.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("docentesSemEmail") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(docentesSemEmail, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        // The order of these blocks, not the order of collection, decides the order of the teacher
        // errors in the final message; categories come before vinculos here.
        if (!mapeamentosCategoriasEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("mapeamentosCategoriasEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(mapeamentosCategoriasEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!mapeamentosVinculosEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("mapeamentosVinculosEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(mapeamentosVinculosEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!mapeamentosTiposCursoEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("mapeamentosTiposCursoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(mapeamentosTiposCursoEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!mapeamentosUnidadesInvestigacaoEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("mapeamentosUnidadesInvestigacaoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(mapeamentosUnidadesInvestigacaoEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!mapeamentosTiposUnidadesInvestigacaoEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("mapeamentosTiposUnidadesInvestigacaoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(mapeamentosTiposUnidadesInvestigacaoEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!tiposUnidadesInvestigacaoEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("tiposUnidadesInvestigacaoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(tiposUnidadesInvestigacaoEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!turmasSemDiscip.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("turmasSemDiscipAssociada") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(turmasSemDiscip, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        // Sorted so that, within each course unit, classes appear in alphabetical order;
        // groupingBy keeps encounter order inside each list.
        if (!turmasSemCurso.isEmpty()) {

            List<String> sortedTurmas = new ArrayList<>(turmasSemCurso);
            Collections.sort(sortedTurmas);

            // Group the classes by course unit description (text before the last " - ")
            Map<String, List<String>> groupedTurmas = sortedTurmas.stream().collect(Collectors.groupingBy(turma -> turma.substring(0, turma.lastIndexOf(" - "))));

            // Each group renders as its unit name followed by an <li> list of class codes; the +3
            // skips the three characters of " - ", leaving "T1-S1".
            String errorMessage = groupedTurmas.entrySet().stream().map(entry -> entry.getKey() + ":<br/><ul><li>" + entry.getValue().stream().map(turma -> turma.substring(turma.lastIndexOf(" - ") + 3)).collect(Collectors.joining("</li><li>")) + "</li></ul>").collect(Collectors.joining(""));

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            // Wrapped like the other blocks, but the content here is already a set of per-unit
            // lists rather than a separated set.
            error.setErrorMessage((messages.get("turmasSemCurso") + ":<br/><ul>" + errorMessage + ".</ul>"));

            resultList.add(error);
        }

        // Degrees lacking a description, listed by abbreviation or grade id as collected above.
        if (!descGrauEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("descGrauEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descGrauEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        // Qualifications lacking an obtention date, listed by qualification description.
        if (!anoObtencaoGrauEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("anoObtencaoGrauEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(anoObtencaoGrauEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        return resultList;
    }

    /**
     * Runs testesValidacao inside executeTaskSameTransaction and turns the results into one HTML
     * message. The returned map always holds validacaoRegrasA3ES; a blank id or a plan that is not
     * found adds nothing else, so the caller gets no outcome key in that case.
     */
    public static HashMap<String, String> validacaoPlano(String planoId, final Map<String, String> messages, final String anoLetivo) throws Exception {

        return (HashMap<String, String>) ALRATROFactory.executeTaskSameTransaction(null, new TransactionExecuter<HashMap<String, String>>() {

            @Override
            public HashMap<String, String> executeLogic(IBeanAttributes... beans) throws Exception {

                // Result keys here are the contract with the client, which reads validationOK,
                // validationError or validationWarning from the worker props.
                HashMap<String, String> result = new HashMap<String, String>();

                List<A3ESISValidationResult> validationResults = new ArrayList<A3ESISValidationResult>();
                String errorMessage = "";
                String warningMessage = "";

                result.put("validacaoRegrasA3ES", messages.get("validacaoRegrasA3ES"));
                boolean hasErrors = false;
                boolean hasWarnings = false;

                // Blank covers null, empty and whitespace-only ids; no query is run for them.
                if (StringUtils.isNotBlank(planoId)) {

                    // Matches the plan by its full id path, the same way the export process looks
                    // it up.
                    Planos plano = (Planos) Planos.getDataSetInstance().query().equals(Planos.FK().id().path(), planoId).singleValue();

                    if (plano != null) {

                        // Exceptions from any check leave this method and the transaction wrapper,
                        // and end up in the worker's failure handler.
                        validationResults.addAll(testesValidacao(plano, anoLetivo));

                        // Both headers open a <ul> before the loop; "</ul>" is appended only to
                        // the one that is finally stored.
                        errorMessage = messages.get("existemErrosValidacao") + "<ul>";
                        warningMessage = messages.get("existemAvisosValidacao") + "<ul>";

                        for (A3ESISValidationResult validationResult : validationResults) {

                            // Only FAILED and WARNING results are rendered; any other execution
                            // result is ignored, and each rendered result becomes one <li> holding
                            // its already-built HTML.
                            if (validationResult.getExecutionResult().equals(A3ESISValidationResult.ExecutionResult.FAILED)) {

                                hasErrors = true;
                                errorMessage += "<li>" + validationResult.getErrorMessage() + "</li>";
                            } else if (validationResult.getExecutionResult().equals(A3ESISValidationResult.ExecutionResult.WARNING)) {

                                hasWarnings = true;
                                warningMessage += "<li>" + validationResult.getErrorMessage() + "</li>";
                            }
                        }

                        // Warnings take precedence: when at least one warning exists only
                        // validationWarning is stored, and validationError is stored only when
                        // there are errors and no warnings.
                        if (hasWarnings) {

                            result.put("validationWarning", warningMessage + "</ul>");
                        } else if (hasErrors) {

                            result.put("validationError", errorMessage + "</ul>");
                        } else {

                            // With no FAILED or WARNING results the plan is reported as valid
                            // through the cursoValido text.
                            result.put("validationOK", messages.get("cursoValido"));
                        }
                    }
                }

                return result;
            }

        });
    }

    /**
     * Compares the plan's own scientific areas with the areas of its course units and of its
     * option units. It reports no areas at all, abbreviations that are missing or too long,
     * missing credit values, and the case where the plan and its units share no area.
     */
    private static List<A3ESISValidationResult> testeValidacaoAreasCurso(Planos planos) throws DataSetException, ConfigurationException {

        List<A3ESISValidationResult> resultList = new ArrayList<A3ESISValidationResult>();
        Map<String, String> messages = getMessages(DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage());

        // Plan-level areas of this course and plan, joined to their area table; the ids feed both
        // the union and the intersection below.
        List<Planarea> planAreas = Planarea.getDataSetInstance().query().addJoin(Planarea.FK().tableAreas(), JoinType.NORMAL).equals(Planarea.FK().id().CODEPLANO(), planos.getId().getCodePlano().toString()).equals(Planarea.FK().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();
        List<Disarea> disareas = Disarea.getDataSetInstance().query().addJoin(Planarea.FK().tableAreas(), JoinType.NORMAL).equals(Disarea.FK().id().CODEPLANO(), planos.getId().getCodePlano().toString()).equals(Disarea.FK().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();

        // Ids are gathered into sets, so an area linked by several units counts once.
        Set<Long> planAreaFks = planAreas.stream().map(Planarea::getTableAreasId).collect(Collectors.toSet());
        Set<Long> disareaFks = disareas.stream().map(Disarea::getTableAreasId).collect(Collectors.toSet());
        Set<String> areasOpcSemECTS = new HashSet<>();

        // Attribute rows are read here only to collect the plan's option group codes for the next
        // query.
        List<PlandiscAtrib> ucsRamo = PlandiscAtrib.getDataSetInstance().query().addJoin(PlandiscAtrib.FK().plandisc(), JoinType.NORMAL).addJoin(PlandiscAtrib.FK().plandisc().tableDiscip(), JoinType.LEFT_OUTER_JOIN).addJoin(PlandiscAtrib.FK().plandisc().tableGrupos(), JoinType.LEFT_OUTER_JOIN).equals(PlandiscAtrib.FK().id().CODECURSO(), planos.getId().getCodeCurso().toString()).equals(PlandiscAtrib.FK().id().CODEPLANO(), planos.getId().getCodePlano().toString()).asList();
        List<Disopcao> disopcaoList = Disopcao.getDataSetInstance().query().addJoin(Disopcao.FK().tableDiscip(), JoinType.LEFT_OUTER_JOIN).in(Disopcao.FK().id().CODEGRUPO(), CollectionUtils.listToCommaSeparatedString(ucsRamo, PlandiscAtrib.FK().plandisc().tableGrupos().CODEGRUPO())).asList();

        for (Disopcao disopcao : disopcaoList) {

            // One query per option unit, for its area links by group and discipline code; each
            // link without a credit value is recorded as "area (group)".
            List<Opcarea> opcareas = Opcarea.getDataSetInstance().query().addJoin(Opcarea.FK().tableAreas(), JoinType.NORMAL).addJoin(Opcarea.FK().tableGrupos(), JoinType.NORMAL).equals(Opcarea.FK().id().CODEGRUPO(), disopcao.getId().getCodeGrupo().toString()).equals(Opcarea.FK().id().CODEDISCIP(), disopcao.getId().getCodeDiscip().toString()).asList();

            for (Opcarea area : opcareas) {

                if (area.getNumberCreEur() == null) {

                    areasOpcSemECTS.add(area.getTableAreas().getDescArea() + " (" + area.getTableGrupos().getDescGrupo() + ")");
                }
            }
        }

        // The union covers every area used by the plan or its units, while the intersection keeps
        // only those used by both; for example plan areas 1 and 2 with unit areas 2 and 3 give
        // union 1, 2, 3 and intersection 2.
        Set<Long> unionFks = new HashSet<>(planAreaFks);
        unionFks.addAll(disareaFks);

        Set<Long> areasEmComumPlanoUCs = new HashSet<>(planAreaFks);
        areasEmComumPlanoUCs.retainAll(disareaFks);

        A3ESISValidationResult error = null;

        // With no plan areas and no unit areas only the single ter1AreaCientifica error is
        // returned; the option-area credit findings gathered above are reported only in the other
        // branch.
        if (planAreas.isEmpty() && disareas.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("ter1AreaCientifica"));
            resultList.add(error);
        } else {

            Set<String> areasSiglaErro = new HashSet<>();
            Set<String> areasPercursosSemECTS = new HashSet<>();
            Set<String> areasSiglaEmFalta = new HashSet<>();
            Set<String> areasSemECTS = new HashSet<>();

            // Each area in the union is loaded by id; an id that getInstance cannot resolve is
            // skipped without an error.
            for (Long areaID : unionFks) {

                TableAreas area = TableAreas.getInstance(areaID);

                if (area != null) {

                    // A blank abbreviation and an abbreviation longer than 32 characters are
                    // exclusive findings, because the length test runs only on non-blank values; a
                    // 33-character abbreviation lands in areasSiglaErro.
                    if (StringUtils.isBlank(area.getDescAbrevArea())) {

                        areasSiglaEmFalta.add(area.getDescArea());
                    }

                    if (StringUtils.isNotBlank(area.getDescAbrevArea()) && area.getDescAbrevArea().length() > 32) {

                        areasSiglaErro.add(area.getDescArea());
                    }
                }
            }

            // Unit-area links are checked for a credit value, and the next loop checks plan areas
            // for a maximum credit value.
            for (Disarea area : disareas) {

                if (area.getNumberCreEur() == null) {

                    areasSemECTS.add(area.getTableAreas().getDescArea());
                }
            }

            for (Planarea area : planAreas) {

                if (area.getNumberMaxCreEur() == null) {

                    areasPercursosSemECTS.add(area.getTableAreas().getDescArea());
                }
            }

            if (!areasSiglaErro.isEmpty()) {

                error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
                error.setErrorMessage((messages.get("tamanhoSiglaArea") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(areasSiglaErro, ";</ul><ul>") + ".</ul>"));
                resultList.add(error);
            }

            if (!areasSiglaEmFalta.isEmpty()) {

                error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
                error.setErrorMessage((messages.get("siglaAreaEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(areasSiglaEmFalta, ";</ul><ul>") + ".</ul>"));
                resultList.add(error);
            }

            if (!areasSemECTS.isEmpty()) {

                error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
                error.setErrorMessage(messages.get("ectsAreaEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(areasSemECTS, ";</ul><ul>") + ".</ul>");
                resultList.add(error);
            }

            if (!areasOpcSemECTS.isEmpty()) {

                error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
                error.setErrorMessage(messages.get("ectsAreaOpcaoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(areasOpcSemECTS, ";</ul><ul>") + ".</ul>");
                resultList.add(error);
            }

            if (!areasPercursosSemECTS.isEmpty()) {

                error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
                error.setErrorMessage(messages.get("areasPercursosSemECTS") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(areasPercursosSemECTS, ";</ul><ul>") + ".</ul>");
                resultList.add(error);
            }

            // Raised whenever the intersection is empty, even if each side has areas of its own.
            if (areasEmComumPlanoUCs.isEmpty()) {

                error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
                error.setErrorMessage(messages.get("areasEmComumPlanoUCs"));
                resultList.add(error);
            }
        }

        return resultList;
    }

    /**
     * Checks the plan's course units and option units for scientific areas, periods and their
     * mappings, structure, working hours, credits, mandatory flag and curricular year, plus option
     * groups that have no options. Each non-empty finding set becomes one FAILED result, and
     * ter1UC does not stop the other checks.
     */
    private static List<A3ESISValidationResult> testeValidacaoUCsCurso(Planos planos) throws DataSetException, ConfigurationException {

        List<A3ESISValidationResult> resultList = new ArrayList<A3ESISValidationResult>();

        Long codePlano = planos.getId().getCodePlano();
        Long codeCurso = planos.getId().getCodeCurso();
        Map<String, String> messages = getMessages(DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage());

        // Disciplines with at least one plandisc row in this plan, through an inner join;
        // structure and group are left outer joins.
        List<TableDiscip> unidadesCurriculares = TableDiscip.getDataSetInstance().query().addJoin(TableDiscip.FK().plandiscs(), JoinType.NORMAL).addJoin(TableDiscip.FK().plandiscs().tableEstruturaDiscip(), JoinType.LEFT_OUTER_JOIN).addJoin(TableDiscip.FK().plandiscs().tableGrupos(), JoinType.LEFT_OUTER_JOIN).equals(TableDiscip.FK().plandiscs().id().CODEPLANO(), codePlano.toString()).equals(TableDiscip.FK().plandiscs().id().CODECURSO(), codeCurso.toString()).asList();
        List<PlandiscAtrib> ucsRamo = PlandiscAtrib.getDataSetInstance().query().addJoin(PlandiscAtrib.FK().plandisc(), JoinType.NORMAL).addJoin(PlandiscAtrib.FK().plandisc().tableDiscip(), JoinType.LEFT_OUTER_JOIN).equals(PlandiscAtrib.FK().id().CODECURSO(), codeCurso.toString()).equals(PlandiscAtrib.FK().id().CODEPLANO(), codePlano.toString()).asList();

        List<Disopcao> disopcoes = new ArrayList<Disopcao>();

        // Option units are looked up only when the plan has attribute rows; otherwise every option
        // check below sees an empty list.
        if (ucsRamo != null && !ucsRamo.isEmpty()) {

            disopcoes = Disopcao.getDataSetInstance().query().addJoin(Disopcao.FK().tableDiscip(), JoinType.LEFT_OUTER_JOIN).in(Disopcao.FK().id().CODEGRUPO(), CollectionUtils.listToCommaSeparatedString(ucsRamo, PlandiscAtrib.FK().plandisc().tableGrupos().CODEGRUPO())).asList();
        }

        List<Disarea> disareas = Disarea.getDataSetInstance().query().equals(Disarea.FK().id().CODEPLANO(), codePlano.toString()).equals(Disarea.FK().id().CODECURSO(), codeCurso.toString()).asList();

        // Discipline ids that have an area link in this plan; a unit whose code is absent from
        // this set is reported without area, for example unit 40 when only 10 and 20 have links.
        Set<Long> disareaDiscipIds = disareas.stream().map(Disarea::getTableDiscipId).collect(Collectors.toSet());

        Set<String> descricoesDisciplinasSemArea = unidadesCurriculares.stream().filter(disc -> !disareaDiscipIds.contains(disc.getCodeDiscip())).map(TableDiscip::getDescDiscip).collect(Collectors.toSet());
        // An option unit is reported when its area link list is empty, labelled "discipline
        // (group)" like the other option findings.
        Set<String> descricoesOpcoesSemArea = disopcoes.stream().filter(disc -> disc.getOpcareas().isEmpty()).map(disc -> disc.getTableDiscip().getDescDiscip() + " (" + disc.getTableGrupos().getDescGrupo() + ")").collect(Collectors.toSet());

        Set<String> mapeamentosPeriodoUCEmFalta = new HashSet<String>();
        Set<String> mapeamentosPeriodoUCEmFaltaOpcoes = new HashSet<String>();
        Set<String> descricoesDisciplinasSemPeriodo = new HashSet<>();
        Set<String> descricoesDisciplinasSemPeriodoOpcoes = new HashSet<>();
        Set<String> descricoesDisciplinasSemEstrutura = new HashSet<>();
        Set<String> descricoesDisciplinasSemHorasTrabalho = new HashSet<>();
        Set<String> descricoesDisciplinasSemHorasTrabalhoOpcoes = new HashSet<>();
        Set<String> descricoesDisciplinasSemOpcoes = new HashSet<>();
        Set<String> descricoesDisciplinasSemObrigatoriedade = new HashSet<>();
        Set<String> descricoesDisciplinasSemECTS = new HashSet<>();
        Set<String> descricoesDisciplinasSemECTSOpcoes = new HashSet<>();
        Set<String> descricoesDisciplinasSemASCurricular = new HashSet<>();

        HashMap<String, HashMap<String, Long>> mapeamentos = getA3ESISImplementation().getMapeamentosA3ESIS();
        // Period mapping keyed by period id; an attribute or option period id absent from it is
        // reported as a missing mapping.
        HashMap<String, Long> tiposDuracao = mapeamentos.get("MapTipoDuracaoUc");

        // Option-group course units of the plan whose group has no options assigned
        StringBuffer sql = new StringBuffer();

        sql.append("    SELECT D.DS_DISCIP\n");
        sql.append("    FROM CSE.T_PLANDISC PD\n");
        sql.append("             JOIN CSE.T_TBDISCIP D ON PD.CD_DISCIP = D.CD_DISCIP\n");
        sql.append("             LEFT OUTER JOIN CSE.T_DISOPCAO OP ON PD.CD_GRUPO = OP.CD_GRUPO\n");
        // Only grouped units qualify; the left outer join gives option rows with null OP.CD_GRUPO
        // when a group has none, and COUNT of a column skips nulls, so HAVING COUNT = 0 keeps
        // groups with no options while a group with two options counts 2 and is dropped.
        sql.append("    WHERE PD.CD_GRUPO IS NOT NULL\n");
        sql.append("      AND PD.CD_PLANO = " + codePlano + "\n");
        sql.append("      AND PD.CD_CURSO = " + codeCurso + "\n");
        sql.append("    GROUP BY PD.CD_GRUPO, PD.CD_DISCIP, D.DS_DISCIP\n");
        sql.append("    HAVING COUNT(OP.CD_GRUPO) = 0\n");

        // Runs as Oracle SQL against the CSE schema tables, on the current ALRATRO session.
        SQLDataSet dsBD = new SQLDataSet(ALRATROFactory.getSession(null), sql.toString(), SQLDialect.ORACLE);

        // Rows are read by column name DS_DISCIP, and blank descriptions are skipped.
        for (GenericBeanAttributes queryResult : dsBD.query().asList()) {

            String disciplinasNaoAssociadas = queryResult.getAttributeAsString("DS_DISCIP");

            if (StringUtils.isNotBlank(disciplinasNaoAssociadas)) {

                descricoesDisciplinasSemOpcoes.add(disciplinasNaoAssociadas);
            }
        }

        // Checks each attribute row of the plan; a unit appearing in several rows is reported once
        // because the sets key on its description.
        for (PlandiscAtrib ucRamo : ucsRamo) {

            Plandisc planDisc = ucRamo.getPlandisc();

            // A blank period and an unmapped period are exclusive findings; the unmapped case
            // records the raw period id, not the unit description.
            if (StringUtils.isBlank(ucRamo.getTablePeriodosId())) {

                descricoesDisciplinasSemPeriodo.add(planDisc.getTableDiscip().getDescDiscip());
            } else if (!tiposDuracao.containsKey(ucRamo.getTablePeriodosId())) {

                mapeamentosPeriodoUCEmFalta.add(ucRamo.getTablePeriodosId());
            }

            if (StringUtils.isBlank(planDisc.getTableEstruturaDiscipId())) {

                descricoesDisciplinasSemEstrutura.add(planDisc.getTableDiscip().getDescDiscip());
            }

            // Working hours are tested with isBlank, so an empty value counts as missing just like
            // null.
            if (StringUtils.isBlank(planDisc.getHourTotalTrabalho())) {

                descricoesDisciplinasSemHorasTrabalho.add(planDisc.getTableDiscip().getDescDiscip());
            }

            if (planDisc.getNumberCreEur() == null) {

                descricoesDisciplinasSemECTS.add(planDisc.getTableDiscip().getDescDiscip());
            }

            if (planDisc.getCodeObrigat() == null) {

                descricoesDisciplinasSemObrigatoriedade.add(planDisc.getTableDiscip().getDescDiscip());
            }

            // The curricular year lives on the attribute row, not on plandisc, so it is checked
            // per row.
            if (ucRamo.getCodeASCur() == null) {

                descricoesDisciplinasSemASCurricular.add(planDisc.getTableDiscip().getDescDiscip());
            }
        }

        // Option units get the same period, hours and credit checks, labelled with their group
        // because one discipline can be an option in several groups.
        for (Disopcao disopcao : disopcoes) {

            if (StringUtils.isBlank(disopcao.getTablePeriodosId())) {

                descricoesDisciplinasSemPeriodoOpcoes.add(disopcao.getTableDiscip().getDescDiscip() + " (" + disopcao.getTableGrupos().getDescGrupo() + ")");
            } else if (!tiposDuracao.containsKey(disopcao.getTablePeriodosId())) {

                mapeamentosPeriodoUCEmFaltaOpcoes.add(disopcao.getTablePeriodosId());
            }

            if (StringUtils.isBlank(disopcao.getHourTotalTrabalho())) {

                descricoesDisciplinasSemHorasTrabalhoOpcoes.add(disopcao.getTableDiscip().getDescDiscip() + " (" + disopcao.getTableGrupos().getDescGrupo() + ")");
            }

            if (disopcao.getNumberCreEur() == null) {

                descricoesDisciplinasSemECTSOpcoes.add(disopcao.getTableDiscip().getDescDiscip() + " (" + disopcao.getTableGrupos().getDescGrupo() + ")");
            }
        }

        A3ESISValidationResult error = null;

        // Reported when the plan has no course units, but the remaining checks still run and may
        // add results of their own.
        if (unidadesCurriculares.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("ter1UC"));
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemArea.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("areasCientificasAssociadas") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemArea, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesOpcoesSemArea.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("areasCientificasAssociadasOpcoes") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesOpcoesSemArea, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemOpcoes.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesAssociadas") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemOpcoes, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemPeriodo.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemPeriodo") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemPeriodo, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemPeriodoOpcoes.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemPeriodoOpcoes") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemPeriodoOpcoes, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemEstrutura.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemEstrutura") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemEstrutura, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemHorasTrabalho.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemHorasTrabalho") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemHorasTrabalho, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemHorasTrabalhoOpcoes.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemHorasTrabalhoOpcoes") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemHorasTrabalhoOpcoes, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemObrigatoriedade.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemObrigatoriedade") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemObrigatoriedade, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemASCurricular.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemAnoCurricular") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemASCurricular, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemECTS.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemECTS") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemECTS, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!descricoesDisciplinasSemECTSOpcoes.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("unidadesCurricularesSemECTSOpcoes") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(descricoesDisciplinasSemECTSOpcoes, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        // Lists the unmapped period ids collected from attribute rows; the next block lists those
        // from option units.
        if (!mapeamentosPeriodoUCEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("mapeamentosPeriodoUCEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(mapeamentosPeriodoUCEmFalta, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        if (!mapeamentosPeriodoUCEmFaltaOpcoes.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("mapeamentosPeriodoUCEmFaltaOpcoes") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(mapeamentosPeriodoUCEmFaltaOpcoes, ";</ul><ul>") + ".</ul>");
            resultList.add(error);
        }

        return resultList;
    }

    /**
     * Checks the plan's branches: at least one must exist, and each needs an abbreviation, a
     * branch type and a credit value.
     */
    private static List<A3ESISValidationResult> testeValidacaoRamosCurso(Planos planos) throws DataSetException, ConfigurationException {

        List<A3ESISValidationResult> resultList = new ArrayList<A3ESISValidationResult>();

        Map<String, String> messages = getMessages(DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage());

        // Branches matched through their plan's course and plan codes.
        List<Ramos> ramos = Ramos.getDataSetInstance().query().equals(Ramos.FK().planos().id().CODEPLANO(), planos.getId().getCodePlano().toString()).equals(Ramos.FK().planos().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();

        A3ESISValidationResult error = null;
        Set<String> ramoSiglaEmFalta = new HashSet<String>();
        Set<String> tipoRamoEmFalta = new HashSet<String>();
        Set<String> ectsRamoEmFalta = new HashSet<String>();

        // An empty branch list yields only ter1Ramo, since the loop below then finds nothing.
        if (ramos.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("ter1Ramo"));
            resultList.add(error);
        }

        // A branch can land in several sets, and branches sharing a name are merged into one entry
        // in each set.
        for (Ramos ramo : ramos) {

            if (StringUtils.isBlank(ramo.getSiglaRamo())) {

                ramoSiglaEmFalta.add(ramo.getNameRamo());
            }

            if (ramo.getTableTipRamoId() == null) {

                tipoRamoEmFalta.add(ramo.getNameRamo());
            }

            if (ramo.getEctsRamo() == null) {

                ectsRamoEmFalta.add(ramo.getNameRamo());
            }
        }

        if (!ramoSiglaEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("siglaRamoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(ramoSiglaEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!tipoRamoEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("tipoRamoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(tipoRamoEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        if (!ectsRamoEmFalta.isEmpty()) {

            error = new A3ESISValidationResult(A3ESISValidationResult.ExecutionResult.FAILED);
            error.setErrorMessage(messages.get("ectsRamoEmFalta") + ":<br/><ul>" + CollectionUtils.setToSeparatedString(ectsRamoEmFalta, ";</ul><ul>") + ".</ul>");

            resultList.add(error);
        }

        return resultList;
    }
}

/*
 * Stage for editing one student's pre-enrolment record for the current school year. The student
 * and period come from globalAluno and globalPeriodo, which are inherited together with
 * getCurrentCodeAnoLetivo(). getPreHistalun() and getMatriculasSiaOpt() load the main records on
 * first use and cache them in fields. execute() and most AJAX handlers read those cached fields,
 * and the handlers feed the view's grids and combo boxes. One handler streams a stored enrolment
 * document. The form submit merges the edited fields into the stored record, saves it, then clears
 * the cache and reloads it.
 */
package pt.bratevex.alratro.entities.sia.gestao;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAXSubmit;
import pt.bratevex.dif.dem.annotations.presentation.OnDocument;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.documents.DocumentResponseGenericImpl;
import pt.bratevex.dif.presentation.documents.IDocumentResponse;
import pt.bratevex.dif.presentation.views.jsp.interfaces.IJSONResponseComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.Form;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.LOVProvider;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;
import pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.PlanoEspecial;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.TableTipalu;
import pt.bratevex.alratro.model.data.sia_optico.DocumentosMat;
import pt.bratevex.alratro.model.data.sia_optico.DocumentosMatId;
import pt.bratevex.alratro.model.data.sia_optico.MatriculasSiaOpt;
import pt.bratevex.alratro.model.data.sia_optico.PreHistalun;
import pt.bratevex.alratro.model.data.sia_optico.PreInscri;
import pt.bratevex.alratro.model.data.sia_optico.PreTipaluno;
import pt.bratevex.alratro.model.data.sia_optico.PreTipalunoId;
import pt.bratevex.alratro.model.data.sia_optico.TentativasSiaOpt;
import pt.bratevex.alratro.model.data.sia_optico.TentativasSiaOptId;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.utils.common.StringUtils;

@StageDefinition(name = "Edição Matricula/Inscrição", service = "GestaoMatriculasInscricoesService")
@View(target = "sia/gestao/EdicaoMatriculaInscricao.jsp")
public class EdicaoMatriculaInscricao extends AbstractALRATROStage {

	/**
	 * Besides naming the form, this value is the prefix of request parameter keys read in
	 * getPlanosEspeciais() and getRamos(), so it must match the form name the view uses.
	 */
	public static final String FORM_NAME						= "formPreHistalun";
	/**
	 * Also the prefix of the "filtroDuracao" request parameter read in getTabelaTiposAluno().
	 */
	public static final String FORM_PRE_TIP_ALUNO_NAME			= "preTiposAlunoDetailForm";

	@Context
	protected IDIFContext context;

	/**
	 * Only getMatriculasSiaOpt() assigns this field, and only with a non-null query result, so a
	 * student with no enrolment row is queried again on every call.
	 */
	protected MatriculasSiaOpt matriculasSiaOpt;

	@InjectMessages
	protected Map<String, String> messages;

	@InjectParameterErrors
	protected ParameterErrors parameterErrors;

	/**
	 * Bound from the submitted form. getPreHistalun() replaces it with the stored record whenever
	 * its id carries no lectivo code.
	 */
	@ParameterBean(linkToForm = FORM_NAME)
	protected PreHistalun preHistalun;

	@ParameterBean(linkToForm = FORM_PRE_TIP_ALUNO_NAME)
	protected PreTipaluno preTipaluno;

	@Execute
	public void execute() throws Exception {

		// Both records must exist for the state description. Otherwise the user gets a warning and
		// is sent back to the list stage.
		if (getPreHistalun() != null && getMatriculasSiaOpt() != null) {
			// The options of the codeEstado field are fetched as a code-to-label map in the
			// request language. The stored code is then looked up as a string key.
			Map<String, String> estadosMap = LOVProvider.getLOVOptionsAsMap(MatriculasSiaOpt.class, "codeEstado", context.getLanguage());
			if (estadosMap != null) {
			  context.addStageResult("descEstado", estadosMap.get(getMatriculasSiaOpt().getCodeEstado().toString()));
			}
		}
		else {
			// The {anoLetivo} and {codePeriodo} placeholders in the "semMatricula" message are
			// replaced with the current year and period.
			context.addResultMessage("warn", "Aviso", messages.get("semMatricula").replace("{anoLetivo}", getCurrentCodeAnoLetivo()).replace("{codePeriodo}", globalPeriodo), true, true);
			context.redirectTo(GestaoMatriculasInscricoes.class.getSimpleName());
			this.preHistalun = new PreHistalun();
		}
	}

	/**
	 * Serves a single enrolment document chosen by the "iddocumento" request parameter. It returns
	 * null when the parameter is blank, when no row matches, or when the repository has no entry.
	 */
	@OnDocument("documentoMatricula")
    public IDocumentResponse getDocumentoMatricula(IDIFContext context) throws Exception {
        String iddocumento = (String) context.getRequest().getParameter("iddocumento");
        DocumentResponseGenericImpl response = null;
        if(StringUtils.isNotBlank(iddocumento)) {
            // ir buscar ID_DOC          
            Alunos aluno = new Alunos();
            // setAttributeFromString parses the globalAluno string into the composite student id.
            // The course and student codes used in the filters below come from that id.
            aluno.setAttributeFromString("id", globalAluno);
            Query<DocumentosMat> query = DocumentosMat.getDataSetInstance().query();
            query.equals(DocumentosMat.FK().matriculasSiaOpt().preHistalun().id().CODELECTIVO(), getCurrentCodeAnoLetivo());
            query.equals(DocumentosMat.FK().matriculasSiaOpt().preHistalun().id().CODECURSO(), aluno.getId().getCodeCurso().toString());
            query.equals(DocumentosMat.FK().matriculasSiaOpt().preHistalun().id().CODEALUNO(), aluno.getId().getCodeAluno().toString());
            // The filters on year, course, student and document id restrict the lookup to the
            // current student's own documents, so singleValue() is expected to find at most one
            // row.
            query.equals(DocumentosMat.FK().id().IDDOCUMENTO(), iddocumento);
            
            DocumentosMat documentosMat = (DocumentosMat) query.singleValue();
            if(documentosMat != null) {
                // There are two storage paths. A non-null getIdDoc() points to the document
                // repository; otherwise the file is kept in the row's documento BLOB.
                if(documentosMat.getIdDoc() != null) {
                    // The repository manager is resolved from the IoC registry on each request.
                    IDocumentRepositoryManager repositoryManager = (IDocumentRepositoryManager) DIFIoCRegistry.getRegistry().getImplementation(IDocumentRepositoryManager.class);
                    DocumentRepositoryEntry entry = repositoryManager.getDocument(documentosMat.getIdDoc());
                    if(entry != null) {
                        response = new DocumentResponseGenericImpl(entry.getFileName(), entry.getMimeType());
                        InputStream input = new ByteArrayInputStream(entry.getBytes());
                        response.setData(input);
                    }
                } else {
                    // The file name is built from the row key. For example, lectivo L, matricula
                    // 123 and documento 4 give "DocMat_L_123_4.pdf".
                    response = new DocumentResponseGenericImpl("DocMat_" + documentosMat.getId().getCodeLectivo() 
                                + "_" + documentosMat.getId().getNumberMatricula() 
                                + "_" + documentosMat.getId().getIdDocumento() + ".pdf", "application/pdf");
                    
                    response.setData(documentosMat.getDocumento().getBinaryStream());
                    // "inline" asks the browser to display the PDF rather than save it. Only the
                    // BLOB path sets this header.
                    response.getHeaders().put("Content-Disposition", "inline;filename=\"" + response.getFileName() + "\"");
                }
            }
            
        }
        
        return response;
    }
	
	/**
	 * Grid of the student's enrolment documents. It returns null when the year or the student is
	 * unknown.
	 */
	@OnAJAX("documentosMatricula")
    public IJSONResponse getDocumentosMatricula() throws Exception {
		JSONResponseDataSetGrid<DocumentosMat> response = null;

        if(getCurrentCodeAnoLetivo() != null && globalAluno != null) {
		    response =  new JSONResponseDataSetGrid<DocumentosMat>(DocumentosMat.getDataSetInstance());
		    response.addFields(DocumentosMat.FK().id(), DocumentosMatId.Fields.values());
		    response.addFields(DocumentosMat.Fields.values());
		    
		    // A left outer join keeps documents that have no linked application document type in
		    // the grid.
		    response.addJoin(DocumentosMat.FK().docInscricao().tableDocCand(), JoinType.LEFT_OUTER_JOIN);
		    
		    // One calculated-field instance supplies both computed columns. It receives the
		    // messages and the student id.
		    DocumentosMatCalcField documentosMatCalcField = new DocumentosMatCalcField(messages, globalAluno);
		    response.addCalculatedField("nomeDocCalcField", documentosMatCalcField);
		    response.addCalculatedField("downloadDocCalcField", documentosMatCalcField);
		    
		    response.addFilter(new Filter(DocumentosMat.FK().matriculasSiaOpt().preHistalun().id().CODELECTIVO(), FilterType.EQUALS, getCurrentCodeAnoLetivo()));
		    Alunos aluno = new Alunos();
		    aluno.setAttributeFromString("id", globalAluno);
	        response.addFilter(new Filter(DocumentosMat.FK().matriculasSiaOpt().preHistalun().id().CODECURSO(), FilterType.EQUALS, aluno.getId().getCodeCurso().toString()));
	        response.addFilter(new Filter(DocumentosMat.FK().matriculasSiaOpt().preHistalun().id().CODEALUNO(), FilterType.EQUALS, aluno.getId().getCodeAluno().toString()));
		    
	        // Every REST action flag is off for this grid, unlike preInscricoes and preTiposAluno.
	        response.setHandleRESTActions(false, false, false, false);
        }

		return response;

    }

	/**
	 * Loads the student's enrolment for the current year and period. All of the year, the student
	 * and a non-blank period are required, or it returns whatever is cached, which may be null.
	 */
	public MatriculasSiaOpt getMatriculasSiaOpt() throws Exception {

		if (this.matriculasSiaOpt == null && getCurrentCodeAnoLetivo() != null && globalAluno != null && StringUtils.isNotBlank(globalPeriodo)) {
			Alunos aluno = new Alunos();
			aluno.setAttributeFromString("id", globalAluno);
			Query<MatriculasSiaOpt> query = MatriculasSiaOpt.getDataSetInstance().query();
			query.equals(MatriculasSiaOpt.FK().id().CODELECTIVO(), getCurrentCodeAnoLetivo());
			query.equals(MatriculasSiaOpt.FK().preHistalun().id().CODECURSO(), aluno.getId().getCodeCurso().toString());
			query.equals(MatriculasSiaOpt.FK().preHistalun().id().CODEALUNO(), aluno.getId().getCodeAluno().toString());
			// The period is matched through the lectivo-period link, not through a column on the
			// enrolment row.
			query.equals(MatriculasSiaOpt.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO(), globalPeriodo);
			this.matriculasSiaOpt = (MatriculasSiaOpt) query.singleValue();
		}

		return this.matriculasSiaOpt;
	}

	/**
	 * Combo box of active plans for the course taken from the pre-enrolment record. It returns
	 * null when there is no such record.
	 */
	@OnAJAX("planos")
	public IJSONResponseComboBox getPlanos() throws Exception {

		if (getPreHistalun() != null) {
			JSONResponseDataSetComboBox<Planos> response = new JSONResponseDataSetComboBox<Planos>(Planos.getDataSetInstance(), "namePlano", true);
			// Appending "" turns the course code into the string the filter value takes.
			response.addFilter(new Filter(Planos.FK().cursos().CODECURSO(), FilterType.EQUALS, getPreHistalun().getId().getCodeCurso() + ""));
			response.addFilter(new Filter("codeActivo", FilterType.EQUALS, "S"));
			return response;
		}

		return null;
	}

	/**
	 * Combo box of special plans for the student's course. It narrows to one plan when the form's
	 * plan field has a value.
	 */
	@OnAJAX("planosEspeciais")
	public IJSONResponseComboBox getPlanosEspeciais() throws Exception {

		JSONResponseDataSetComboBox<PlanoEspecial> response = new JSONResponseDataSetComboBox<PlanoEspecial>(PlanoEspecial.getDataSetInstance(), "descPespecial");
		response.addFilter(new Filter(PlanoEspecial.FK().planos().id().CODECURSO(), FilterType.EQUALS, getPreHistalun().getId().getCodeCurso() + ""));
		// The parameter key is FORM_NAME plus the Histalun ramos.planos.id path, with dots
		// replaced by underscores and the whole key lowercased. A path "a.b.c" would give
		// "formprehistaluna_b_c".
		String planoId = StringUtils.toStringOrNull(context.getRequest().getParameters().get((FORM_NAME + Histalun.FK().ramos().planos().id().path().replaceAll("\\.", "_")).toLowerCase()));
		if (StringUtils.isNotBlank(planoId)) {
			Planos plano = new Planos();
			// The parameter holds a composite plan id. Parsing it into a Planos id yields the
			// numeric plan code used in the filter.
			plano.setAttributeFromString("id", planoId);
			response.addFilter(new Filter(PlanoEspecial.FK().planos().id().CODEPLANO(), FilterType.EQUALS, Long.toString(plano.getId().getCodePlano())));
		}
		return response;
	}

	/**
	 * Returns the pre-enrolment record for the current year and student. A form-bound bean whose
	 * id lacks a lectivo code is swapped for the stored record. A bean with a lectivo code is kept
	 * as submitted, which submitFormPreHistalun() relies on.
	 */
	public PreHistalun getPreHistalun() throws Exception {

		if ((this.preHistalun == null || this.preHistalun.getId().getCodeLectivo() == null) && getCurrentCodeAnoLetivo() != null && globalAluno != null) {
			Alunos aluno = new Alunos();
			aluno.setAttributeFromString("id", globalAluno);
			Query<PreHistalun> query = PreHistalun.getDataSetInstance().query();
			query.equals(PreHistalun.FK().id().CODELECTIVO(), getCurrentCodeAnoLetivo());
			query.equals(PreHistalun.FK().id().CODECURSO(), aluno.getId().getCodeCurso().toString());
			query.equals(PreHistalun.FK().id().CODEALUNO(), aluno.getId().getCodeAluno().toString());
			// Adds a join through the record's branch to its plan.
			query.addJoin(PreHistalun.FK().ramos().planos(), JoinType.NORMAL);
			this.preHistalun = (PreHistalun) query.singleValue();
		}

		return this.preHistalun;
	}

	/**
	 * Grid of pre-registrations for the student, reached through attempt, then enrolment, then
	 * pre-enrolment record. It returns null when the year or the student is unknown.
	 */
	@OnAJAX("preInscricoes")
	public IJSONResponse getPreInscricoes() throws Exception {
		JSONResponseDataSetGrid<PreInscri> response = null;

		if (getCurrentCodeAnoLetivo() != null && globalAluno != null) {
			response = new JSONResponseDataSetGrid<PreInscri>(PreInscri.getDataSetInstance());
			response.addFields(PreInscri.Fields.values());
			// Attempt number, subject, inscription type and period columns are added from related
			// tables next to the pre-registration's own fields.
			response.addField(PreInscri.FK().tentativasSiaOpt().id().NUMBERTENTATIVA());
			response.addField(PreInscri.FK().tableDiscip().CODEDISCIP());
			response.addField(PreInscri.FK().tableDiscip().DESCDISCIP());
			response.addField(PreInscri.FK().tableTipins().CODETIPINS());
			response.addField(PreInscri.FK().tableTipins().DESCTIPINS());
			response.addField(PreInscri.FK().tablePeriodolectivo().tablePeriodos().CODEPERIODO());
			response.addField(PreInscri.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());

			response.addFilter(new Filter(PreInscri.FK().tentativasSiaOpt().matriculasSiaOpt().preHistalun().id().CODELECTIVO(), FilterType.EQUALS, getCurrentCodeAnoLetivo()));
			Alunos aluno = new Alunos();
			aluno.setAttributeFromString("id", globalAluno);
			response.addFilter(new Filter(PreInscri.FK().tentativasSiaOpt().matriculasSiaOpt().preHistalun().id().CODECURSO(), FilterType.EQUALS, aluno.getId().getCodeCurso().toString()));
			response.addFilter(new Filter(PreInscri.FK().tentativasSiaOpt().matriculasSiaOpt().preHistalun().id().CODEALUNO(), FilterType.EQUALS, aluno.getId().getCodeAluno().toString()));

			// Default ordering is by attempt number ascending, so rows of the same attempt sit
			// together.
			response.addDefaultSort(new Sort(SortMode.ASCENDING, PreInscri.FK().tentativasSiaOpt().id().NUMBERTENTATIVA()));
			// Only the last REST action flag is on for this grid.
			response.setHandleRESTActions(false, false, false, true);
		}
		return response;

	}

	/**
	 * Editable grid of pre-assigned student types for the current year and student. It returns
	 * null when either is unknown.
	 */
	@OnAJAX("preTiposAluno")
    public IJSONResponse getPreTiposAluno() throws Exception {
		JSONResponseDataSetGrid<PreTipaluno> response = null;

        if(getCurrentCodeAnoLetivo() != null && globalAluno != null) {
            response = new JSONResponseDataSetGrid<PreTipaluno>(PreTipaluno.getDataSetInstance());
            
            response.addFields(PreTipaluno.FK().id(), PreTipalunoId.Fields.values());
            response.addField(PreTipaluno.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());
            response.addField(PreTipaluno.FK().tableTipalu().CODETIPALU());
            response.addField(PreTipaluno.FK().tableTipalu().DESCTIPALU());
            
            response.addFilter(new Filter(PreTipaluno.FK().preHistalun().id().CODELECTIVO(), FilterType.EQUALS, getCurrentCodeAnoLetivo()));
            Alunos aluno = new Alunos();
            aluno.setAttributeFromString("id", globalAluno);
            response.addFilter(new Filter(PreTipaluno.FK().preHistalun().id().CODECURSO(), FilterType.EQUALS, aluno.getId().getCodeCurso().toString()));
            response.addFilter(new Filter(PreTipaluno.FK().preHistalun().id().CODEALUNO(), FilterType.EQUALS, aluno.getId().getCodeAluno().toString()));
            
            // The second and fourth REST action flags are on here, the same pattern as
            // preInscricoes with the second flag added.
            response.setHandleRESTActions(false, true, false, true);
            // New rows get the year, course and student key parts filled in. The client then
            // supplies only the remaining key fields and the type.
            response.addDefaultValueForNewRecords(PreTipaluno.FK().id().CODELECTIVO(), getCurrentCodeAnoLetivo());
            response.addDefaultValueForNewRecords(PreTipaluno.FK().id().CODECURSO(), aluno.getId().getCodeCurso());
            response.addDefaultValueForNewRecords(PreTipaluno.FK().id().CODEALUNO(), aluno.getId().getCodeAluno());
        }

        return response;
    }

	/**
	 * Combo box of active branches for the student's course. It uses the same plan parameter as
	 * getPlanosEspeciais() to narrow to one plan.
	 */
	@OnAJAX("ramos")
	public IJSONResponseComboBox getRamos() throws Exception {

		JSONResponseDataSetComboBox<Ramos> response = new JSONResponseDataSetComboBox<Ramos>(Ramos.getDataSetInstance(), "nameRamo");
		response.addFilter(new Filter(Ramos.FK().planos().id().CODECURSO(), FilterType.EQUALS, getPreHistalun().getId().getCodeCurso() + ""));
		String planoId = StringUtils.toStringOrNull(context.getRequest().getParameters().get((FORM_NAME + Histalun.FK().ramos().planos().id().path().replaceAll("\\.", "_")).toLowerCase()));
		if (StringUtils.isNotBlank(planoId)) {
			Planos plano = new Planos();
			plano.setAttributeFromString("id", planoId);
			response.addFilter(new Filter(Ramos.FK().planos().id().CODEPLANO(), FilterType.EQUALS, Long.toString(plano.getId().getCodePlano())));
		}
		response.addFilter(new Filter("codeActivo", FilterType.EQUALS, "S"));
		return response;
	}

	/**
	 * Combo box of periods linked to the current year whose CODEINSCRICAO is "S".
	 */
	@OnAJAX("tabelaPeriodosLetivos")
	public IJSONResponseComboBox getTabelaPeriodosLetivos() throws Exception {

		JSONResponseDataSetComboBox<TablePeriodos> response = new JSONResponseDataSetComboBox<TablePeriodos>(TablePeriodos.getDataSetInstance(), "descPeriodo");
		// The join to the lectivo-period link is what lets the two filters below test its columns.
		response.addJoin(TablePeriodos.FK().tablePeriodolectivos(), JoinType.NORMAL);
		response.addFilter(new Filter(TablePeriodos.FK().tablePeriodolectivos().id().CODELECTIVO(), FilterType.EQUALS, getCurrentCodeAnoLetivo()));
		response.addFilter(new Filter(TablePeriodos.FK().tablePeriodolectivos().CODEINSCRICAO(), FilterType.EQUALS, "S"));
		return response;
	}

	/**
	 * Combo box of student types still available for one duration. It returns null unless both the
	 * student and the "preTiposAlunoDetailFormfiltroDuracao" parameter are present.
	 */
	@OnAJAX("tabelaTiposAluno")
	public IJSONResponseComboBox getTabelaTiposAluno() throws Exception {
		String filtroDuracao = StringUtils.toStringOrNull(context.getRequest().getParameter(FORM_PRE_TIP_ALUNO_NAME + "filtroDuracao"));

		if (globalAluno != null && filtroDuracao != null) {
			JSONResponseDataSetComboBox<TableTipalu> response = new JSONResponseDataSetComboBox<TableTipalu>(TableTipalu.getDataSetInstance(), "descTipAlu", true);
			Alunos aluno = new Alunos();
			aluno.setAttributeFromString("id", globalAluno);

			// Excludes student types already assigned or pre-assigned for this duration
			StringBuffer filtro = new StringBuffer();
			// Builds a SQL condition that drops every type code found in tipaluno or in
			// pre_tipaluno for the same year, duration, course and student. UNION merges both
			// sources into one NOT IN list.
			filtro.append(
					"({cd_tip_alu} not in (select cd_tip_alu\n"
			);
			filtro.append(
					                      "                      from   tipaluno\n"
			);
			filtro.append(
					                      "                      where  cd_lectivo = '" + getCurrentCodeAnoLetivo() + "'\n"
			);
			// Single quotes in the duration are doubled so the value stays inside the SQL string
			// literal; for example a'b becomes a''b.
			filtro.append(
					                      "                      and    cd_duracao = '" + filtroDuracao.replace("'", "''") +"'\n"
			);
			// Course and student codes are written unquoted, as numeric values.
			filtro.append(					                      
					                      "                      and    cd_curso   = " + aluno.getId().getCodeCurso()+"\n"
					
			);
			filtro.append(
					                      "                      and    cd_aluno   = " + aluno.getId().getCodeAluno()+"\n" 
			);
			filtro.append(
					                      "                      union \n"
			);
			filtro.append(
					                      "                      select cd_tip_alu\n"
			);
			filtro.append(
					                      "                      from   pre_tipaluno\n"
			);
			filtro.append(
					                      "                      where  cd_lectivo = '" + getCurrentCodeAnoLetivo() + "'\n"
			);
			filtro.append(
					                      "                      and    cd_duracao = '" + filtroDuracao.replace("'", "''") +"'\n"
			);
			filtro.append(					                      
					                      "                      and    cd_curso   = " + aluno.getId().getCodeCurso()+"\n"
					
			);
			filtro.append(
					                      "                      and    cd_aluno   = " + aluno.getId().getCodeAluno()+")"
			);
			// Closes the outer parenthesis opened before the column placeholder, so the condition
			// combines as one unit with the other filters.
			filtro.append(")\n");
			
			// The {cd_tip_alu} placeholder in the SQL is mapped to the codeTipAlu property.
			response.addFilter(new FilterExtendedSQL(filtro.toString(), new String[] { "cd_tip_alu", "codeTipAlu" }));
			return response;
		}

		return null;
	}

	/**
	 * Grid of the enrolment's attempts. It also needs an enrolment record because its number goes
	 * into the count expression.
	 */
	@OnAJAX("tentativas")
	public IJSONResponse getTentativas() throws Exception {
		JSONResponseDataSetGrid<TentativasSiaOpt> response = null;

		if (getCurrentCodeAnoLetivo() != null && globalAluno != null && getMatriculasSiaOpt() != null) {
			response = new JSONResponseDataSetGrid<TentativasSiaOpt>(TentativasSiaOpt.getDataSetInstance());

			response.addFields(TentativasSiaOpt.Fields.values());
			response.addFields(TentativasSiaOpt.FK().id(), TentativasSiaOptId.Fields.values());

			StringBuffer buffer = new StringBuffer();
			// A per-row subquery counts the pre_inscri rows with the same year, enrolment number
			// and attempt. If attempt 2 has three pre-registrations, its totalPreInscricoes is 3.
			buffer.append("(select count(*)\nfrom pre_inscri f\n");
			buffer.append("where cd_lectivo = '" + getCurrentCodeAnoLetivo() + "'\n");
			buffer.append("and nr_matricula = " + getMatriculasSiaOpt().getId().getNumberMatricula() + "\n");
			buffer.append("and nr_tentativa = {numberTentativa} )\n");
			// {numberTentativa} is bound to each row's attempt number, and the count is read as a
			// long.
			response.addSQLExpressionField("totalPreInscricoes", buffer.toString(), StandardBasicTypes.LONG,new String[] { "numberTentativa", TentativasSiaOpt.FK().id().NUMBERTENTATIVA() });

			response.addFilter(new Filter(TentativasSiaOpt.FK().matriculasSiaOpt().preHistalun().id().CODELECTIVO(), FilterType.EQUALS, getCurrentCodeAnoLetivo()));
			Alunos aluno = new Alunos();
			aluno.setAttributeFromString("id", globalAluno);
			response.addFilter(new Filter(TentativasSiaOpt.FK().matriculasSiaOpt().preHistalun().id().CODECURSO(), FilterType.EQUALS, aluno.getId().getCodeCurso().toString()));
			response.addFilter(new Filter(TentativasSiaOpt.FK().matriculasSiaOpt().preHistalun().id().CODEALUNO(), FilterType.EQUALS, aluno.getId().getCodeAluno().toString()));
		}
		return response;

	}

	/**
	 * Saves the pre-enrolment form. It returns true only when there are no parameter errors and a
	 * record is found.
	 */
	@OnAJAXSubmit(FORM_NAME)
	public boolean submitFormPreHistalun() throws Exception {

		boolean result = false;

		if (!this.parameterErrors.hasErrors()) {
			if (getPreHistalun() != null) {
				// The id of the form bean, or of the stored record if the bean was swapped,
				// locates the row that receives the merged values.
				PreHistalun preHistalunInDB = PreHistalun.getInstance(getPreHistalun().getId());
				// mergeBean copies the submitted FORM_NAME fields onto the stored instance, so
				// fields absent from the form keep their stored values.
				preHistalunInDB = (PreHistalun) Form.mergeBean(preHistalunInDB, getPreHistalun(), context, FORM_NAME);
				alratro.getSIAOptico().getPreHistalunDataSet().update(preHistalunInDB);
				// Clearing the field and calling getPreHistalun() again reloads the record from
				// the database, so the stage holds the saved state rather than the submitted bean.
				this.preHistalun = null;
				getPreHistalun();
				result = true;
			}
		}

		return result;
	}
}

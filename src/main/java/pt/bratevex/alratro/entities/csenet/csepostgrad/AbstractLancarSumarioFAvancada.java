/*
 * Stage for recording and printing lesson summaries attached to a Mestrados record, bound to the
 * form "sumarioForm". Each summary is kept as two linked records: a SumarioFavancada scheduling
 * row, holding the date, start hour and teacher, and a SumariosAulas row holding the lesson
 * content. execute pre-fills the form fields from those two records, which are lazily loaded and
 * cached by getAgendamento and getSumario. submitSumario writes them through
 * criarSumarioFAvancada, either for the single idfavancada or for each id in idfavancadabulk, and
 * then sets the redirect. A configuration value makes the hours limit blocking ("SIM") or only a
 * warning ("AVISAR"). buildImprimirSumario renders a PDF of the current summary.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnDocument;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.presentation.documents.DocumentResponseReportImpl;
import pt.bratevex.dif.presentation.documents.IDocumentResponse;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.csd.SumariosAulas;
import pt.bratevex.alratro.model.data.csd.TableStasumarios;
import pt.bratevex.alratro.model.data.csd.TableTipoAulaSum;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.cse_mestrados.SumarioFavancada;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.model.rules.smd.util.SMDConstants;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.reporting.ReportExportFormat;

public abstract class AbstractLancarSumarioFAvancada extends AbstractALRATROStage {

	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=3000")
	public String   	 bibliografia;
	
	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Date		 	 dataSumario;
	
	@Parameter(linkToForm = "sumarioForm", constraints = "required,maxsize=3000")
	public String   	 descricaoSumario;

	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Long			 docenteSumario;
	
	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Long			 horaFimSumario;
	
	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public Long			 horaInicioSumario;
	
	/**
	 * Id of the SumarioFavancada scheduling row being edited; null means a new scheduling row is
	 * created on submit.
	 */
	@Parameter
	public Long idagendamento;
	
	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=100")
	public String   	 identificador;

	/**
	 * Id of the SumariosAulas row being edited; null means a new summary is inserted on submit.
	 */
	@Parameter
	public Long     	 idsumario;
		
	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=100")
	public String   	 keyword;
	
	@Parameter(linkToForm = "sumarioForm", constraints = "maxsize=500")
	public String   	 linkAula;

	@Parameter(linkToForm = "sumarioForm", constraints = "required,maxsize=100")
	public String   	 resumoSumario;
	
	@Parameter(linkToForm = "sumarioForm", constraints = "required")
	public String 		 tipoAula;
	
	@Context
	protected IDIFContext context;
	
	/**
	 * Single Mestrados id; when it is null the submit works on the comma-separated list in
	 * idfavancadabulk instead.
	 */
	@Parameter
	protected String     idfavancada;
	@Parameter
	protected String     idfavancadabulk;
	
	@InjectMessages
	protected Map<String, String>	messages;
	
	/**
	 * Lazily filled cache for getFormacaoAvancada; while it stays null the lookup is repeated on
	 * every call.
	 */
	protected Mestrados			registoFAvancada			= null;
	
	/**
	 * Lazily filled cache for getSumario, following the same null-means-reload rule.
	 */
	protected SumariosAulas		registoSumario				= null;

	/**
	 * Lazily filled cache for getAgendamento, following the same null-means-reload rule.
	 */
	private SumarioFavancada	registoAgendamento	= null;
	
	
    /**
     * Fills the report parameters from the current summary, its scheduling row and the Mestrados
     * record, then compiles, fills and generates the report inside a transaction. It is committed
     * on success; on failure it is rolled back and the exception is rethrown.
     */
    @OnDocument("imprimirSumario")
    public IDocumentResponse buildImprimirSumario() throws Exception {
        DocumentResponseReportImpl documentResponse = new DocumentResponseReportImpl("ImpressaoSumario", ReportExportFormat.PDF);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ISIGESInstance alratroInstance;
        Session session = null;
        try {
        	alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);
        	Map<String, Object> props = new HashMap<String, Object>();
        	props.put("CD_SUMARIO", getSumario().getCodeSumario());
        	props.put("IS_DOCENTE", getIsStageDocente().toString());
        	// Overwrites the form field with the teacher stored on the scheduling row, so the
        	// printout shows that teacher rather than the one submitted.
        	docenteSumario = getAgendamento().getFuncionariosId();
        	if (docenteSumario != null){
	        	Funcionarios funcionarios = (Funcionarios) Funcionarios.getDataSetInstance().query().equals("codeFuncionario", docenteSumario.toString())
	        			.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL)
	        			.singleValue();
        		// Formats the teacher as "name(code)", with no space before the parenthesis,
        		// unlike the student and course entries below.
        		props.put("nomeDocente", funcionarios.getIndividuo().getNome() + "(" + funcionarios.getCodeFuncionario() + ")");
        	}
        	props.put("formacaoAvancada", getTitulo());
        	props.put("instituicao", getFormacaoAvancada().getAlunos().getCursos().getTableInstituic().getDescInstituic());
        	props.put("aluno", getFormacaoAvancada().getAlunos().getIndividuo().getNome() + " (" + getFormacaoAvancada().getAlunos().getId().getCodeAluno() + ")");
        	props.put("curso", getFormacaoAvancada().getAlunos().getCursos().getNameCurso() + " (" +getFormacaoAvancada().getAlunos().getId().getCodeCurso() + ")");
        	props.put("anoLetivo", ALRATROStoredProcedures.getAnoLectivoDescription(getFormacaoAvancada().getTableLectivo().getCodeLectivo()));        	
        	
            documentResponse.getReport().setTemplatePath(CSEConfiguration.getInstance().getSumarioFormacaoAvancadaPDFTemplatePath());
            documentResponse.getReport().setParameters(props);
            // The transaction is opened only after all parameters are built, so a failure above it
            // leaves session null and no rollback is attempted.
            session = alratroInstance.getSession();
            session.beginTransaction();
            documentResponse.getReport().compileReport();
            documentResponse.getReport().fillReportFromConnection(alratroInstance.getSession().connection());
            documentResponse.getReport().generateReport(alratroInstance.getSession().connection(), outputStream);        
            session.getTransaction().commit();
            return documentResponse;
        } catch (Exception e) {
            e.printStackTrace();
            // session is still null when the failure happened before it was obtained.
            if (session != null) { 
            	session.getTransaction().rollback();  
            }
            throw e;
        }
    }
    
    /**
     * Upserts the scheduling row and then the summary row, and finally links the summary to the
     * scheduling row. The summary must be inserted before the link so the reference points at a
     * persisted row, and the second update of the scheduling row stores that link.
     */
    protected void criarSumarioFAvancada(String idMestrado, Long idagendamento, Long idsumario, Funcionarios docente, Date data, Long horaInicio,
    		Long horaFim, String tipoAula, String resumo, String descricao, String identificador, String keyword, String bibliografia,
    		String linkAula) throws DataSetException {
    	Mestrados mestrado = (Mestrados) alratro.getCSE_MESTRADOS().getMestradosDataSet().get(idMestrado);
    	SumarioFavancada sumarioFavancada = null;
    	if (idagendamento == null) {
    		sumarioFavancada = new SumarioFavancada();
			sumarioFavancada.setMestrados(mestrado);
    	} else {
    		sumarioFavancada = (SumarioFavancada) alratro.getCSE_MESTRADOS().getSumarioFavancadaDataSet().get(idagendamento);
    	}
    	// Covers an idagendamento that finds no row: a fresh scheduling row tied to the Mestrados
    	// record is used instead.
    	if (sumarioFavancada == null) {
			sumarioFavancada = new SumarioFavancada();
			sumarioFavancada.setMestrados(mestrado);
		}
    	sumarioFavancada.setData(data);
		sumarioFavancada.setHora(horaInicio);
		sumarioFavancada.setFuncionarios(docente);
    	if (idagendamento == null){
    		sumarioFavancada = (SumarioFavancada) alratro.getCSE_MESTRADOS().getSumarioFavancadaDataSet().insert(sumarioFavancada);
    	} else {
    		sumarioFavancada = (SumarioFavancada) alratro.getCSE_MESTRADOS().getSumarioFavancadaDataSet().update(sumarioFavancada);
    	}
    	
        SumariosAulas detalheSumario = null;
        if (idsumario == null) {
        	// A new summary starts with the current time as its creation date, the "lancado"
        	// status and a student count of 1; existing summaries keep those values.
        	detalheSumario = new SumariosAulas();
        	detalheSumario.setDateCriacao(Calendar.getInstance().getTime());
        	detalheSumario.setTableStasumarios((TableStasumarios) alratro.getCSD().getTableStasumariosDataSet().get(SMDConstants.STATUS_SUMARIO_LANCADO.toString()));
        	detalheSumario.setNumeroAlunos(1L);
        } else {
        	detalheSumario = (SumariosAulas) alratro.getCSD().getSumariosAulasDataSet().get(idsumario);
        }
        // These fields are copied on both insert and update, so editing a summary replaces all of
        // its content with the submitted values.
        detalheSumario.setHoraInicial(horaInicio);
    	detalheSumario.setHoraFinal(horaFim);
        detalheSumario.setTableTipoAulaSum((TableTipoAulaSum) alratro.getCSD().getTableTipoAulaSumDataSet().get(tipoAula));
        detalheSumario.setTitulo(resumo);
        detalheSumario.setDescricao(descricao);
        detalheSumario.setIdentificador(identificador);
        detalheSumario.setKeyword(keyword);
        detalheSumario.setBibliografia(bibliografia);
        detalheSumario.setLinkAula(linkAula);
        
        if (idsumario == null) {
        	detalheSumario = (SumariosAulas) alratro.getCSD().getSumariosAulasDataSet().insert(detalheSumario);
        } else {
        	detalheSumario = (SumariosAulas) alratro.getCSD().getSumariosAulasDataSet().update(detalheSumario);
        }
        sumarioFavancada.setSumariosAulas(detalheSumario);
        sumarioFavancada = (SumarioFavancada) alratro.getCSE_MESTRADOS().getSumarioFavancadaDataSet().update(sumarioFavancada);
    }

    /**
     * Prepares the form for display. With no scheduling id the date defaults to today; otherwise
     * date, start hour and teacher come from the scheduling row.
     */
    @Execute
    protected void execute() {
		if (idagendamento == null) {
			dataSumario = new Date();
		}else{
			dataSumario = getAgendamento().getData();
			horaInicioSumario = getAgendamento().getHora();
			docenteSumario	= getAgendamento().getFuncionariosId();
		}
		// An existing summary then overrides the fields set above. Its date prefers the scheduling
		// row's date and falls back to the summary's creation date.
		if (getSumario() != null) {
			dataSumario			= getAgendamento() != null ? getAgendamento().getData() : getSumario().getDateCriacao();
			horaInicioSumario 	= getSumario().getHoraInicial();
			horaFimSumario  	= getSumario().getHoraFinal();
			tipoAula    		= getSumario().getTableTipoAulaSum().getCodeTipo().toString();
			resumoSumario 		= getSumario().getTitulo();
			descricaoSumario 	= getSumario().getDescricao();
			identificador 	  	= getSumario().getIdentificador();
			keyword 			= getSumario().getKeyword();
			bibliografia 		= getSumario().getBibliografia();
			linkAula 			= getSumario().getLinkAula();			
		}
		// Publishes the ids as stage results so they stay available to the form and to later
		// requests.
		context.addStageResult("idagendamento", idagendamento);
		context.addStageResult("idsumario", idsumario);
		context.addStageResult("idfavancada", idfavancada);
	}    
    
	/**
	 * Looks the scheduling row up once by idagendamento and caches it; with no id it returns null.
	 */
	public SumarioFavancada getAgendamento(){
        if (registoAgendamento == null) {
        	if( idagendamento != null && !"-1".equals(idagendamento) ) {
        		registoAgendamento 	=	(SumarioFavancada) alratro.getCSE_MESTRADOS().getSumarioFavancadaDataSet()
        														.get(this.idagendamento);
        	} else {
        		registoAgendamento = null;
        	}
        }
        return registoAgendamento;
    }	 
	
    /**
     * Returns "studentCode - full name", or null when no Mestrados record is loaded.
     */
    public String getAluno() throws DataSetException {
		String result = null;
    	if (getFormacaoAvancada() != null) {
    		result = getFormacaoAvancada().getAlunos().getId().getCodeAluno() + " - " + getFormacaoAvancada().getAlunos().getIndividuo().getNameCompleto();
    	}
    	return result;
    } 
	
	/**
	 * True only when the limit setting is "AVISAR" and the record has both horasSumariar and
	 * idInscri, that is, when the limit only triggers a warning.
	 */
	public Boolean getAvisarLancamentoSumario() throws ConfigurationException, DataSetException {
		Boolean result = false;
		boolean avisar = "AVISAR".equals(CSEPostGradConfiguration.getInstance().getLimitarLancamentoSumarioFAvancadaHorasSumariar()); 
		if (avisar && getFormacaoAvancada() != null && getFormacaoAvancada().getHorasSumariar() != null && getFormacaoAvancada().getIdInscri() != null) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Subclasses supply the redirect target used after a single-record submit.
	 */
	public abstract String getBackLink();

	/**
	 * Subclasses supply the redirect target used after a bulk submit.
	 */
	public abstract String getBackLinkBulk();

	/**
	 * Returns the logged user's employee code only for teachers; every other user gets null.
	 */
	public String getCodeDocente() throws NetpaUserPreferencesException, ConfigurationException {
		NetpaPreferences netPAUser = NetpaUserPreferences.getUserPreferences(context);
		if (!netPAUser.isDocente()){
			return null;
		} 
		return netPAUser.getCodeFuncionario();	
	}	

	public Long getCodeSumario() throws Exception {
		return idsumario;
	}			
	
	/**
	 * Strips the generated suffix from the class name, for example "FooCGStageInstance" becomes
	 * "Foo".
	 */
	public String getCurrentStage() {
		return this.getClass().getSimpleName().replace("CGStageInstance", "");
	}	
	
    /**
     * Loads the Mestrados record by idfavancada with joins to the student's individual, the
     * lective year and the course's institution, which the getters and the report navigate.
     */
    public Mestrados getFormacaoAvancada() throws DataSetException {
        if (registoFAvancada == null) {
        	if( idfavancada != null ) {
        		registoFAvancada 	=	(Mestrados) alratro.getCSE_MESTRADOS().getMestradosDataSet().query()
        							.addJoin(Mestrados.FK().alunos().individuo(), JoinType.NORMAL)
        							.addJoin(Mestrados.FK().tableLectivo(), JoinType.NORMAL)
        							.addJoin(Mestrados.FK().alunos().cursos().tableInstituic(), JoinType.NORMAL)
        							.equals("id", idfavancada)
        							.singleValue();
        	} else {
        		registoFAvancada = null;
        	}
        }
        return registoFAvancada;
    }	  	
	
    public String getHorasSumariadas() throws DataSetException {
		String horasSumariadas = null;
		if( getFormacaoAvancada() != null ) {
			horasSumariadas = getHorasSumariadasFAvancada(getFormacaoAvancada().getId().toString());
    	}
    	return horasSumariadas;
    }
    
    /**
     * Sums the duration of every summary linked to the record. The hour columns hold minutes, so
     * dividing by 60 gives hours: 540 to 630 counts as 90, i.e. 1.5.
     */
    public String getHorasSumariadasFAvancada(String idfavancada) throws DataSetException {
    	String horasSumariadas = null;
    	StringBuffer sql = new StringBuffer();
    	sql.append("select sum(sa.hora_final-sa.hora_inicial)/60 horasSumariadas\n") ;
    	sql.append("from   sumario_favancada sfa, sumarios_aulas sa\n");
    	sql.append("where  sfa.cd_sumario = sa.cd_sumario\n");
    	// The id is parsed as a Long before being concatenated, so a non-numeric id throws
    	// NumberFormatException here.
    	sql.append("and    sfa.id_favancada = " + Long.valueOf(idfavancada.trim()) + "\n");    			
    	SQLDataSet ds = new SQLDataSet(this.alratro.getSession(),sql.toString(), SQLDialect.ORACLE);
    	GenericBeanAttributes bean = null; 
    	try {
    		// The sum is null when no summary is linked yet, and a DataSetException is printed and
    		// swallowed; in both cases the method returns null.
    		bean = (GenericBeanAttributes) ds.query().singleValue();
    		if(bean != null) {
    			horasSumariadas = bean.getAttributeAsString("horasSumariadas");
    		}
    	} catch (DataSetException e) {
    		e.printStackTrace();
    	}
    	return horasSumariadas;
    }
   
	public String getIdfavancadabulk() {
		return idfavancadabulk;
	}

	/**
	 * Any failure while reading the user's preferences counts as not a student.
	 */
	public Boolean getIsStageAluno() {
		NetpaPreferences netPAUser = null;
		try {
			netPAUser = NetpaUserPreferences.getUserPreferences(this.context);
			if (!netPAUser.isAluno()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		} 
	}	
	
	/**
	 * A user counts as a teacher exactly when getCodeDocente returns a code.
	 */
	public Boolean getIsStageDocente() throws NetpaUserPreferencesException, ConfigurationException {
		if (getCodeDocente() == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * True only when the limit setting is "SIM" and the record has both horasSumariar and
	 * idInscri, making the limit blocking.
	 */
	public Boolean getLimitarLancamentoSumario() throws ConfigurationException, DataSetException {
		Boolean result = false;
		boolean limitarLancamento = "SIM".equals(CSEPostGradConfiguration.getInstance().getLimitarLancamentoSumarioFAvancadaHorasSumariar());
		if (limitarLancamento && getFormacaoAvancada() != null && getFormacaoAvancada().getHorasSumariar() != null && getFormacaoAvancada().getIdInscri() != null) {
			result = true;
		}
		return result;
	}	
	
	/**
	 * Blocks new summaries once the hours already summarised reach the limit. For example, a limit
	 * of 20 with 20 already summarised gives false, while 19.5 gives true. Unlike the bulk check
	 * in submitSumario, the new lesson's own duration is not counted.
	 */
	public Boolean getPodeLancarSumario() throws ConfigurationException, DataSetException {
		Boolean result = true;
		if (getLimitarLancamentoSumario()) {
			// The sum is null while no summary has been registered yet
			String horas = getHorasSumariadasFAvancada(getFormacaoAvancada().getId().toString());
	        BigDecimal horasSumariadas = horas != null ? new BigDecimal(horas) : null;
	        if (horasSumariadas != null && horasSumariadas.compareTo(getFormacaoAvancada().getHorasSumariar()) >= 0) {
	        	result = false;
	        }
		}
		return result;
	}	
	
	/**
	 * Students get a read-only form.
	 */
	public Boolean getReadOnly() {
		return this.getIsStageAluno();
	}	
	
	/**
	 * Loads the summary once by idsumario and caches it; with no id it returns null.
	 */
	public SumariosAulas getSumario(){
        if (this.registoSumario == null) {
        	if( this.idsumario != null && !"-1".equals(this.idsumario) ) {
        		this.registoSumario 	=	(SumariosAulas) this.alratro.getCSD().getSumariosAulasDataSet()
        														.get(this.idsumario);
        	} else {
        		this.registoSumario = null;
        	}
        }
        return this.registoSumario;
    }	 
	
	public String getTitulo() throws DataSetException {
		String result = null;
    	if (getFormacaoAvancada() != null) {
    		result = getFormacaoAvancada().getTitulo();
    	}
    	return result;
    }	
	
	/**
	 * Persists the submitted summary and then redirects back.
	 */
	@OnSubmit("sumarioForm")
	protected void submitSumario() throws Exception {
		Funcionarios docente = null;
		// Non-teachers such as administrative users choose the teacher on the form, while a
		// teacher always records the summary under their own code.
		if (!getIsStageDocente()) {
			docente = (Funcionarios) alratro.getCSP().getFuncionariosDataSet().get(this.docenteSumario);
		} else {
			docente = (Funcionarios) alratro.getCSP().getFuncionariosDataSet().get(getCodeDocente());
		}
		if (idfavancada != null){
			criarSumarioFAvancada(this.idfavancada, this.idagendamento, this.idsumario, docente, this.dataSumario, this.horaInicioSumario,
					this.horaFimSumario, this.tipoAula, this.resumoSumario, this.descricaoSumario, this.identificador, 
					this.keyword, this.bibliografia, this.linkAula);
		} else {
			// In bulk mode the same form values are written to each listed record.
			List<String> favancadas = CollectionUtils.toListFromCommaSeparatedString(this.idfavancadabulk);
			Boolean limitarLancamento = "SIM".equals(CSEPostGradConfiguration.getInstance().getLimitarLancamentoSumarioFAvancadaHorasSumariar());
			for (String id : favancadas){
				Boolean limitar = false;
				if(limitarLancamento) {
					Mestrados mestrado = (Mestrados) alratro.getCSE_MESTRADOS().getMestradosDataSet().get(id);
					if (mestrado.getHorasSumariar() != null && mestrado.getIdInscri() != null) {
						String horas = getHorasSumariadasFAvancada(mestrado.getId().toString());
						BigDecimal horasSumariadas = horas != null ? new BigDecimal(horas) : BigDecimal.ZERO;
						// Compares in minutes: hours already summarised times 60, plus this
						// lesson's length, against the limit times 60. With a 10-hour limit (600),
						// 9.5 hours done (570) and a 540 to 600 lesson, the total is 630 > 600 and
						// the record is skipped. A 30-minute lesson reaches exactly 600 and is
						// still allowed.
						if(horasSumariadas.multiply(BigDecimal.valueOf(60)).add(BigDecimal.valueOf(horaFimSumario.longValue() - horaInicioSumario.longValue())).compareTo(mestrado.getHorasSumariar().multiply(BigDecimal.valueOf(60))) > 0) {
							limitar = true;
						}
					}
				}
				// Records over the limit are skipped silently, and the remaining ones are still
				// processed.
				if(!limitar) {
					criarSumarioFAvancada(id, this.idagendamento, this.idsumario, docente, this.dataSumario, this.horaInicioSumario,
							this.horaFimSumario, this.tipoAula, this.resumoSumario, this.descricaoSumario, this.identificador, 
							this.keyword, this.bibliografia, this.linkAula);
				}
			}
		}
		// The redirect target follows the same single-or-bulk choice as the save above.
		if (idfavancada != null) {
			this.context.getRequest().getParameters().put("redirectToUrl", this.getBackLink());
		} else {
			this.context.getRequest().getParameters().put("redirectToUrl", this.getBackLinkBulk());
		}
	}
}

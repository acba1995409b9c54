package pt.bratevex.alratro.entities.model;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.hibernate.HibernateException;
import org.hibernate.Session;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.DEMRegistryImpl;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnDocument;
import pt.bratevex.dif.dem.annotations.alratro.InjectAluno;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.ListDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.documents.DocumentResponseGenericImpl;
import pt.bratevex.dif.presentation.documents.DocumentResponseRepositoryImpl;
import pt.bratevex.dif.presentation.documents.IDocumentResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseSQLDataSetComboBoxALRATROTranslation;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryException;
import pt.bratevex.dif.utils.extensions.document.UnauthorizedDocumentAccess;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.csd.TableStasumarios;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.TableEpoava;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.TableSitProf;
import pt.bratevex.alratro.model.data.cse.TableTipalu;
import pt.bratevex.alratro.model.data.cse.TableTipins;
import pt.bratevex.alratro.model.data.cse.Tipaluno;
import pt.bratevex.alratro.model.data.csh.TableModoAula;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.TableRegCand;
import pt.bratevex.alratro.model.data.css.TableSituacao;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.cxa.TableEmolume;
import pt.bratevex.alratro.model.data.cxa.TablePrecos;
import pt.bratevex.alratro.model.data.sia_optico.ConfigSiaOptico;
import pt.bratevex.alratro.model.data.sia_optico.DocumentosMat;
import pt.bratevex.alratro.model.data.alratro.Fotografias;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableArqbi;
import pt.bratevex.alratro.model.data.alratro.TableGrupoProf;
import pt.bratevex.alratro.model.data.alratro.TableHabilitacoes;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.alratro.TableNaciona;
import pt.bratevex.alratro.model.data.alratro.TableNatural;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.alratro.model.data.alratro.TableTipoCodIdentificacao;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.alratro.model.data.web_projeto.TableProtSituacao;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.cse.config.Arredondamento;
import pt.bratevex.alratro.model.rules.cse.config.TipoMedia;
import pt.bratevex.alratro.model.rules.degree.EstadoItemsPedidoCreditacao;
import pt.bratevex.alratro.model.rules.previna.PREVINAConfiguration;
import pt.bratevex.alratro.model.rules.ruc.EstadoRUC;
import pt.bratevex.alratro.model.rules.sia.SIARules;
import pt.bratevex.alratro.model.rules.smd.util.OpcoesApresentacaoTurmas;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.model.storedprocs.cse.CSEStoredProcedures;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.IEncryptor;
import pt.bratevex.utils.crypto.impl.EncryptorBase64Impl;

@StageDefinition(id = "sigesdatasets", name = "ALRATRO Datasets Accessor", service = "ALRATROModelService")
public class ALRATRODatasets {

	public static final String INFO_ALUNO_AJAX_ID = "infoAlunos";
	public static final String INFO_ALUNO_SECURITY_VALIDATOR = "infoAlunoSecurityValidator";
	public static final String INFO_DOCENTE_AJAX_ID = "infoDocentes";
	public static final String INFO_DOCENTE_SECURITY_VALIDATOR = "infoDocenteSecurityValidator";

	private static final char[] hideInPlainSight = { 'C', 'H', 'A', 'N', 'G', 'E', '_', 'M', 'E' };
	private static final String variableToReturn = new String(hideInPlainSight);
    private static IEncryptor encryptor   = null;

    public static synchronized IEncryptor getEncrypter() {

        if (encryptor == null) {

            /*
             * -------------------------------------------------------------------
             * important: set the encrypter here...
             * -------------------------------------------------------------------
             */
            encryptor = new EncryptorBase64Impl();
            encryptor.setSeed(getSeed());
        }
        return encryptor;
    }

    /**
     * Gets the seed.
     * 
     * @return the seed
     */
    protected static String getSeed() {

        return variableToReturn;
    }

	@InjectAluno
	protected AlunoUser alunoUser;
	@Context
	IDIFContext context;
	@InjectALRATRO
	ISIGESInstance alratro;

	@Parameter
	protected Long codeDocente;
	@Parameter
	protected Long codeAluno;
	
	@Parameter(trusted = true)
	protected String docHash;

	@Parameter
	protected Long codeCurso;
	
	@Parameter
	protected String codeLetivo;
	
	@Parameter
	protected Long codigoPostal;
	
	@Parameter
	protected Long subCodPostal;


	@Parameter
	protected Long codeIndividuo;

	@Parameter
	protected Long numberContaCorrente;
	
	
	/**
	 * Count the number of entries on a naturalidade table between two codes. E.g.: Distritos Regioes
	 * 
	 * @param naturalidadeMin
	 *            lower value of the code range
	 * @param naturalidadeMax
	 *            upper value of the code range
	 * @param naturalidadeMask
	 *            the mask of the naturalidade codes to count (may be null)
	 * @return a count of the entries between the given codeNatural range.
	 * @throws DataSetException
	 *             exception while accessing the sql values
	 */
	private Long countNaturalidades(Long naturalidadeMin, Long naturalidadeMax, String naturalidadeMask) throws DataSetException {

		Query<TableNatural> query = alratro.getALRATRO().getTableNaturalDataSet().query();

		Filter filter = new Filter("codeNatural", FilterType.BETWEEN, naturalidadeMin.toString(), naturalidadeMax.toString());
		query.addFilter(filter);

		filter = new Filter("codePublico", FilterType.EQUALS, "S");
		query.addFilter(filter);

		if (naturalidadeMask != null) {
			filter = new Filter(FilterType.SQL, "cd_natural like '" + naturalidadeMask + "'");
			query.addFilter(filter);
		}

		return query.count();
	}
    
    /**
     * Returns a JSON response with the anos letivos and their descriptions
     * 
     * @return IJSONResponse with the {@link TableLectivo} entries
     * @throws DataSetException 
     * @throws MissingContextException 
     * @throws RuleGroupException 
     */
    @OnAJAX("anosLetivos")
    public IJSONResponse getAnosLetivos() throws DataSetException, MissingContextException, RuleGroupException {

        JSONResponseDataSetComboBox<TableLectivo> response = new JSONResponseDataSetComboBox<TableLectivo>(TableLectivo.getDataSetInstance(), "letivoDesc");
        response.addCalculatedField("letivoDesc", new AbstractCalcField() {

            public String getOrderByField() {

                return null;
            }

            public String getValue(Object record, String field) {
                TableLectivo tableLectivo = (TableLectivo) record;
                String desc = ALRATROStoredProcedures.getAnoLectivoDescription(tableLectivo.getCodeLectivo());
                return desc;
            }
        });
        return response;
    }

    @OnAJAX("apresentacaoTurmas")
    public IJSONResponse getApresentacaoTurmas() {

        JSONResponseComboBox response = new JSONResponseComboBox("id", context);

        IMessageManager messageManager = (IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
        IApplication app = DEMRegistryImpl.getRegistry().getApplication("sigesnet");

        Map<String, String> messages = messageManager.getMessageList(app).getMessages();
        Map<String, String> result = new LinkedHashMap<String, String>(OpcoesApresentacaoTurmas.getAllWithDescriptions(messages));

        response.setRecords(result);

        return response;
    }

    /**
     * Returns a JSON response with an array of table entries 
     * (@link {@link TableArqbi}) that correspond to the possible arquivos da identificacao
     * 
     * @param context
     * @return IJSONResponse with the array of {@link TableArqbi} published
     * @throws MissingContextException 
     * @throws RuleGroupException 
     * @throws DataSetException 
     */
    @OnAJAX("arquivosidentificacao")
	public IJSONResponse getArquivosIdentificacao(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {
		JSONResponseDataSetComboBox<TableArqbi> response = new JSONResponseDataSetComboBox<TableArqbi>(context, alratro.getALRATRO().getTableArqbiDataSet(), "descArqBi");
		
		Filter filter = new Filter("codePublico", FilterType.EQUALS, "S");
		response.addFilter(filter);

		return response;
	}

    /**
     * Returns a JSON response with the arredondamentos from the double to int conversions on the average grades
     * 
     * @return IJSONResponse with the {@link Arredondamento}
     */
    @OnAJAX("arredondamentos")
	public IJSONResponse getArredondamentos() {
        
        JSONResponseComboBox response = new JSONResponseComboBox("id", context);
        
        IMessageManager messageManager = (IMessageManager)DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
        IApplication app = DEMRegistryImpl.getRegistry().getApplication("cse");
        
        Map<String, String> messages = messageManager.getMessageList(app).getMessages(context.getLanguage());
        Map<String, String> result = new LinkedHashMap<>();

        for (Map.Entry<String, String> entry : Arredondamento.getAllWithDescriptions(messages).entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        
        response.setRecords(result);
        return response;
    }

	/**
	 * Document that gives access to the student comprovativo recolha bolsa
	 * 
	 * @return document as IDocumentResponse
	 * @throws ALRATROException 
	 * @throws DataSetException 
	 * @throws NetpaUserPreferencesException 
	 * @throws HibernateException 
	 * @throws SQLException 
	 * @throws ConfigurationException 
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 */

	@SuppressWarnings("resource")
	@OnDocument("comprovativorecolhaBolsa")
	protected IDocumentResponse getComprovativoCandidaturaBolsa() throws HibernateException, NetpaUserPreferencesException, DataSetException, ALRATROException, SQLException, MissingContextException, RuleGroupException, ConfigurationException {

		IDocumentResponse response = null;
		if (this.alunoUser != null) {
			SIARules.getInstance(this.alratro);
			ConfigSiaOptico configSiaOptico = SIARules.getConfigSiaOptico();

			DocumentosMat docMat = alratro.getSIAOptico().getDocumentosMatDataSet()
							.query()
							.equals(DocumentosMat.FK().id().CODELECTIVO(),configSiaOptico.getTablePeriodolectivo().getId().getCodeLectivo())
							.equals(DocumentosMat.FK().id().IDDOCUMENTO(), "COMP_CAND_BOLSA")
							.equals(DocumentosMat.FK().matriculasSiaOpt().preHistalun().alunos().id().CODECURSO(), alunoUser.getAluno().getId().getCodeCurso().toString())
							.equals(DocumentosMat.FK().matriculasSiaOpt().preHistalun().alunos().id().CODEALUNO(), alunoUser.getAluno().getId().getCodeAluno().toString())
							.singleValue();

			if (docMat != null) {
				response = new DocumentResponseGenericImpl("", "application/pdf");
				((DocumentResponseGenericImpl) response).setData(docMat.getDocumento().getBinaryStream());
				response.getHeaders().put("Content-Disposition", "inline;filename=\"" + response.getFileName() + "\"");
			}
		}
		return response;
	}
	
	/**
	 * Returns a JSON response with all the concelhos stored in the universe of the alratro database that
	 * complies with the filter of the codenatural as a parameter that represents a distrito
	 * @param context
	 * 			the context of the request (containing the request for additional parameters)
	 * @return a {@link IJSONResponse} with the list of concelhos attached
	 * 
	 * @throws DataSetException
	 *             exception while accessing the sql values
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 */
	@OnAJAX("concelhos")
	public IJSONResponse getConcelhos(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {
		Object filterCondition = context.getRequest().getParameter("naturalidade");

		Long naturalidadeMin = null;
		Long naturalidadeMax = null;

		// If Distrito Code is not null
		if ((filterCondition != null) && !"".equals(filterCondition)) {
			// Parse the Code
			Long codeConcelho = Long.parseLong(filterCondition.toString());

			// Concelho Min = (Int(Distrito Code/10000) * 10000) + 100
			naturalidadeMin = (((codeConcelho / 10000) * 10000) + 100);

			// Concelho codes of a distrito lie between its code + 0100 and its code + 9900
			naturalidadeMax = naturalidadeMin + 9800;
		}

		return getNaturalidadesInterval(context, naturalidadeMin, naturalidadeMax, "%00", SIARules.getInstance(this.alratro).isModoInscricoesAtivo());
	}
	
	/**
	 * Returns a JSON response with all the distritos stored in the universe of the alratro database
	 * @param context
	 * 			the context of the request (containing the request for additional parameters)
	 * @return a {@link IJSONResponse} with the list of distritos attached
	 * 
	 * @throws DataSetException
	 *             exception while accessing the sql values
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 */
	@OnAJAX("distritos")
	public IJSONResponse getDistritos(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_NATURAL codeNatural,\n");
		sql.append("       DS_NATURAL descNatural\n");
		sql.append("FROM   TBNATURAL\n");
		sql.append("WHERE  CD_PUBLICO = 'S'\n");
		sql.append("AND    CD_NATURAL < 500000\n");
		sql.append("AND    CD_NATURAL LIKE '%0000'\n");
		
		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural>(
			alratro.getSession(), sql.toString(), TableNatural.class, "codeNatural", "descNatural", context.getSession().getLanguage(), true, "codeNatural"
		);
		
		return response;
	}
		
	/**
	 * Document that gives access to a repository document identified by the encrypted doc hash
	 * 
	 * @return document as IDocumentResponse
	 * @throws UnauthorizedDocumentAccess
	 */
	@OnDocument("document")
	protected IDocumentResponse getDocument() throws UnauthorizedDocumentAccess {

		Long documentID = null;

		// decrypt the doc hash to get the document id
		if (docHash != null) {
			try {
				String documentIDString = getEncrypter().decrypt(docHash);
				documentID = Long.parseLong(documentIDString);
			} catch (Exception e) {
				e.printStackTrace();
				throw new UnauthorizedDocumentAccess(context.getSession(), 0L);
			}
		}

		if (documentID != null) {
			try {
			    return new DocumentResponseRepositoryImpl(documentID);
            } catch (DocumentRepositoryException e) {
                UnauthorizedDocumentAccess unauthorizedException = new UnauthorizedDocumentAccess(context.getSession(), NumericUtils.toLong(documentID));
                DIFLogger.getLogger().warn(unauthorizedException.getRenderedExceptionContext());
                throw unauthorizedException;
            }
		}

		return null;
	}

	
    /**
     * Returns a JSON response with an array of table entries 
     * (@link {@link TableEpoava}) that correspond to the possible epocas de
     * avaliacao publicas
     * @param context
     * @return IJSONResponse with the array of {@link TableEpoava} published
     * @throws DataSetException 
     */
    @OnAJAX("epocasAvaliacao")
    public IJSONResponse getEpocasAvaliacao(IDIFContext context) throws DataSetException {
        
        JSONResponseDataSetComboBox<TableEpoava> response = new JSONResponseDataSetComboBox<TableEpoava>(alratro.getCSE().getTableEpoavaDataSet(), "descAvalia", true);
        Filter filter = new Filter("codePublica", FilterType.EQUALS, "S");
        response.addFilter(filter);
        
        response.setOrderByField(TableEpoava.FK().id().CODEGRUAVA());
        response.setOrderByField(TableEpoava.FK().id().CODEAVALIA());
        
        return response;
    }
    
    /**
     * Returns a JSON response with an array of table entries 
     * (@link {@link TableEpoava}) that correspond to the final épocas de
     * avaliação públicas (avaliação 99)
     * @param context
     * @return IJSONResponse with the array of {@link TableEpoava} published
     * @throws DataSetException 
     */
    @OnAJAX("epocasAvaliacaoFinais")
    public IJSONResponse getEpocasAvaliacaoFinais(IDIFContext context) throws DataSetException {
        
        JSONResponseDataSetComboBox<TableEpoava> response = new JSONResponseDataSetComboBox<TableEpoava>(alratro.getCSE().getTableEpoavaDataSet(), "descAvalia", true);
        Filter filter = new Filter("codePublica", FilterType.EQUALS, "S");
        response.addFilter(filter);
        
        Filter filter2 = new Filter(TableEpoava.FK().id().CODEAVALIA(), FilterType.EQUALS, "99");
        response.addFilter(filter2);
        
        response.setOrderByField(TableEpoava.FK().id().CODEGRUAVA());
        
        return response;
    }    
    

    /**
     * Returns a JSON response with the estados of the RUC
     * 
     * @param context
     * @return IJSONResponse with the {@link EstadoRUC} as id->value
     * @throws DataSetException
     */    
    @OnAJAX("estadosRUC")
    public IJSONResponse getEstadosRUC(IDIFContext context) throws DataSetException {
    	JSONResponseComboBox response = new JSONResponseComboBox("id", context);
    	
    	IMessageManager messageManager = 
    						(IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
    	IApplication app = DEMRegistryImpl.getRegistry().getApplication("rucnet");
    	
		Map<String, String> messages = messageManager.getMessageList(app).getMessages();
		Map<String, String> result = new LinkedHashMap<String, String>();

    	for (Map.Entry<Character, String> entry : EstadoRUC.getAllWithDescriptions(messages).entrySet()) {
    		result.put(entry.getKey().toString(), entry.getValue());
		}
    	
		response.setRecords(result);
		return response;
    }    

    /**
     * Returns a JSON response with the states for the summaries to be attached
     * 
     * @return IJSONResponse with the {@link TableStasumarios} as id->value
     */    
    @OnAJAX("estadosSumarios")
    public IJSONResponse getEstadosSumarios() {
        JSONResponseDataSetComboBox<TableStasumarios> response = new JSONResponseDataSetComboBox<TableStasumarios>(TableStasumarios.getDataSetInstance(), "descStaSum", false);

        return response;
    }
    
    /**
     * Returns a JSON response with all the forms of ensino of the student
     * 
     * @return IJSONResponse with the {@link TableModoAula} as id->value
     */    
    @OnAJAX("formasensino")
    public IJSONResponse getFormasEnsino() {
        JSONResponseDataSetComboBox<TableModoAula> response = new JSONResponseDataSetComboBox<TableModoAula>(TableModoAula.getDataSetInstance(), "descricao");

        return response;
    }
	

	/**
	 * Returns a JSON response with all the freguesias stored in the universe of the alratro database that
	 * complies with the filter of the codenatural as a parameter that represents a concelho
	 * @param context
	 * 			the context of the request (containing the request for additional parameters)
	 * @return a {@link IJSONResponse} with the list of freguesias attached
	 * 
	 * @throws DataSetException
	 *             exception while accessing the sql values
	 */
	@OnAJAX("freguesias")
	public IJSONResponse getFreguesias(IDIFContext context) throws DataSetException {
		Object filterCondition = context.getRequest().getParameter("naturalidade");

		Long naturalidadeMin = null;
		Long naturalidadeMax = null;

		// If Concelho Code is not null
		if ((filterCondition != null) && !"".equals(filterCondition)) {
			// Parse the Code
			Long codeConcelho = Long.parseLong(filterCondition.toString());

			// Freguesia Min = 1 + (Int(Concelho Code/100) * 100)
			naturalidadeMin = (((codeConcelho / 100) * 100) + 1);

			// Freguesia codes of a concelho lie between 01 and 99, so 01 + 98 = 99
			naturalidadeMax = naturalidadeMin + 98;
		}

		return getNaturalidadesInterval(context, naturalidadeMin, naturalidadeMax, null, false);
	}	
	
	/**
	 * Returns a JSON response with all the grupos de profissao of the alratro
	 * 
	 * @param context
	 * @return IJSONResponse with the grupos de profissao
	 * @throws MissingContextException 
	 * @throws RuleGroupException 
	 * @throws DataSetException 
	 */
	@OnAJAX("grupoProfissao")
	public IJSONResponse getGruposProfissao(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_GRUPO_PROF codeGrupoProf,\n");
		sql.append("       DS_GRUPO_PROF descGrupoProf\n");
		sql.append("FROM   TBGRUPO_PROF\n");
		sql.append("WHERE  ACTIVO  = 'S'\n");
		sql.append("AND    PUBLICO = 'S'\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableGrupoProf> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableGrupoProf>(
			alratro.getSession(), sql.toString(), TableGrupoProf.class, "codeGrupoProf", "descGrupoProf", context.getSession().getLanguage(), true, "codeGrupoProf"
		);

		return response;
	}
	
	/**
	 * Returns a JSON response with the grupos de profissao of the alratro that the student may choose
	 * 
	 * @param context
	 * @return IJSONResponse with the grupos de profissao
	 * @throws MissingContextException 
	 * @throws RuleGroupException 
	 * @throws DataSetException 
	 */
	@OnAJAX("grupoProfissaoCandAluno")
	public IJSONResponse getGruposProfissaoCandAluno(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_GRUPO_PROF codeGrupoProf,\n");
		sql.append("       DS_GRUPO_PROF descGrupoProf\n");
		sql.append("FROM   TBGRUPO_PROF\n");
		sql.append("WHERE  ACTIVO              = 'S'\n");
		sql.append("AND    PUBLICO             = 'S'\n");
		sql.append("AND    ALUNO_PODE_ESCOLHER = 'S'\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableGrupoProf> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableGrupoProf>(
			alratro.getSession(), sql.toString(), TableGrupoProf.class, "codeGrupoProf", "descGrupoProf", context.getSession().getLanguage(), true, "codeGrupoProf"
		);

		return response;
	}
	
	/**
	 * Returns a JSON response with all the habilitacoes available
	 * 
	 * @param context
	 * @return IJSONResponse with the habilitacoes
	 * @throws MissingContextException 
	 * @throws RuleGroupException 
	 * @throws DataSetException 
	 */
	@OnAJAX("habilitacoes")
	public IJSONResponse getHabilitacoes(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_HABILITACAO codeHabilitacao,\n");
		sql.append("       DS_HABILITACAO descHabilitacao\n");
		sql.append("FROM   TBHABILITACOES\n");
		sql.append("WHERE  PUBLICO = 'S'\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableHabilitacoes> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableHabilitacoes>(
			alratro.getSession(), sql.toString(), TableHabilitacoes.class, "codeHabilitacao", "descHabilitacao", context.getSession().getLanguage(), true, "codeHabilitacao"
		);

		return response;
	}
	
	/**
	 * Retrieves information about a student
	 * @return MAP as JSON Response with the information about a student
	 * @throws DataSetException 
	 * @throws RGPDException 
	 */
	@OnAJAX(INFO_ALUNO_AJAX_ID)
    public Map<String, String> getInfoAluno(IDIFContext context) throws DataSetException, RGPDException {
	    
	    Map<String, String> map = new HashMap<String, String>();

		if ((codeCurso != null && codeAluno != null) || numberContaCorrente != null) {
		    List<String> securityValidator  = (List<String>)context.getSession().getAttribute(INFO_ALUNO_SECURITY_VALIDATOR);

	        if (securityValidator != null && (numberContaCorrente != null ? securityValidator.contains("numberContaCorrente=" + this.numberContaCorrente) : securityValidator.contains("codecurso-codealuno=" + this.codeCurso +"-"+ this.codeAluno))) {
        		Query<Alunos> query = alratro.getCSE().getAlunosDataSet().query();
    
    			query.addField(StringUtils.toLowerFirstChar(Individuo.class.getSimpleName()) + "." + "nome");
    			query.addField(StringUtils.toLowerFirstChar(Cursos.class.getSimpleName()) + "." + "nameCurso");
    			query.addField(StringUtils.toLowerFirstChar(Individuo.class.getSimpleName()) + ".tableEstCivil." + "descEstCivil");
    			query.addField(StringUtils.toLowerFirstChar(Individuo.class.getSimpleName()) + ".tableNacionaByCdNaciona." + "descNaciona");
    			query.addField(StringUtils.toLowerFirstChar(Individuo.class.getSimpleName()) + ".tablePostaisByIndividuoCodPostalFk." + "descPostal");
    			query.addJoin(StringUtils.toLowerFirstChar(Individuo.class.getSimpleName()) + ".tablePostaisByIndividuoCodPostalFk", JoinType.LEFT_OUTER_JOIN);
    			
    			try {
    			    if (PREVINAConfiguration.getInstance().getShowAllFieldsOnAlunoInfoForPREVINA()) {
    			        query.addJoin(Alunos.FK().individuo().tableEstCivil(), JoinType.LEFT_OUTER_JOIN);
    			        query.addJoin(Alunos.FK().individuo().tableNacionaByCdNaciona(), JoinType.LEFT_OUTER_JOIN);
    			        query.addJoin(Alunos.FK().individuo().tableNacionaByCdPaisMorada(), JoinType.LEFT_OUTER_JOIN);
    			    }
                } catch (ConfigurationException e1) {
                    e1.printStackTrace();
                }
    
    			if (StringUtils.isNotEmpty(this.codeLetivo)) {
    				query.addJoin(Alunos.FK().histaluns(), JoinType.LEFT_OUTER_JOIN);
    				query.addJoin(Alunos.FK().histaluns().ramos(), JoinType.LEFT_OUTER_JOIN);
    				query.addFilter(new Filter(Alunos.FK().histaluns().id().CODELECTIVO(), FilterType.EQUALS, this.codeLetivo));
    			}
    			
    			if (numberContaCorrente != null) {
    			    query.addFilter(new Filter(StringUtils.toLowerFirstChar(Contascorrentes.class.getSimpleName() + "es." + "numberConta"), FilterType.EQUALS, numberContaCorrente.toString()));
    			} else {
                    query.addFilter(new Filter("id."+ "codeCurso", FilterType.EQUALS, this.codeCurso.toString()));
                    query.addFilter(new Filter("id."+ "codeAluno", FilterType.EQUALS, this.codeAluno.toString()));    			    
    			}
    			
    			List<Alunos> alunos = query.asList();
    			if (alunos.isEmpty()) {
    				map.put("valido", "false");
    				return map;
    			}
    			Alunos aluno = alunos.get(0);
    			map.put("valido", "true");
    			map.put("nome", aluno.getIndividuo().getNome());
    			map.put("codeIndividuo", aluno.getIndividuo().getIdIndividuo().toString());
    			map.put("codeAluno", aluno.getId().getCodeAluno().toString());
    			map.put("codeCurso", aluno.getId().getCodeCurso().toString());
    			map.put("email", StringUtils.nvl(aluno.getIndividuo().getEmailInst(), "-"));
    			
    			try {
    			    if (PREVINAConfiguration.getInstance().getShowAllFieldsOnAlunoInfoForPREVINA()) {
    			        map.put("sexo", aluno.getIndividuo().getSexo().toString());
    			        
    			        Session session = alratro.getSession();
    			        session.beginTransaction();
    			        
    			        map.put("idade", aluno.getIndividuo().getDateNascimento() == null ? "n/d" : CSEStoredProcedures.getIdade(session, new Date(aluno.getIndividuo().getDateNascimento().getTime())).toString());
    			        map.put("estadoCivil", aluno.getIndividuo().getTableEstCivil() == null ? "n/d" : aluno.getIndividuo().getTableEstCivil().getDescEstCivil());
    			        map.put("nacionalidade", ((TableNaciona) HibernateUtil.getOrLazyLoad(aluno.getIndividuo().getTableNacionaByCdNaciona())).getDescNaciona());
    			        
    			        String tipoAluno = CollectionUtils.listToCommaSeparatedString(
    			        	CSERules.getInstance(alratro).getTiposAlunosForDateInterval(
    			        		this.codeLetivo, 
    			        		aluno.getId().getCodeAluno(), 
    			        		aluno.getId().getCodeCurso()
    			        	),
    			        	Tipaluno.FK().tableTipalu().DESCTIPALU()
    			        );
    			        
    			        map.put("tipoAluno", StringUtils.isBlank(tipoAluno) ? "n/d" : tipoAluno);
    			    }
                } catch (ConfigurationException | MissingContextException | RuleGroupException | SQLException e) {
                    e.printStackTrace();
                }
    			
    			if (RGPDManager.getInstance().hasGivenConsentToUserByBusinessID(StringUtils.toStringOrNull(aluno.getIndividuo().getIdIndividuo()), "alunosShowPersonalContactsToBO")) {
    				map.put("emailPessoal", StringUtils.nvl(aluno.getIndividuo().getEmail(), "-"));
    				map.put("telemovel", StringUtils.nvl(aluno.getIndividuo().getNumberTelemovel(), "-"));
    				map.put("telefone", StringUtils.nvl(aluno.getIndividuo().getNumberTelefone(), "-"));
    				map.put("morada", aluno.getIndividuo().getDescMorada());
    				
    				if (aluno.getIndividuo().getTablePostaisByIndividuoCodPostalFk() != null) {
    					map.put("descricaoPostal", aluno.getIndividuo().getTablePostaisByIndividuoCodPostalFk().getDescPostal());
    					map.put("codePostal", aluno.getIndividuo().getTablePostaisByIndividuoCodPostalFk().getId().getCodePostal().toString());
    					map.put("codeSubPostal", aluno.getIndividuo().getTablePostaisByIndividuoCodPostalFk().getId().getCodeSubcod().toString());
    				} else {
    					map.put("descricaoPostal", "-");
    					map.put("codePostal", "-");
    					map.put("codeSubPostal", "-");
    				}
    
    				try {
    					Fotografias fotografia = alratro.getALRATRO().getFotografiasDataSet().get(aluno.getIndividuo().getIdIndividuo().toString());
    
    					if (fotografia != null && fotografia.getFotografia() != null) {
    						Blob foto = fotografia.getFotografia();
    						byte[] encodeBase64 = Base64.encodeBase64(foto.getBytes(1, Long.valueOf(foto.length()).intValue()));
    
    						map.put("imagem", new String(encodeBase64, "UTF-8"));
    					}
    				} catch (IOException e1) {
    					e1.printStackTrace();
    				} catch (SQLException e) {
    					e.printStackTrace();
    				}
    			} else {
    				map.put("emailPessoal", "n/d");
    				map.put("telemovel", "n/d");
    				map.put("telefone", "n/d");
    				map.put("morada", "n/d");
    				map.put("descricaoPostal", "n/d");
    				map.put("codePostal", "n/d");
    				map.put("codeSubPostal", "n/d");
    			}
    
    			map.put("nomeCurso", aluno.getCursos().getNameCurso());
    			map.put("codeRamo", "-");
    			map.put("descRamo", "-");
    
    			if (StringUtils.isNotBlank(codeLetivo) && !aluno.getHistaluns().isEmpty()) {
    				Histalun histAlun = null;
    				Iterator<Histalun> histaluns = aluno.getHistaluns().iterator();
    
    				while (histaluns.hasNext()) {
    					histAlun = histaluns.next();
    					
    					if (histAlun.getId().getCodeLectivo().equals(this.codeLetivo)) {
    						break;
    					}
    				}
    
    				if (histAlun != null) {
    					map.put("codeRamo", histAlun.getRamos().getId().getCodeRamo() + "");
    					map.put("descRamo", histAlun.getRamos().getNameRamo());
    				}
    
    				return map;
    			}
    		} else { 
    			map.put("valido", "false");
    		}
		}
		return map;
    }

	/**
	 * Retrieves information about a teacher
	 * @return MAP as JSON Response with the information about a teacher
	 * @throws RGPDException 
	 * @throws DataSetException 
	 */
	@OnAJAX(INFO_DOCENTE_AJAX_ID)
	public Map<String, String> getInfoDocente(IDIFContext context) throws DataSetException, RGPDException {

		Map<String, String> map = new HashMap<String, String>();
		if (this.codeDocente != null || numberContaCorrente != null) {

		    List<String> securityValidator  = (List<String>)context.getSession().getAttribute(INFO_DOCENTE_SECURITY_VALIDATOR);

	        if (securityValidator != null && (numberContaCorrente != null ? securityValidator.contains("numberContaCorrente=" + this.numberContaCorrente) : securityValidator.contains("codedocente=" + this.codeDocente))) {

    			Query<Funcionarios> query = alratro.getCSP().getFuncionariosDataSet().query();
    			query.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL);
    			query.addJoin(Funcionarios.FK().individuo().tablePostaisByIndividuoCodPostalFk(), JoinType.LEFT_OUTER_JOIN);

    			if (numberContaCorrente != null) {
    			    query.addFilter(new Filter(Funcionarios.FK().contascorrenteses().NUMBERCONTA(), FilterType.EQUALS, numberContaCorrente.toString()));
    			} else {
    			    query.addFilter(new Filter("codeFuncionario", FilterType.EQUALS, codeDocente.toString()));
    			}
    			
    			Funcionarios funcionarios = query.singleValue();
    
    			map.put("valido", "true");
    
    			if(funcionarios != null) {
    			    
        			map.put("nome", funcionarios.getIndividuo().getNome());
        			map.put("codeDocente", funcionarios.getCodeFuncionario().toString());
        			map.put("email", StringUtils.nvl(funcionarios.getIndividuo().getEmailInst(), "-"));
    
        			if (RGPDManager.getInstance().hasGivenConsentToUserByBusinessID(StringUtils.toStringOrNull(funcionarios.getIndividuo().getIdIndividuo()), "docentesShowPersonalContactsToBO")) {
        				map.put("emailPessoal", StringUtils.nvl(funcionarios.getIndividuo().getEmail(), "-"));
        				map.put("telemovel", StringUtils.nvl(funcionarios.getIndividuo().getNumberTelemovel(), "-"));
        				map.put("telefone", StringUtils.nvl(funcionarios.getIndividuo().getNumberTelefone(), "-"));
        				map.put("morada", funcionarios.getIndividuo().getDescMorada());
    
        				if (funcionarios.getIndividuo().getTablePostaisByIndividuoCodPostalFk() != null) {
        					map.put("descricaoPostal", funcionarios.getIndividuo().getTablePostaisByIndividuoCodPostalFk().getDescPostal());
        					map.put("codePostal", funcionarios.getIndividuo().getTablePostaisByIndividuoCodPostalFk().getId().getCodePostal().toString());
        					map.put("codeSubPostal", funcionarios.getIndividuo().getTablePostaisByIndividuoCodPostalFk().getId().getCodeSubcod().toString());
        				} else {
        					map.put("descricaoPostal", "-");
        					map.put("codePostal", "-");
        					map.put("codeSubPostal", "-");
        				}
    
        				try {
        					Fotografias fotografia = alratro.getALRATRO().getFotografiasDataSet().get(funcionarios.getIndividuo().getIdIndividuo().toString());
    
        					if (fotografia != null && fotografia.getFotografia() != null) {
        						Blob foto = fotografia.getFotografia();
        						byte[] encodeBase64 = Base64.encodeBase64(foto.getBytes(1, Long.valueOf(foto.length()).intValue()));
    
        						map.put("imagem", new String(encodeBase64, "UTF-8"));
        					}
        				} catch (IOException e1) {
        					e1.printStackTrace();
        				} catch (SQLException e) {
        					e.printStackTrace();
        				}
        			} else {
        				map.put("emailPessoal", "n/d");
        				map.put("telemovel", "n/d");
        				map.put("telefone", "n/d");
        				map.put("morada", "n/d");
        				map.put("descricaoPostal", "n/d");
        				map.put("codePostal", "n/d");
        				map.put("codeSubPostal", "n/d");
        			}
    			} else {
    			    map.put("nome", "n/d");
        			map.put("codeDocente", "n/d");
        			map.put("email", "n/d");
        			map.put("emailPessoal", "n/d");
        			map.put("telemovel", "n/d");
        			map.put("telefone", "n/d");
        			map.put("morada", "n/d");
        			map.put("descricaoPostal", "n/d");
        			map.put("codePostal", "n/d");
        			map.put("codeSubPostal", "n/d");
    			    
    			}
	        } else {
	            map.put("valido", "false");
	        }
		}

		return map;
	}
	
    /**
     * Returns a JSON response with the instituicoes of the alratro
     * 
     * @return IJSONResponse with the {@link TableInstituic}
     * @throws MissingContextException
     * @throws RuleGroupException
     * @throws DataSetException
     */
    @OnAJAX("instituicoes")
	public IJSONResponse getInstituicoes() throws DataSetException, MissingContextException, RuleGroupException {
        JSONResponseDataSetComboBox<TableInstituic> response = new JSONResponseDataSetComboBox<TableInstituic>(TableInstituic.getDataSetInstance(), "descInstituic");

        return response;
    }

	
	/** Returns a JSON response with the list of Emolumentos that are published.
     * 
     * @return the combo box response object
     */
    @OnAJAX("emolumentos")
    public IJSONResponse getListaEmolumentos() {
        
        JSONResponseDataSetComboBox<TableEmolume> response = new JSONResponseDataSetComboBox<TableEmolume>(alratro.getCXA().getTableEmolumeDataSet(), "descEmolume");
        response.addFilter(new Filter("codePublico", FilterType.EQUALS, "S"));
        response.addFilter(new Filter("activo", FilterType.EQUALS, "S"));
    
        return response;
    }
    
    /** Returns a JSON response with the list of all Tipos Regencia.
     * 
     * @return the combo box response object
     * @throws DataSetException 
     */
    @OnAJAX("listaTiposRegencia")
    public IJSONResponse getListaTiposRegencia() throws DataSetException {
    
        String sql = "SELECT ID, DESCRICAO ||' ('|| MANU_CSD.TIPO_REGENCIA(TIPO) ||')' DESCRICAO FROM VWTBTIPO_REGENCIA ";
        
        SQLDataSet ds = new SQLDataSet(alratro.getSession(), sql, SQLDialect.ORACLE);
        ListDataSet<GenericBeanAttributes> lista = new ListDataSet<GenericBeanAttributes>(
                GenericBeanAttributes.class, 
                "ID", 
                ds.query().asList(), 
                ds.getAttributesDefinition());

        Query<GenericBeanAttributes> query = lista.query();
        query.sortBy("DESCRICAO", SortMode.ASCENDING);
        
        JSONResponseComboBox result = new JSONResponseComboBox();
        Map<String, String> map = new LinkedHashMap<String, String>();
        
        for (GenericBeanAttributes generic : query.asList()) {
            map.put(generic.getAttributeAsString("ID"), generic.getAttributeAsString("DESCRICAO"));
        }
        
        result.setRecords(map);
        return result;
    }
	
	/**
	 * Retrieves the localidade of the codigo postal
	 * @return the description of the codigo postal, or an empty string if not found
	 * @throws DataSetException 
	 */
	@OnAJAX("postalDesc")
	public String getLocalidadeCodigoPostal(IDIFContext context) throws DataSetException {

		List<Filter> filters = new ArrayList<Filter>();
		
		if (this.codigoPostal != null && this.subCodPostal != null) {
			filters.add(new Filter("id.codePostal", FilterType.EQUALS, this.codigoPostal.toString()));
			filters.add(new Filter("id.codeSubcod", FilterType.EQUALS, this.subCodPostal.toString()));
			filters.add(new Filter("codePublico", FilterType.EQUALS, "S"));

			TablePostais postais = alratro.getALRATRO().getTablePostaisDataSet().query().addFilters(filters).singleValue();

			if(postais != null) {
				return postais.getDescPostal();
			}
		}
		
		return "";
	}
	
	/**
	 * Returns a JSON response with all the nacionalidades of the alratro
	 * 
	 * @param context
	 * @return IJSONResponse with the nacionalidades
	 * @throws MissingContextException 
	 * @throws RuleGroupException 
	 * @throws DataSetException 
	 */
	@OnAJAX("nacionalidades")
	public IJSONResponse getNacionalidades(IDIFContext context) throws DataSetException, RuleGroupException, MissingContextException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_NACIONA codeNaciona,\n");
		sql.append("       DS_NACIONA descNaciona\n");
		sql.append("FROM   TBNACIONA\n");
		sql.append("WHERE  CD_PUBLICO = 'S'\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNaciona> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNaciona>(
			alratro.getSession(), sql.toString(), TableNaciona.class, "codeNaciona", "descNaciona", context.getSession().getLanguage(), true, "codeNaciona"
		);

		return response;
	}
	
	/**
	 * Returns a JSON response with all the nacionalidades estrangeiras of the alratro
	 * 
	 * @param context
	 * @return IJSONResponse with the nacionalidades estrangeiras
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 * @throws DataSetException 
	 */
	@OnAJAX("nacionalidadesEstrangeira")
	public IJSONResponse getNacionalidadesEstrangeiras(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_NATURAL codeNatural,\n");
		sql.append("       DS_NATURAL " + "descNatural" + "\n");
		sql.append("FROM   TBNATURAL\n");
		sql.append("WHERE  CD_PUBLICO = 'S'\n");
		sql.append("AND    CD_NATURAL >= 500000\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural>(
			alratro.getSession(), sql.toString(), TableNatural.class, "codeNatural", "descNatural", context.getSession().getLanguage(), true, "codeNatural"
		);

		return response;
	}

	/**
	 * Returns a JSON response with the values of designation to
	 * naturalidades (paises, distritos, etc) attached to this instance
	 * of the alratro.
	 * @param context
	 *            the context of the request
	 * @return IJSONResponse with the data for the select combo box
	 */
	@OnAJAX("naturalidades")
	public IJSONResponse getNaturalidades(IDIFContext context) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_NATURAL codeNatural,\n");
		sql.append("       DS_NATURAL " + "descNatural" + "\n");
		sql.append("FROM   TBNATURAL\n");
		sql.append("WHERE  CD_PUBLICO = 'S'\n");
		sql.append("AND    CD_NATURAL < 500000\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural>(
			alratro.getSession(), sql.toString(), TableNatural.class, "codeNatural", "descNatural", context.getSession().getLanguage()
		);

		return response;
	}
	
	/**
	 * Returns a JSON response with the naturalidades whose codes lie in the given range
	 * @param context 
	 * 			the context of the request
	 * @param start
	 *            lower value of the code range
	 * @param finish
	 *            upper value of the code range
	 * @param mask
	 * 			if the mask is not null it is added to the query to only get naturalidades
	 * 			whose code matches it
	 * @param cacheData
	 * 			whether the data should be cached
	 * @return a {@link IJSONResponse} with the naturalidades as id/row
	 */
	private IJSONResponse getNaturalidadesInterval(IDIFContext context, Long start, Long finish, String mask, boolean cacheData) {
		if ((start != null && finish != null)) {

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CD_NATURAL codeNatural,\n");
			sql.append("       DS_NATURAL " + "descNatural" + "\n");
			sql.append("FROM   TBNATURAL\n");
			sql.append("WHERE  CD_PUBLICO = 'S'\n");

			if (mask != null) {
				sql.append("AND  CD_NATURAL LIKE '" + mask + "'\n");
			}

			JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNatural>(
				alratro.getSession(), sql.toString(), TableNatural.class, "codeNatural", "descNatural", context.getSession().getLanguage(), cacheData, "codeNatural"
			);

			response.addFilter(new Filter("codeNatural", FilterType.BETWEEN, start.toString(), finish.toString()));
			
			return response;
		}
		
		JSONResponseComboBox response = new JSONResponseComboBox("naturalidades", context);
		response.setRecords(new ArrayList(), "", "");

		return response;
	}
	

	/**
	 * Returns a JSON response with all the paises of the alratro
	 * 
	 * @return IJSONResponse with the paises
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 * @throws DataSetException 
	 */
	@OnAJAX("paises")
	public IJSONResponse getPaises() throws RuleGroupException, MissingContextException, DataSetException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_NACIONA codeNaciona,\n");
		sql.append("       DS_PAIS descPais,\n");
		sql.append("       ISO, REC_INST_CUR\n");
		sql.append("FROM   TBNACIONA\n");
		sql.append("WHERE  CD_PUBLICO = 'S'\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNaciona> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableNaciona>(
			alratro.getSession(), sql.toString(), TableNaciona.class, "codeNaciona", "descPais", context.getSession().getLanguage(), true, "codeNaciona"
		);
        
        response.addCalculatedField("recolhaInstCurso", new AbstractCalcField() {
            
            public String getOrderByField() {

                return null;
            }
            
            public String getValue(Object record, String field) {

                return ((GenericBeanAttributes) record).getAttributeAsString("REC_INST_CUR");
            }
        });

		return response;
	}

    /**
     * Returns a JSON response with the regimes de candidatura known on the alratro instance
     * 
     * @return IJSONResponse with the active regimes de candidatura
     */
    @OnAJAX("regimesCandidatura")
	public IJSONResponse getRegimesCandidatura() {
        JSONResponseDataSetComboBox<TableRegCand> response = new JSONResponseDataSetComboBox<TableRegCand>(TableRegCand.getDataSetInstance(), "descRegCand", true);
        Filter filter = new Filter("activo", FilterType.EQUALS, "S");
        response.addFilter(filter);
        
        return response;
    }

    /**
     * Returns a JSON response with an array of table entries 
     * (@link {@link TableSituacao}) that correspond to the possible values for 
     * situacoes a repor
     * @return IJSONResponse with the array of {@link TableSituacao} published
     */
    @OnAJAX("situacoesARepor")
	public IJSONResponse getSituacoesARepor() {
        JSONResponseDataSetComboBox<TableSituacao> response = new JSONResponseDataSetComboBox<TableSituacao>(alratro.getCSS().getTableSituacaoDataSet(), "descSituacao", true);
        response.addFilter(new Filter("estado", FilterType.EQUALS, "A"));
        return response;
    }
    
    @OnAJAX("situacoesAReporDegree")
	public IJSONResponse getSituacoesAReporDegree() {
    	JSONResponseComboBox response = new JSONResponseComboBox("id", context);
        
        IMessageManager messageManager = (IMessageManager)DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
        IApplication app = DEMRegistryImpl.getRegistry().getApplication("DeGreeALRATRO");
        
        Map<String, String> messages = messageManager.getMessageList(app).getMessages();
        Map<String, String> result = new LinkedHashMap<>();

    	for (Map.Entry<Character, String> entry : EstadoItemsPedidoCreditacao.getAllWithDescriptions(messages).entrySet()) {
    		result.put(entry.getKey().toString(), entry.getValue());
		}
    	
		response.setRecords(result);
		return response;
    }
    
    /**
     * Returns a JSON response with an array of table entries 
     * (@link {@link TableSituacao}) that correspond to the possible values for 
     * the situacoes attached to the fecho providing the possible values 
     * of the avaliacoes
     * @return IJSONResponse with the array of {@link TableSituacao} published
     */
    @OnAJAX("situacoesFechoAvaliacao")
	public IJSONResponse getSituacoesFechoAvaliacao() {
        JSONResponseDataSetComboBox<TableSituacao> response = new JSONResponseDataSetComboBox<TableSituacao>(alratro.getCSS().getTableSituacaoDataSet(), "descSituacao", true);
        
        return response;
    }

	/**
	 * Returns a JSON response with all the situacoes da profissao of the alratro
	 * 
	 * @param context
	 * @return IJSONResponse with the situacoes profissionais
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 * @throws DataSetException 
	 */
	@OnAJAX("situacoesProfissao")
	public IJSONResponse getSituacoesProfissao(IDIFContext context) throws RuleGroupException, MissingContextException, DataSetException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT SP.CD_SIT_PROF codeSitProf,\n");
		sql.append("       SP.DS_SIT_PROF descSitProf\n");
		sql.append("FROM   TBSIT_PROF SP\n");
		sql.append("WHERE  SP.CD_PUBLICO = 'S'\n");
		
		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableSitProf> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableSitProf>(
			alratro.getSession(), sql.toString(), TableSitProf.class, "codeSitProf", "descSitProf", context.getSession().getLanguage(), true, "codeSitProf"
		);

		return response;
	}

	@OnAJAX("situacoesProtocolos")
	public IJSONResponse getSituacoesProtocolos() {
		JSONResponseDataSetComboBox<TableProtSituacao> response = new JSONResponseDataSetComboBox<TableProtSituacao>(
			alratro.getWEB_PROJETO().getTableProtSituacaoDataSet(), "descricao"
		);
		
		return response;
	}

	/**
	 * Returns a JSON response with all the Tables Preco of the alratro
	 * 
	 * @param context
	 * @return IJSONResponse with the tables preco
	 * @throws DataSetException 
	 */
	@OnAJAX("tabelaPreco")
	public IJSONResponse getTablePrecos(IDIFContext context) throws DataSetException {
		return new JSONResponseDataSetComboBox<TablePrecos>(TablePrecos.getDataSetInstance(), "descPreco");
	}
	
	/**
     * Returns a JSON response with an array of table_stasumarios
     * (@link {@link TableStasumarios}) that correspond to the possible values
     * for the tabela status sumarios
     * 
     * @param context
     * @return IJSONResponse with the array of {@link TableStasumarios}
     *         published
     * @throws DataSetException 
     */
    @OnAJAX("statusSumarios")
    public IJSONResponse getTableStatusSumarios(IDIFContext context) throws DataSetException {
        JSONResponseComboBox response = new JSONResponseComboBox("codeStaSum", context);
        
        Query<TableStasumarios> query = alratro.getCSD().getTableStasumariosDataSet().query();
        
        query.equals("codePublica", "S");
        query.equals("dispAccao", "S");
        
        List<TableStasumarios> list = query.asList();
        
        TableStasumarios emptyStatus = new TableStasumarios();
        emptyStatus.setCodeStaSum(null);
        emptyStatus.setDescStaSum("Nenhuma ação");
        
        list.add(emptyStatus);
    
        response.setRecords(list, "codeStaSum", "descStaSum");
        return response;
    }
	
	/**
	 * Returns a JSON response with all the tipos de aluno of the alratro
	 * 
	 * @return IJSONResponse with the tipos de aluno
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 * @throws DataSetException 
	 */
	@OnAJAX("tiposaluno")
	public IJSONResponse getTiposAluno() throws RuleGroupException, MissingContextException, DataSetException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_TIP_ALU codeTipAlu,\n");
		sql.append("       DS_TIP_ALU descTipAlu\n");
		sql.append("FROM   TBTIPALU\n");
		sql.append("WHERE  CD_PUBLICO = 'S'\n");

		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableTipalu> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableTipalu>(
			alratro.getSession(), sql.toString(), TableTipalu.class, "codeTipAlu", "descTipAlu", context.getSession().getLanguage(), true, "codeTipAlu"
		);

		return response;
	}

	/**
	 * Returns a JSON response with the tipos de codigo de identificacao
	 * 
	 * @return IJSONResponse with the {@link TableTipoCodIdentificacao} publishable
	 * @throws DataSetException 
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 */
	@OnAJAX("tiposCodigoIdentificacao")
	public IJSONResponse getTiposCodigoIdentificacao() throws RuleGroupException, MissingContextException, DataSetException {
		JSONResponseDataSetComboBox<TableTipoCodIdentificacao> response = new JSONResponseDataSetComboBox<TableTipoCodIdentificacao>(TableTipoCodIdentificacao.getDataSetInstance(), "descTipoCodId");

		return response;
	}

	/**
	 * Returns a JSON response with the tipos de identificacao
	 * 
	 * @return IJSONResponse with the tipos de identificacao (description attr)
	 * @throws RuleGroupException 
	 * @throws MissingContextException 
	 * @throws DataSetException 
	 */
	@OnAJAX("tiposidentificacao")
	public IJSONResponse getTiposIdentificacao() throws RuleGroupException, MissingContextException, DataSetException {
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT CD_TIPO_ID codeTipoId,\n");
		sql.append("       DS_TIPO_ID descTipoId\n");
		sql.append("FROM   TBTIPOS_ID\n");
		sql.append("WHERE  CD_PUBLICO = 'S'\n");
		
		JSONResponseSQLDataSetComboBoxALRATROTranslation<TableTiposId> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableTiposId>(
			alratro.getSession(), sql.toString(), TableTiposId.class, "codeTipoId", "descTipoId", context.getSession().getLanguage(), true, "codeTipoId"
		);

		return response;
	}

	
	/**
	 * Returns a JSON response with the tipos de inscricao
	 * @return IJSONResponse with the tipos de inscricao (description attr)
     * @throws DataSetException 
	 */
	@OnAJAX("tiposinscricao")
	public IJSONResponse getTiposInscricao(IDIFContext context) throws DataSetException {
        JSONResponseDataSetComboBox<TableTipins> response = new JSONResponseDataSetComboBox<TableTipins>(alratro.getCSE().getTableTipinsDataSet(), "descTipIns", true);
        response.setOrderByField("descTipIns");
		return response;
	}
	
	
	/**
	 * Returns a JSON response with the values for the tipos media
	 * @return IJSONResponse with the tiposMedia as id->value
	 */
	@OnAJAX("tiposMedia")
	public IJSONResponse getTiposMedia() {
    	 JSONResponseComboBox response = new JSONResponseComboBox("id", context);
         
         IMessageManager messageManager = (IMessageManager)DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
         IApplication app = DEMRegistryImpl.getRegistry().getApplication("cse");
         
         Map<String, String> messages = messageManager.getMessageList(app).getMessages(context.getLanguage());
         Map<String, String> result = new LinkedHashMap<>();
 
     	for (Map.Entry<String, String> entry : TipoMedia.getAllWithDescriptions(messages).entrySet()) {
     		result.put(entry.getKey(), entry.getValue());
 		}
     	
 		response.setRecords(result);
 		return response;
	}
}

/*
 * Serves the staff-facing version of the activities stage for a student chosen by code and course,
 * both kept in the session. The grid handlers also accept PUT requests that validate, unvalidate
 * or re-describe a single record. Validation stamps the date and the staff user's id. The submit
 * handlers build records the same way as the student stage but skip the configuration gate, and
 * extra-curricular entries are stored already validated. The two identifier methods encode a table
 * class, an editable column and the ids of the current grid query.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares.funcionario;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.CallbackType;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectFuncionario;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.filebundle.FileBundleManager;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.alratro.entities.csenet.atividadescurriculares.AbstractAtividadesExtraCurriculares;
import pt.bratevex.alratro.model.data.cse.ActCurrAlu;
import pt.bratevex.alratro.model.data.cse.ActCurrAluId;
import pt.bratevex.alratro.model.data.cse.ActExtraAlu;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.TableActCurr;
import pt.bratevex.alratro.model.data.cse.TableActivExtra;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;

@StageDefinition(name = "Atividades curriculares e extracurriculares (Funcionário)", service = "AtividadesExtraCurricularesFuncionarioService")
@View(target = "csenet/atividadesextracurriculares/funcionario/AtividadesExtraCurricularesFuncionario.jsp")
@Callback(CallbackType.SAVE_PARAMETERS)
public class AtividadesExtraCurricularesFuncionario extends
		AbstractAtividadesExtraCurriculares {

	/**
	 * Caches the student after the first successful lookup in getAluno. Later changes to codeAluno
	 * or codeCurso on the same object are not picked up.
	 */
	protected Alunos aluno ;	
	
	/**
	 * This value and codeCurso are session-scoped parameters that select the student. getTreeItems
	 * copies both into its navigation links.
	 */
	@Parameter(scope=ParameterScope.SESSION)
	protected String codeAluno;
	
	@Parameter(scope=ParameterScope.SESSION)
	protected String codeCurso;	
	
	@InjectFuncionario
	protected FuncionarioUser funcionarioUser;	

	/**
	 * Looks up the student by code and course, with the individual joined in. If nothing is found,
	 * null is returned and the next call queries again.
	 */
	@Override
	public Alunos getAluno() throws DataSetException {
		
		if (aluno == null) {
			aluno = Alunos.getDataSetInstance().query()
				.equals(Alunos.FK().id().CODEALUNO(), codeAluno)
				.equals(Alunos.FK().id().CODECURSO(), codeCurso)
				.addJoin(Alunos.FK().individuo(), JoinType.NORMAL)
				.singleValue();
		}
		
		return aluno;
	}
	
	/**
	 * Returns the curricular grid. On a PUT it first applies one change to the record whose id is
	 * in the JSON body.
	 */
	@OnAJAX("atividadesCurriculares")
	public JSONResponseDataSetGrid <ActCurrAlu> getAtividadesCurricularesAluno() throws Exception{
		JSONResponseDataSetGrid <ActCurrAlu> response = getActividadesCurriculares();
		
		if (context.getRequest().getRestAction()==RESTAction.PUT){
					
			// Reads the bean attributes from the JSON request body as strings.
			Map<String, String> params = response.getBeanAttributesFromJSONRequestBody(context);
					  
			String id = params.get("id");
			SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy");
			  
			// Loads the record from the grid's own data set, so only records the grid can reach
			// are updated.
			ActCurrAlu currentRecord = (ActCurrAlu)response.getDataSet().get(params.get("id"));
		 		    	
			// The branches are checked in order and only one runs. Valido "S" stamps the current
			// date and the staff user's id, and valido "N" clears both. Any other valido, blank
			// included, falls through to the description check. So a body carrying both a flag and
			// a description only applies the flag.
			if (StringUtils.isNotBlank(params.get("valido")) && params.get("valido").equals("S")){
				currentRecord.setValido("S");
				currentRecord.setDataValidacao(new Date());
				currentRecord.setValidacaoUserId(funcionarioUser.getUser().getID());
				currentRecord = (ActCurrAlu) response.getDataSet().update(currentRecord);
			}
			else if (StringUtils.isNotBlank(params.get("valido")) && params.get("valido").equals("N")){
				// Unvalidating clears the date and user id, so that a record with valido "N"
				// carries no validation stamp.
				currentRecord.setValido("N");
				currentRecord.setDataValidacao(null);
				currentRecord.setValidacaoUserId(null);
				currentRecord = (ActCurrAlu)response.getDataSet().update(currentRecord);					
			}
			else if (StringUtils.isNotBlank(params.get("descActCurr"))){
				currentRecord.setDescActCurr(params.get("descActCurr"));
				currentRecord = (ActCurrAlu)response.getDataSet().update(currentRecord);
					
			}
		}
			return response;	

	}
	
	/**
	 * Runs the same PUT handling as the curricular grid, on ActExtraAlu records, with descActExtra
	 * as the editable field.
	 */
	@OnAJAX("atividadesExtraCurriculares")
	public JSONResponseDataSetGrid<ActExtraAlu> getAtividadesExtraCurricularesAluno()throws Exception {
		
		JSONResponseDataSetGrid <ActExtraAlu> response = getActividadesExtraCurriculares();
		
		if (context.getRequest().getRestAction()==RESTAction.PUT){
			
			Map<String, String> params = response.getBeanAttributesFromJSONRequestBody(context);
				  
			String id = params.get("id");
			SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy");
				  
			// Reads the id from the JSON body, as in the curricular handler.
			ActExtraAlu currentRecord = (ActExtraAlu)response.getDataSet().get(params.get("id"));
			 		    	
			if (StringUtils.isNotBlank(params.get("valido")) && params.get("valido").equals("S")){
				currentRecord.setValido("S");
				currentRecord.setDataValidacao(new Date());
				currentRecord.setValidacaoUserId(funcionarioUser.getUser().getID());
				currentRecord = (ActExtraAlu) response.getDataSet().update(currentRecord);
			}
			else if (StringUtils.isNotBlank(params.get("valido")) && params.get("valido").equals("N")){
				currentRecord.setValido("N");
				currentRecord.setDataValidacao(null);
				currentRecord.setValidacaoUserId(null);
				currentRecord = (ActExtraAlu)response.getDataSet().update(currentRecord);					
			}
			else if (StringUtils.isNotBlank(params.get("descActExtra"))){
					currentRecord.setDescActExtra(params.get("descActExtra"));
					currentRecord = (ActExtraAlu)response.getDataSet().update(currentRecord);
					
			}
		}
			return response;

	}

	public FuncionarioUser getFuncionarioUser() {
		return this.funcionarioUser;
	}

	/**
	 * Encodes a map with the table class name, descActCurr as the column list and a
	 * comma-separated list of the ids of every record in the current curricular query. The query
	 * comes from calling the AJAX grid handler against the current context.
	 */
	public String getIdentifierCurriculares() throws Exception {

		return DIFEncryptator.encode(CollectionUtils.toMap(new String[] {"tableClassName",
				ActCurrAlu.class.getCanonicalName(), "columnList", "descActCurr", "idList",
				CollectionUtils.listToCommaSeparatedString(
				CollectionUtils.toListFromBeansAsString("id",
				getAtividadesCurricularesAluno().getQuery(context).asList()))}));
	}
	
	/**
	 * Produces the same encoding for extra-curricular records, with descActExtra as the column.
	 */
	public String getIdentifierExtracurriculares() throws Exception {

		return DIFEncryptator.encode(CollectionUtils.toMap(new String[] {"tableClassName",
				ActExtraAlu.class.getCanonicalName(), "columnList", "descActExtra", "idList",
				CollectionUtils.listToCommaSeparatedString(
				CollectionUtils.toListFromBeans("id",
				getAtividadesExtraCurricularesAluno().getQuery(context).asList()))}));
	}
	

	/**
	 * Works like the student stage, but each link also carries codeCurso and codeAluno so the
	 * selected student survives navigation. A null value is written into the link as the text
	 * "null" by string concatenation.
	 */
	public List<TreeItemDefinition> getTreeItems() throws Exception {

		List<TreeItemDefinition> items = new ArrayList<TreeItemDefinition>();		
		TreeItemDefinition itemDefinition = new TreeItemDefinition("atividadesCurriculares", messages.get("atividadesCurriculares"));
		itemDefinition.setStageID(AtividadesExtraCurricularesFuncionario.class.getSimpleName());		
		itemDefinition.setStageParameters("activePanel=atividadesCurriculares&codeCurso="+codeCurso+ "&codeAluno="+ codeAluno);
		items.add(itemDefinition);

		itemDefinition = new TreeItemDefinition("atividadesExtraCurriculares", messages.get("atividadesExtraCurriculares"));
		itemDefinition.setStageID(AtividadesExtraCurricularesFuncionario.class.getSimpleName());		
		itemDefinition.setStageParameters("activePanel=atividadesExtraCurriculares&codeCurso="+codeCurso+ "&codeAluno="+ codeAluno);
		items.add(itemDefinition);
		
		return items;
	}

	/**
	 * Inserts an extra-curricular activity with no configuration check. As in the student stage, a
	 * catalogue id takes precedence over a free-text description, and nothing happens when neither
	 * is sent.
	 */
	@OnAJAX("submitAtividadeExtraCurricularAJAX")
    public void submitAtividadeExtraCurricularAJAX() throws Exception{

        Map<String, Object> params = this.context.getRequest().getParameters();
        
        if(params.get("atividadeextracurricularid")!=null || params.get("descricaoextracurricular")!=null){
        	atividadesExtraCurricularesForm.setAlunos(getAluno());
           
            if (params.get("atividadeextracurricularid")!=null){
                // The catalogue entry provides the description and, when it has a bundle id, a
                // newly created file bundle.
                TableActivExtra tableActivExtra = TableActivExtra.getInstance(Long.parseLong(params.get("atividadeextracurricularid").toString()));
                atividadesExtraCurricularesForm.setTableActivExtra(tableActivExtra);
                atividadesExtraCurricularesForm.setDescActExtra(tableActivExtra.getDescActExtra());
                if (tableActivExtra.getIdFileBundle()!=null){
                    atividadesExtraCurricularesForm.setIdFileBundle(FileBundleManager.getInstance().createInstance(tableActivExtra.getIdFileBundle()).getId());
                }
            }else{
                
                atividadesExtraCurricularesForm.setDescActExtra(params.get("descricaoextracurricular").toString());
            }
        
            if (params.get("dateinicio")!=null){
                atividadesExtraCurricularesForm.setDateInicio(params.get("dateinicio").toString());
            }
    
            if (params.get("datefim")!=null){
                atividadesExtraCurricularesForm.setDateFim(params.get("datefim").toString());
            }
            
            // ects and classificacao are optional and parsed with BigDecimal. A non-numeric value
            // makes the constructor throw NumberFormatException out of the handler before anything
            // is inserted.
            if (params.get("ects")!=null){
                atividadesExtraCurricularesForm.setEcts(new BigDecimal(params.get("ects").toString()));
            }
            
            if (params.get("classificacao")!=null){
                atividadesExtraCurricularesForm.setClassificacao(new BigDecimal(params.get("classificacao").toString()));
            }
        
            // Staff entries are stored already validated, stamped with the current date and the
            // staff user's id.
            atividadesExtraCurricularesForm.setDataValidacao(new Date());
            atividadesExtraCurricularesForm.setValido("S");
            atividadesExtraCurricularesForm.setValidacaoUserId(funcionarioUser.getUser().getID());
            ActExtraAlu.getDataSetInstance().insert(atividadesExtraCurricularesForm);
        }

    }

    /**
     * Inserts a curricular activity with the same numbering as the student stage. Level and
     * codeOrdem are each one above the highest existing value for this student and course,
     * starting at 1. Unlike the staff extra-curricular insert, the record is stored with valido
     * "N".
     */
    @OnAJAX("submitAtividadesCurricularesAJAX")
    public void submitAtividadesCurricularesAJAX() throws Exception{
        
            Map<String, Object> params = this.context.getRequest().getParameters();
            
            if(params.get("atividadecurricularid")!=null || params.get("descricaocurricular")!=null){
                // Sorting descending and taking a single value yields the record with the highest
                // level, or null when the student has none for this course.
                ActCurrAlu actCurrAluNivel = ActCurrAlu.getDataSetInstance().query().equals(ActCurrAlu.FK().id().CODEALUNO(), getAluno().getId().getCodeAluno().toString())
                        .equals(ActCurrAlu.FK().id().CODECURSO(), getAluno().getId().getCodeCurso().toString())
                        .sortBy(ActCurrAlu.FK().id().CODENIVEL(), SortMode.DESCENDING)
                        .singleValue();
                // Finds the highest codeOrdem in a separate query, so it may come from a different
                // record than the level.
                ActCurrAlu actCurrAluOrdem = ActCurrAlu.getDataSetInstance().query().equals(ActCurrAlu.FK().id().CODEALUNO(), getAluno().getId().getCodeAluno().toString())
                        .equals(ActCurrAlu.FK().id().CODECURSO(), getAluno().getId().getCodeCurso().toString())
                        .sortBy("codeOrdem", SortMode.DESCENDING)
                        .singleValue();
                atividadesCurriculares.setAlunos(getAluno());                   
                if (params.get("atividadecurricularid")!=null){
                    TableActCurr tableActCurr = TableActCurr.getInstance(Long.parseLong(params.get("atividadecurricularid").toString()));
                    atividadesCurriculares.setTableActCurr(tableActCurr);
                    atividadesCurriculares.setDescActCurr(tableActCurr.getDescActCurr());
                    if (tableActCurr.getIdFileBundle()!=null){
                        atividadesCurriculares.setIdFileBundle(FileBundleManager.getInstance().createInstance(tableActCurr.getIdFileBundle()).getId());
                    }
                }else{
                    atividadesCurriculares.setDescActCurr(params.get("descricaocurricular").toString());
                }
                
                // Example: a highest level of 2 and a highest codeOrdem of 5 give level 3 and
                // order 6.
                ActCurrAluId acrCurrAluId = new ActCurrAluId();
                acrCurrAluId.setCodeAluno(getAluno().getId().getCodeAluno());
                acrCurrAluId.setCodeCurso(getAluno().getId().getCodeCurso());
                acrCurrAluId.setCodeNivel(actCurrAluNivel != null ? actCurrAluNivel.getId().getCodeNivel()+1 : 1);
                atividadesCurriculares.setId(acrCurrAluId);
                atividadesCurriculares.setCodeOrdem(actCurrAluOrdem != null ? actCurrAluOrdem.getCodeOrdem()+1 : 1);
                atividadesCurriculares.setValido("N");    
                atividadesCurriculares.setAlunos(getAluno());
                ActCurrAlu.getDataSetInstance().insert(atividadesCurriculares);   
            }
            

      }
    
}

/*
 * Serves the student-facing stage for curricular and extra-curricular activities. The student
 * comes from the injected AlunoUser, and the grids are built by the inherited getActividades
 * methods. Two AJAX handlers insert new records from request parameters. A CSEConfiguration flag
 * drives the first argument of each grid's setHandleRESTActions call and decides whether the
 * submit handlers do anything. Student submissions always go in with valido "N". The curricular
 * insert derives its level and order numbers from the student's existing records for the same
 * course.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares.aluno;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectAluno;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.filebundle.FileBundleManager;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.entities.csenet.atividadescurriculares.AbstractAtividadesExtraCurriculares;
import pt.bratevex.alratro.model.data.cse.ActCurrAlu;
import pt.bratevex.alratro.model.data.cse.ActCurrAluId;
import pt.bratevex.alratro.model.data.cse.ActExtraAlu;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.TableActCurr;
import pt.bratevex.alratro.model.data.cse.TableActivExtra;
import pt.bratevex.alratro.model.rules.cse.config.CSEConfiguration;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Atividades curriculares e extra curriculares (Aluno)", service = "AtividadesExtraCurricularesAlunoService")
@View(target = "csenet/atividadesextracurriculares/aluno/AtividadesExtraCurricularesAluno.jsp")
@Callback
public class AtividadesExtraCurricularesAluno extends
		AbstractAtividadesExtraCurriculares {

	@InjectAluno
	protected AlunoUser alunoUser;
	
	/**
	 * Supplies the student that the inherited grid and form logic work on. Each call delegates to
	 * the injected user, and nothing is cached in this class.
	 */
	@Override
	public Alunos getAluno() throws NetpaUserPreferencesException,
			ConfigurationException, ALRATROException {		
		return this.alunoUser.getAluno();
	}
	
	/**
	 * Reads the configuration value on every call. Callers test the result with
	 * Boolean.TRUE.equals, so a null value counts the same as false.
	 */
	public Boolean getAlunoPodeAdicionarAtividades() throws ConfigurationException{
		Boolean valido = CSEConfiguration.getInstance().getAlunoPodeAdicionarAtividadesCurriculares();

		return valido;
	}
	
	/**
	 * Builds the curricular grid from the inherited query. The first REST-action argument follows
	 * the configuration flag; the next three are fixed to true.
	 */
	@OnAJAX("atividadesCurriculares")
	public JSONResponseDataSetGrid <ActCurrAlu> getAtividadesCurricularesAluno() throws NetpaUserPreferencesException,
			ConfigurationException, ALRATROException, DataSetException {
		JSONResponseDataSetGrid <ActCurrAlu> response = getActividadesCurriculares();
		response.setHandleRESTActions(Boolean.TRUE.equals(getAlunoPodeAdicionarAtividades()), true, true, true, null);
		return response;
	}
	
	
	/**
	 * Does the same as the curricular grid handler, but for ActExtraAlu records.
	 */
	@OnAJAX("atividadesExtraCurriculares")
	public JSONResponseDataSetGrid<ActExtraAlu> getAtividadesExtraCurricularesAluno()throws NetpaUserPreferencesException,
	ConfigurationException, ALRATROException, DataSetException {
		JSONResponseDataSetGrid <ActExtraAlu> response = getActividadesExtraCurriculares();
		response.setHandleRESTActions(Boolean.TRUE.equals(getAlunoPodeAdicionarAtividades()), true, true, true, null);
		return response;
	}

	/**
	 * Builds two navigation entries, one per panel. Each points back at this stage by its simple
	 * class name and picks its panel through the activePanel stage parameter. Its label is looked
	 * up in messages under the same key as the panel.
	 */
	public List<TreeItemDefinition> getTreeItems() throws Exception {

		List<TreeItemDefinition> items = new ArrayList<TreeItemDefinition>();		
		TreeItemDefinition itemDefinition = new TreeItemDefinition("atividadesCurriculares", messages.get("atividadesCurriculares"));
		itemDefinition.setStageID(AtividadesExtraCurricularesAluno.class.getSimpleName());		
		itemDefinition.setStageParameters("activePanel=atividadesCurriculares");
		items.add(itemDefinition);

		itemDefinition = new TreeItemDefinition("atividadesExtraCurriculares", messages.get("atividadesExtraCurriculares"));
		itemDefinition.setStageID(AtividadesExtraCurricularesAluno.class.getSimpleName());		
		itemDefinition.setStageParameters("activePanel=atividadesExtraCurriculares");
		items.add(itemDefinition);
		
		return items;
	}

	
	/**
	 * Inserts one extra-curricular activity for the current student. It returns quietly when the
	 * configuration flag is not TRUE, or when the request has neither a catalogue id nor a
	 * free-text description.
	 */
	@OnAJAX("submitAtividadeExtraCurricularAJAX")
	public void submitAtividadeExtraCurricularAJAX() throws Exception{
			if (!Boolean.TRUE.equals(getAlunoPodeAdicionarAtividades())){
				return;
			}
			Map<String, Object> params = this.context.getRequest().getParameters();
			
			// When both parameters are sent, the catalogue id wins and the free-text description
			// is ignored.
			if(params.get("atividadeextracurricularid")!=null || params.get("descricaoextracurricular")!=null){
				atividadesExtraCurricularesForm.setAlunos(getAluno());
			
				if (params.get("atividadeextracurricularid")!=null){
					// The id is parsed with Long.parseLong. The description is copied from the
					// catalogue entry, and so is a file bundle created from the entry's bundle id
					// when it has one.
					TableActivExtra tableActivExtra = TableActivExtra.getInstance(Long.parseLong(params.get("atividadeextracurricularid").toString()));
					atividadesExtraCurricularesForm.setTableActivExtra(tableActivExtra);
					atividadesExtraCurricularesForm.setDescActExtra(tableActivExtra.getDescActExtra());
					if (tableActivExtra.getIdFileBundle()!=null){
						atividadesExtraCurricularesForm.setIdFileBundle(FileBundleManager.getInstance().createInstance(tableActivExtra.getIdFileBundle()).getId());
					}
				}else{
					
					atividadesExtraCurricularesForm.setDescActExtra(params.get("descricaoextracurricular").toString());
				}
			
				// Both dates are optional and are passed through as strings. An absent date leaves
				// that form field as it was.
				if (params.get("dateinicio")!=null){
					atividadesExtraCurricularesForm.setDateInicio(params.get("dateinicio").toString());
				}
		
				if (params.get("datefim")!=null){
					atividadesExtraCurricularesForm.setDateFim(params.get("datefim").toString());
				}
			
				// The entry is stored unvalidated. Unlike the staff stage, no ects, classification
				// or validation stamp is set here.
				atividadesExtraCurricularesForm.setValido("N");
				ActExtraAlu.getDataSetInstance().insert(atividadesExtraCurricularesForm);
			}

	}

	/**
	 * Inserts a curricular activity, gated the same way as the extra-curricular handler. Its key
	 * is built from the student code, the course code and a level number one above the highest
	 * existing level.
	 */
	@OnAJAX("submitAtividadesCurricularesAJAX")
	public void submitAtividadesCurricularesAJAX() throws Exception{
			if (!Boolean.TRUE.equals(getAlunoPodeAdicionarAtividades())){
				return;
			}
		
			Map<String, Object> params = this.context.getRequest().getParameters();
			
			if(params.get("atividadecurricularid")!=null || params.get("descricaocurricular")!=null){
				// Sorting descending and taking a single value picks the record with the highest
				// level for this student and course. The result is null when there are no records,
				// which the numbering below handles.
				ActCurrAlu actCurrAluNivel = ActCurrAlu.getDataSetInstance().query().equals(ActCurrAlu.FK().id().CODEALUNO(), getAluno().getId().getCodeAluno().toString())
						.equals(ActCurrAlu.FK().id().CODECURSO(), getAluno().getId().getCodeCurso().toString())
						.sortBy(ActCurrAlu.FK().id().CODENIVEL(), SortMode.DESCENDING)
						.singleValue();
				// Finds the highest codeOrdem separately, so it may come from a different record
				// than the highest level.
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
				
				// Example: existing levels 1 and 3 with a highest codeOrdem of 2 give level 4 and
				// order 3. With no records, both start at 1.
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

/*
 * Lists students through the inherited student query and adds an actions column that links each
 * row to the activities stage. getAlunos takes the grid response built by getListaAlunos and
 * attaches a calculated field. The field's anonymous class turns every record into two links: one
 * opens the curricular panel and one the extracurricular panel for that student.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares.funcionario;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.alratro.entities.csenet.consultadealunos.ConsultaDeAlunos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Listagem de alunos atividades curriculares", service = "AtividadesExtraCurricularesFuncionarioService")
@View(target = "csenet/atividadesextracurriculares/funcionario/ListaAlunosAtividadesCurriculares.jsp")
@Callback
public class ListaAlunosAtividadesCurriculares extends ConsultaDeAlunos {

	@InjectMessages
	protected Map<String, String> stageMessages;


	@OnAJAX("alunos")
	public JSONResponseDataSetGrid<Histalun> getAlunos() throws Exception {
		
		JSONResponseDataSetGrid response = getListaAlunos();
		
		// The actions field is computed per record, so each row's own course and student codes go
		// into its links.
		response.addCalculatedField("actions", new AbstractActionCalcField() {
			
			@Override
			protected List<String> getActions(Object record) throws ConfigurationException {
				
				List<String> actions = new ArrayList<String>();
				
				// Records are expected to be Histalun rows; any other type makes this cast throw
				// ClassCastException.
				Histalun histalun = (Histalun) record;
				
				// For course 10 and student 123 the parameters read
				// activePanel=atividadesCurriculares&codeCurso=10&codeAluno=123; the same message
				// serves as both text arguments.
				actions.add(TagLibUtils.getLink(
						HttpUtils.getStageLinkWithParameters(AtividadesExtraCurricularesFuncionario.class.getSimpleName(), "activePanel=atividadesCurriculares&codeCurso=" + histalun.getAlunos().getId().getCodeCurso() + "&codeAluno=" + histalun.getAlunos().getId().getCodeAluno()), 
						null, 
						stageMessages.get("atividadesCurriculares"), 
						stageMessages.get("atividadesCurriculares"), 
						null, 
						null));
				
				// Same link as above but with activePanel=atividadesExtraCurriculares, so the
				// target stage opens its extracurricular panel.
				actions.add(TagLibUtils.getLink(
						HttpUtils.getStageLinkWithParameters(AtividadesExtraCurricularesFuncionario.class.getSimpleName(), "activePanel=atividadesExtraCurriculares&codeCurso=" + histalun.getAlunos().getId().getCodeCurso() + "&codeAluno=" + histalun.getAlunos().getId().getCodeAluno()), 
						null, 
						stageMessages.get("atividadesExtracurriculares"), 
						stageMessages.get("atividadesExtracurriculares"), 
						null, 
						null));
				
				return actions;
			}
			
			@Override
			public int getTotalVisibleActions(Object record) {
				// Keep this count in step with the number of links added in getActions, which is
				// two.
				return 2;
			}
		});
	
		return response;
	}
}

/*
 * Backs a configuration page with two editable grids, one for curricular activity table entries
 * and one for extracurricular ones. Each grid is served as JSON by its own AJAX handler over a
 * data set taken from the injected instance. The tree items point back to this same stage with a
 * different activePanel value, which the request binds into the activePanel parameter and the view
 * reads through getActivePanel. The four required code and description parameters are tied to the
 * two detail forms.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares.funcionario;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.TableActCurr;
import pt.bratevex.alratro.model.data.cse.TableActivExtra;

@StageDefinition(name = "Configuração das tabelas de atividades curriculares e extracurriculares",
	service="AtividadesExtraCurricularesFuncionarioService")
@View(target = "csenet/atividadesextracurriculares/funcionario/ConfiguracaoTabelasAtivCurriculares.jsp")
@Callback
public class ConfiguracaoTabelasAtivCurriculares {
	
	/**
	 * Panel to show; the tree links set it to either tabelaAtividadesCurricularesPanel or
	 * tabelaAtividadesExtracurricularesPanel.
	 */
	@Parameter
	protected String activePanel;
	
	@Context
	protected IDIFContext context;
	
	@InjectMessages
	protected Map<String, String> messages;
	
	@InjectALRATRO
	protected ISIGESInstance alratro;
	
	/**
	 * Each code and description pair is bound to its own detail form and marked required there,
	 * one pair per grid.
	 */
	@Parameter(constraints = "required", linkToForm = "tabelaAtividadesCurricularesDetail")
	protected String tabelaAtividadesCurricularesCodigo;
	
	@Parameter(constraints = "required", linkToForm = "tabelaAtividadesCurricularesDetail")
	protected String tabelaAtividadesCurricularesDescricao;
	
	@Parameter(constraints = "required", linkToForm = "tabelaAtividadesExtracurricularesDetail")
	protected String tabelaAtividadesExtracurricularesCodigo;

	@Parameter(constraints = "required", linkToForm = "tabelaAtividadesExtracurricularesDetail")
	protected String tabelaAtividadesExtracurricularesDescricao;

	public String getActivePanel() {
		return activePanel;
	}
	
	@OnAJAX("tabelaAtividadesCurriculares")
	public IJSONResponse getTabelaAtividadesCurriculares() {
		// Grid rows come straight from the table's data set; the four true flags and the trailing
		// null set which REST actions this response handles, the same as for the other grid.
		JSONResponseDataSetGrid<TableActCurr> response = new JSONResponseDataSetGrid<TableActCurr>(alratro.getCSE().getTableActCurrDataSet());
		response.setHandleRESTActions(true, true, true, true, null);
		// Default ordering is ascending by codeActCurr.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "codeActCurr"));
				
		return response;
	}
	
	@OnAJAX("tabelaAtividadesExtracurriculares")
	public IJSONResponse getTabelaAtividadesExtracurriculares() {
		JSONResponseDataSetGrid<TableActivExtra> response = new JSONResponseDataSetGrid<TableActivExtra>(alratro.getCSE().getTableActivExtraDataSet());
		response.setHandleRESTActions(true, true, true, true, null);
		// Same setup as the curricular grid, with the default ordering ascending by codeActExtra.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "codeActExtra"));
				
		return response;
	}
	
	/**
	 * Builds the two navigation entries in a fixed order, curricular first. Both reload this
	 * stage, found by its simple class name, and differ only in the activePanel value they pass. A
	 * missing message key leaves the label null rather than failing, since Map.get returns null.
	 */
	public List<TreeItemDefinition> getTreeItems() throws Exception {

		List<TreeItemDefinition> items = new ArrayList<TreeItemDefinition>();

		TreeItemDefinition categoryDefinition = new TreeItemDefinition("atividadesCurriculares", messages.get("tabelaAtividadesCurriculares"));
		categoryDefinition.setStageID(ConfiguracaoTabelasAtivCurriculares.class.getSimpleName());
		categoryDefinition.setStageParameters("activePanel=tabelaAtividadesCurricularesPanel");
		items.add(categoryDefinition);
		
		categoryDefinition = new TreeItemDefinition("atividadesExtraCurriculares", messages.get("tabelaAtividadesExtracurriculares"));
		categoryDefinition.setStageID(ConfiguracaoTabelasAtivCurriculares.class.getSimpleName());
		categoryDefinition.setStageParameters("activePanel=tabelaAtividadesExtracurricularesPanel");
		items.add(categoryDefinition);		
		
		return items;
	}
}

/*
 * Back-office grid for viewing and editing each docente's Ciência ID. ajaxListaDocentes lists
 * funcionarios flagged as docente and adds a CIENCIAID column read by an SQL subselect on
 * CODIGO_IDENTIFICACAO for the configured code type. It also offers pinned filters on activo and
 * on whether CIENCIAID is filled. The same call handles the grid's update action, which inserts,
 * updates or deletes the individuo's code row before the grid response is returned. execute
 * redirects isNetPARunning sessions to difhomestage.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.stages;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.restfull.RESTfullResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.IPinnedFilterDataSetFilter;
import pt.bratevex.dif.presentation.views.jsp.objects.PinnedFilter;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.entities.calcfields.AbstractInfoDocenteCalcField;
import pt.bratevex.alratro.entities.calcfields.DocenteIdentifier;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.alratro.CodigoIdentificacao;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;

@StageDefinition(name="Ciência Vitae Docentes Ciência ID", service="csdcienciavitaeservice")
@BusinessNode(name="AlraTro BO/CSD/Ciência Vitae/Ciência Vitae Ciência ID")
@View(target="cienciavitaeis/CienciaVitaeStageDocentesCID.jsp")
@Callback
public class CienciaVitaeStageDocentesCID extends CienciaVitaeStageAbstract {
	@OnAJAX("listaDocentes")
	public IJSONResponse ajaxListaDocentes() throws Exception {
		// The configured type id is needed both inside the subselect and for the lookups in the
		// update branch, so a missing value fails the whole call.
		Long codTipoCv = CienciaVitaeISConfigurations.getInstance().getIdTipoCodIdentificacaoCienciaVitae();
        if (codTipoCv == null) {
        	throw new BusinessException(messages.get("codigoTipoCvNotSet"));
        }
		
		JSONResponseDataSetGrid<Funcionarios>			response = new JSONResponseDataSetGrid<>(Funcionarios.getDataSetInstance());
	
		response.setFields(new String[] {
			"codeFuncionario",
			"activo",
			"docente",
			Funcionarios.FK().individuo().IDINDIVIDUO(),
			Funcionarios.FK().individuo().NAMECOMPLETO()
		});

		// codTipoCv is a Long, so the concatenation inserts only digits; {idIndividuo} is bound to
		// the individuo id field named in the last argument.
		response.addSQLExpressionField("CIENCIAID", 
			"(SELECT CODIGO FROM CODIGO_IDENTIFICACAO ci WHERE ci.CD_TIPO_COD_ID = " + codTipoCv + " AND ci.ID_INDIVIDUO = {idIndividuo})", 
			StandardBasicTypes.STRING,
			new String[] { "idIndividuo", Funcionarios.FK().individuo().IDINDIVIDUO() });
		response.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL);
		
		// Builds one DocenteIdentifier per row from the funcionario's individuo id, code and full
		// name.
		response.addCalculatedField("infoDocenteCalc", new AbstractInfoDocenteCalcField(context.getSession()) {
			@Override
			public DocenteIdentifier getDocenteData(Object record) {
				Funcionarios			reg = (Funcionarios) record;
				
				DocenteIdentifier		identifier = new DocenteIdentifier(reg.getIndividuoId());
				identifier.setCodeDocente(reg.getCodeFuncionario());
				identifier.setNome(reg.getIndividuo().getNameCompleto());
				return identifier;
			}
			
			// Names the individuo full-name field as this column's order-by field.
			public String getOrderByField() {
				return Funcionarios.FK().individuo().NAMECOMPLETO();
			}
		});
		
		// Only funcionarios whose docente value equals S are listed.
		response.addFilter(new Filter("docente", FilterType.EQUALS, "S"));
		
		// The LOV holds S, N and A, and A is also passed to lov; S and N filter activo directly.
		response.addPinnedFilter("activo").named(messages.get("colAtivo")).lov(getAtivoFilterLov(), "A").filterCustomLogic(new IPinnedFilterDataSetFilter() {

			@Override
			public void applyDatasetFilters(PinnedFilter pinnedFilter, String filterValue, Query<?> query, IDIFContext context) throws DataSetException {
				// "A", or any other value, adds no filter, so every row is shown.
				if ("S".equals(filterValue) || "N".equals(filterValue))
					query.addFilter(new Filter("activo", FilterType.EQUALS, filterValue));
			}
		});
		
		response.addPinnedFilter("CIENCIAID").named(messages.get("pinnedFilterCienciaID")).lov(getCienciaIDPreenchidoFilterLov()).filterCustomLogic(new IPinnedFilterDataSetFilter() {

			@Override
			public void applyDatasetFilters(PinnedFilter pinnedFilter, String filterValue, Query<?> query, IDIFContext context) throws DataSetException {
				// P keeps rows with a CIENCIAID and O keeps rows without one; T has no case here,
				// so it adds no filter.
				switch(filterValue) {
					case "P":
						query.addFilter(new Filter("CIENCIAID", FilterType.IS_NOT_NULL));
						break;
					case "O":
						query.addFilter(new Filter("CIENCIAID", FilterType.IS_NULL));
						break;
				}
			} 
		});
		
		// Update requests carry the row's individuo id and the edited CIENCIAID; any other request
		// only reads the grid.
		if (context.getRequest().getRestAction().isUpdate()) {
			// The parameter name is the IDINDIVIDUO field path with each dot replaced by an
			// underscore.
			String idIndivudoStr = context.getRequest().getParameterAsString(Funcionarios.FK().individuo().IDINDIVIDUO().replace(".", "_"));
			String   newCienciaID = context.getRequest().getParameterAsString("CIENCIAID");
			Long idIndividuo;
			
			if (StringUtils.isBlank(idIndivudoStr)) {
				response.setActionResponse(new RESTfullResponse(messages.get("erroParamsFalta"), false, null));
				return response;
			}
			
			// A non-numeric id such as 12a fails Long.valueOf and returns an error without
			// touching any data.
			try {
				idIndividuo = Long.valueOf(idIndivudoStr);
			} catch(Exception ex) {
				response.setActionResponse(new RESTfullResponse(messages.get("erroIdIndividuo"), false, null));
				return response;
			}
			
			// Finds the existing code row for this individuo and type, or null when there is none.
			CodigoIdentificacao codigoCV = (CodigoIdentificacao) CodigoIdentificacao.getDataSetInstance().query()
				.equals(CodigoIdentificacao.FK().individuo().IDINDIVIDUO(), idIndividuo.toString())
				.equals(CodigoIdentificacao.FK().tableTipoCodIdentificacao().CODETIPOCODID(), codTipoCv.toString())
			.singleValue();
			
			// Clearing the cell deletes the row if one exists and reports success either way.
			if (StringUtils.isBlank(newCienciaID)) {
				if (codigoCV != null)
					CodigoIdentificacao.getDataSetInstance().delete(codigoCV);
				response.setActionResponse(new RESTfullResponse(true, null));
				
			} else {
				// Same pattern as the consultation form: AB12-CD34-EF56 passes, while AB12CD34EF56
				// is rejected before any write.
				if (!newCienciaID.matches("^([A-Za-z0-9]{4}-){2}[A-Za-z0-9]{4}$")) {
					response.setActionResponse(new RESTfullResponse(messages.get("erroCienciaID"), false, null));
					return response;
				}
				
				// New rows are linked through id proxies for the individuo and the configured
				// type.
				if (codigoCV == null) {
					codigoCV = new CodigoIdentificacao();
					codigoCV.setCodigo(newCienciaID);
					codigoCV.setIndividuoProxyFromId(idIndividuo);
					codigoCV.setTableTipoCodIdentificacaoProxyFromId(codTipoCv);
					CodigoIdentificacao.getDataSetInstance().insert(codigoCV);
				} else {
					codigoCV.setCodigo(newCienciaID);
					CodigoIdentificacao.getDataSetInstance().update(codigoCV);
				}
				
				response.setActionResponse(new RESTfullResponse(true, null));
			}
		}
	
		return response;
	}
	
	@Execute
	public void execute() {
		if (AbstractALRATROStage.isNetPARunning())
			context.redirectTo("difhomestage");
	}
	
	/**
	 * LOV for the activo filter; its values match those handled in applyDatasetFilters.
	 */
	private List<Option<String>> getAtivoFilterLov() {
		List<Option<String>>		list = new ArrayList<>();
		
		list.add(new Option("S", messages.get("sim")));
		list.add(new Option("N", messages.get("nao")));
		list.add(new Option("A", messages.get("todos")));
		
		return list;
	}

	/**
	 * T has no case in the switch, so choosing it shows every row.
	 */
	private List<Option<String>> getCienciaIDPreenchidoFilterLov() {
		List<Option<String>>		list = new ArrayList<>();
		
		list.add(new Option("P", messages.get("preenchido")));
		list.add(new Option("O", messages.get("omisso")));
		list.add(new Option("T", messages.get("todos")));
		
		return list;
	}

}

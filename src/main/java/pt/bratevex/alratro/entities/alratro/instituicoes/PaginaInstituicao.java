/*
 * Shows and edits one institution's public page: a publish flag plus text sections, each in a base
 * version and an English version. execute loads the TableInstituic record for codeInstituic, adds
 * it and the edit flag as stage results, and copies every section into the form-bound fields.
 * submit handles tableInstituicForm. In edit mode it writes those fields onto a freshly loaded
 * record and updates the dataset. It then always calls execute, so the page shows the stored
 * values. Edit mode needs both an employee user and a true editarConteudo request parameter.
 */
package pt.bratevex.alratro.entities.alratro.instituicoes;

import java.util.Date;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.parameter.FormConfigurable;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;

@StageDefinition(name = "Página Instituição", service = "InstituicaoService")
@View(target = "alratro/instituicoes/PaginaInstituicao.jsp")
public class PaginaInstituicao extends AbstractALRATROStage {

	/**
	 * Neither constant feeds the annotations below, which repeat their own literals.
	 */
	public static final String			FORM_CONFIG_ID	= "formPaginaInstituicao";
	/**
	 * Same text as the linkToForm value written into each parameter annotation; changing it here
	 * leaves those annotations unchanged.
	 */
	public static final String			FORM_NAME		= "tableInstituicForm";

	/**
	 * Each section has a base field and an English field. Parameter ids end in "En" while field
	 * names end in "EN", so the view and the form refer to the id form.
	 */
	@Parameter(id = "actExtraCurricularLazer", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						actExtraCurricularLazer;

	@Parameter(id = "actExtraCurricularLazerEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						actExtraCurricularLazerEN;

	@Parameter(id = "associacaoEstudantes", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						associacaoEstudantes;

	@Parameter(id = "associacaoEstudantesEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						associacaoEstudantesEN;

	@Parameter(id = "bibliotecas", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						bibliotecas;

	@Parameter(id = "bibliotecasEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						bibliotecasEN;

	/**
	 * Key of the record that both execute and submit load. It is held in global request scope.
	 */
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST)
	public Long							codeInstituic;

	@Parameter(id = "cursosLinguas", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						cursosLinguas;

	@Parameter(id = "cursosLinguasEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						cursosLinguasEN;

	@Parameter(id = "descricaoGeral", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						descricaoGeral;

	@Parameter(id = "descricaoGeralEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						descricaoGeralEN;

	@Parameter(id = "estagios", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						estagios;

	@Parameter(id = "estagiosEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						estagiosEN;

	@Parameter(id = "infoMobilidade", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						infoMobilidade;

	@Parameter(id = "infoMobilidadeEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						infoMobilidadeEN;

	@Parameter(id = "necessidadesEduEspeciais", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						necessidadesEduEspeciais;

	@Parameter(id = "necessidadesEduEspeciaisEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						necessidadesEduEspeciaisEN;

	@Parameter(id = "outrasInformacoes", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						outrasInformacoes;

	@Parameter(id = "outrasInformacoesEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						outrasInformacoesEN;

	@Parameter(id = "outrosEquipamentos", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						outrosEquipamentos;

	@Parameter(id = "outrosEquipamentosEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						outrosEquipamentosEN;

	@Parameter(id = "pagInstPub", linkToForm = "tableInstituicForm")
	public String						pagInstPub;

	@Parameter(id = "premiosBolsas", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						premiosBolsas;

	@Parameter(id = "premiosBolsasEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						premiosBolsasEN;

	@Parameter(id = "procedimentosAdmissao", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						procedimentosAdmissao;

	@Parameter(id = "procedimentosAdmissaoEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						procedimentosAdmissaoEN;

	@Parameter(id = "procedimentosInscricao", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						procedimentosInscricao;

	@Parameter(id = "procedimentosInscricaoEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						procedimentosInscricaoEN;

	@Parameter(id = "programasIntercambio", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						programasIntercambio;

	@Parameter(id = "programasIntercambioEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						programasIntercambioEN;

	@Parameter(id = "refeicoes", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						refeicoes;

	@Parameter(id = "refeicoesEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						refeicoesEN;

	@Parameter(id = "servicosDeApoio", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						servicosDeApoio;

	@Parameter(id = "servicosDeApoioEn", linkToForm = "tableInstituicForm")
	@FormConfigurable
	public String						servicosDeApoioEN;

	/**
	 * Bound to the form, but execute replaces it with the record loaded by codeInstituic.
	 */
	@ParameterBean(linkToForm = "tableInstituicForm")
	public TableInstituic				tableInstituic;

	@Context
	protected IDIFContext				context;

	/**
	 * May be null; isModoEdicao treats null like false.
	 */
	@Parameter(scope = ParameterScope.GLOBAL_REQUEST)
	protected Boolean					editarConteudo;

	@InjectMessages
	protected Map<String, String>		messages;

	/**
	 * Loads the record and fills the stage results and all form fields from it. submit also calls
	 * it after saving.
	 */
	@Execute
	public void execute() {

		// The getters below run with no null check, so a null result would throw at the first call
		// on it.
		tableInstituic = TableInstituic.getInstance(codeInstituic);

		context.addStageResult("tableInstituic", tableInstituic);
		context.addStageResult("editarConteudo", editarConteudo);
		// The constant comes first, so a null flag gives false instead of throwing; only an exact
		// "S" gives true.
		context.addStageResult("paginaPublicada", "S".equals(tableInstituic.getPagInstPub()));

		// Fills the form fields with the stored values, base versions first and English versions
		// after. A field missing from this list would show nothing in the form and would be saved
		// back empty by submit.
		this.pagInstPub = tableInstituic.getPagInstPub();
		this.descricaoGeral = tableInstituic.getDescricaoGeral();
		this.procedimentosAdmissao = tableInstituic.getProcedimentosAdmissao();
		this.procedimentosInscricao = tableInstituic.getProcedimentosInscricao();
		this.infoMobilidade = tableInstituic.getInfoMobilidade();
		this.servicosDeApoio = tableInstituic.getServicosDeApoio();
		this.bibliotecas = tableInstituic.getBibliotecas();
		this.outrosEquipamentos = tableInstituic.getOutrosEquipamentos();
		this.programasIntercambio = tableInstituic.getProgramasIntercambio();
		this.estagios = tableInstituic.getEstagios();
		this.premiosBolsas = tableInstituic.getPremiosBolsas();
		this.cursosLinguas = tableInstituic.getCursosLinguas();
		this.refeicoes = tableInstituic.getRefeicoes();
		this.necessidadesEduEspeciais = tableInstituic.getNecessidadesEduEspeciais();
		this.actExtraCurricularLazer = tableInstituic.getActExtraCurricularLazer();
		this.associacaoEstudantes = tableInstituic.getAssociacaoEstudantes();
		this.outrasInformacoes = tableInstituic.getOutrasInformacoes();
		this.descricaoGeralEN = tableInstituic.getDescricaoGeralEn();
		this.procedimentosAdmissaoEN = tableInstituic.getProcedimentosAdmissaoEn();
		this.procedimentosInscricaoEN = tableInstituic.getProcedimentosInscricaoEn();
		this.infoMobilidadeEN = tableInstituic.getInfoMobilidadeEn();
		this.servicosDeApoioEN = tableInstituic.getServicosDeApoioEn();
		this.bibliotecasEN = tableInstituic.getBibliotecasEn();
		this.outrosEquipamentosEN = tableInstituic.getOutrosEquipamentosEn();
		this.programasIntercambioEN = tableInstituic.getProgramasIntercambioEn();
		this.estagiosEN = tableInstituic.getEstagiosEn();
		this.premiosBolsasEN = tableInstituic.getPremiosBolsasEn();
		this.cursosLinguasEN = tableInstituic.getCursosLinguasEn();
		this.refeicoesEN = tableInstituic.getRefeicoesEn();
		this.necessidadesEduEspeciaisEN = tableInstituic.getNecessidadesEduEspeciaisEn();
		this.actExtraCurricularLazerEN = tableInstituic.getActExtraCurricularLazerEn();
		this.associacaoEstudantesEN = tableInstituic.getAssociacaoEstudantesEn();
		this.outrasInformacoesEN = tableInstituic.getOutrasInformacoesEn();
	}

	/**
	 * True only when isPodeEditar holds and editarConteudo is exactly TRUE. For example, an
	 * employee with editarConteudo null or FALSE gets false.
	 */
	public boolean isModoEdicao() throws Exception {

		return this.isPodeEditar() && Boolean.TRUE.equals(editarConteudo);
	}

	/**
	 * True only when user preferences exist and mark the user as an employee; missing preferences
	 * give false.
	 */
	public boolean isPodeEditar() throws Exception {

		boolean result = false;
		NetpaPreferences userPreferences = NetpaUserPreferences.getUserPreferences(context);

		if (userPreferences != null) {
			if (userPreferences.isFuncionario())
				result = true;
		}

		return result;
	}

	@OnSubmit("tableInstituicForm")
	public void submit() throws Exception {

		// Outside edit mode nothing is written. execute still runs and overwrites the submitted
		// field values with the stored ones.
		if (isModoEdicao()) {
			// Reloads the record instead of using the form-bound bean, so only the columns set
			// below change on the updated record.
			TableInstituic tableInstituicInDB = TableInstituic.getInstance(codeInstituic);

			// The change date is set to the current time on every edit-mode save, even when no
			// text changed.
			tableInstituicInDB.setDateAltPagInst(new Date());
			// Each setter receives the field value as it is, so a field left null in the request
			// is passed as null.
			tableInstituicInDB.setPagInstPub(pagInstPub);
			tableInstituicInDB.setDescricaoGeral(descricaoGeral);
			tableInstituicInDB.setProcedimentosAdmissao(procedimentosAdmissao);
			tableInstituicInDB.setProcedimentosInscricao(procedimentosInscricao);
			tableInstituicInDB.setInfoMobilidade(infoMobilidade);
			tableInstituicInDB.setServicosDeApoio(servicosDeApoio);
			tableInstituicInDB.setBibliotecas(bibliotecas);
			tableInstituicInDB.setOutrosEquipamentos(outrosEquipamentos);
			tableInstituicInDB.setProgramasIntercambio(programasIntercambio);
			tableInstituicInDB.setEstagios(estagios);
			tableInstituicInDB.setPremiosBolsas(premiosBolsas);
			tableInstituicInDB.setCursosLinguas(cursosLinguas);
			tableInstituicInDB.setRefeicoes(refeicoes);
			tableInstituicInDB.setNecessidadesEduEspeciais(necessidadesEduEspeciais);
			tableInstituicInDB.setActExtraCurricularLazer(actExtraCurricularLazer);
			tableInstituicInDB.setAssociacaoEstudantes(associacaoEstudantes);
			tableInstituicInDB.setOutrasInformacoes(outrasInformacoes);
			tableInstituicInDB.setDescricaoGeralEn(descricaoGeralEN);
			tableInstituicInDB.setProcedimentosAdmissaoEn(procedimentosAdmissaoEN);
			tableInstituicInDB.setProcedimentosInscricaoEn(procedimentosInscricaoEN);
			tableInstituicInDB.setInfoMobilidadeEn(infoMobilidadeEN);
			tableInstituicInDB.setServicosDeApoioEn(servicosDeApoioEN);
			tableInstituicInDB.setBibliotecasEn(bibliotecasEN);
			tableInstituicInDB.setOutrosEquipamentosEn(outrosEquipamentosEN);
			tableInstituicInDB.setProgramasIntercambioEn(programasIntercambioEN);
			tableInstituicInDB.setEstagiosEn(estagiosEN);
			tableInstituicInDB.setPremiosBolsasEn(premiosBolsasEN);
			tableInstituicInDB.setCursosLinguasEn(cursosLinguasEN);
			tableInstituicInDB.setRefeicoesEn(refeicoesEN);
			tableInstituicInDB.setNecessidadesEduEspeciaisEn(necessidadesEduEspeciaisEN);
			tableInstituicInDB.setActExtraCurricularLazerEn(actExtraCurricularLazerEN);
			tableInstituicInDB.setAssociacaoEstudantesEn(associacaoEstudantesEN);
			tableInstituicInDB.setOutrasInformacoesEn(outrasInformacoesEN);

			// Writes the changes through the dataset; until this call the setters have only
			// changed the loaded object.
			TableInstituic.getDataSetInstance().update(tableInstituicInDB);
		}

		// Re-reads the saved record so the view shows what was stored.
		this.execute();
	}
}

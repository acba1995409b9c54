/*
 * AJAX endpoints of a stage that feed grids used in timetable editing: teachers, timetable
 * periods, rooms and classes. Request parameters are bound to the annotated fields, and the
 * injected FuncionarioUser supplies the current institution and academic year. The teacher and
 * room lists either fetch one record by id, or add database function calls as SQL expression
 * fields plus an extended SQL filter. These read the slot (day, start hour, duration, date,
 * reference flag, global period) and the class key, which are concatenated into the SQL text.
 * Every request first passes the inherited security-token check.
 */
package pt.bratevex.alratro.entities.model;

import java.io.UnsupportedEncodingException;
import java.sql.Date;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectFuncionario;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ValueOf;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.alratro.model.data.csh.TablePeriodoHorario;
import pt.bratevex.alratro.model.data.csh.TableSala;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;

@StageDefinition(name = "CSH Datasets Accessor", service = "ALRATROModelService")
public class CSHPrivateDatasets extends AbstractPrivateDatasets {
	
	@Parameter
	protected Long codeAnoLectivo;
	@Parameter
	protected Long codeInstituicao;
	@Parameter
	protected Long dataAula;
	@Parameter
	protected Long diaSemana;
	@Parameter
	protected Long duracaoAula;
	@InjectFuncionario
	protected FuncionarioUser funcionarioUser;
	@Parameter
	protected Long globalPeriodoHorario;
	@Parameter
	protected Long horaInicio;
	@Parameter
	protected Boolean horarioReferencia;
	@Parameter
	protected String id;
	@Parameter
	protected String identificador;

	@Parameter
	protected String tipoHorario;
	@Parameter
	protected String turmaId;
	
	/**
	 * The stage ID is this class's simple name, "CSHPrivateDatasets", and the token comes from the
	 * caller's current session.
	 */
	public static final String getAjaxEvent(String eventID, IDIFContext context) throws CryptoException, UnsupportedEncodingException {
		return getAjaxEvent(CSHPrivateDatasets.class.getSimpleName(), eventID, context);
	}

	/**
	 * Escapes single quotes so the value can be embedded in an SQL string literal.
	 */
	private static String escapeSQL(String value) {
		// Doubles each quote, so the value O'B becomes O''B inside '...'. It is applied only to
		// the class and duration codes that come from turmaId.
		return value == null ? null : value.replace("'", "''");
	}

	@OnAJAX("listaDocentesHorario")
	public IJSONResponse getListaDocentesHorario() throws DataSetException, ALRATROException, NetpaUserPreferencesException,
			InternalFrameworkException, IdentityManagerException, ConfigurationException, BusinessException {
		
		// When there is no id, all four slot inputs must be present or the handler returns null.
		// When an id is given, they are not checked.
		if(!StringUtils.isNotBlank(id)) {
			if(turmaId == null || horarioReferencia == null || diaSemana == null || horaInicio == null) {
				return null;
			}
		}
		
		// Each row is one teacher: its code, full name, identification and active flag, joined to
		// the individuo record.
		JSONResponseDataSetGrid<Funcionarios> response = new JSONResponseDataSetGrid<Funcionarios>(Funcionarios.getDataSetInstance());
		response.setFields("codeFuncionario");
		response.addField(Funcionarios.FK().individuo().NAMECOMPLETO());
		response.addField(Funcionarios.FK().individuo().IDENTIFICACAO());
		response.addField("activo");
		
		response.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL);
		
		// Only rows flagged as teacher and active, each with "S", are listed.
		response.addFilter(new Filter("docente", FilterType.EQUALS, "S"));
		response.addFilter(new Filter("activo", FilterType.EQUALS, "S"));
		
		// The history fields and the CODELECTIVO filter keep teachers that have a history row for
		// codeAnoLectivo. That parameter is converted with toString on both paths.
		response.addField(Funcionarios.FK().historicoDocentes().DATEINICIAL());
		response.addField(Funcionarios.FK().historicoDocentes().DATEFINAL());
		response.addField(Funcionarios.FK().historicoDocentes().HORASCONTPERIODO());
		response.addField(Funcionarios.FK().historicoDocentes().HORASCONTRATADAS());
		
		response.addFilter(new Filter(Funcionarios.FK().historicoDocentes().id().CODELECTIVO(), FilterType.EQUALS, codeAnoLectivo.toString()));

		// With an id, the result is that single teacher, and no availability or preference columns
		// are added.
		if(StringUtils.isNotBlank(id)) {
			response.addFilter(new Filter("codeFuncionario", FilterType.EQUALS, id));
		} else {
			// The turmaId string is parsed into the composite class key, from which the
			// discipline, class code and duration code passed to the SQL functions are taken.
			Turma turma = new Turma();
			turma.setAttributeFromString("id", turmaId);

			Long codeDiscip = turma.getId().getCodeDiscip();
			String codeTurma = escapeSQL(turma.getId().getCodeTurma());
			String codePeriodo = escapeSQL(turma.getId().getCodeDuracao());

			// "null" is passed as SQL NULL for a reference timetable. Otherwise the date becomes
			// the literal 'TO_DATE(''d'', ''DD-MM-YYYY'')', which SQL reads as the text
			// TO_DATE('d', 'DD-MM-YYYY') and not as a date value.
			String dataOcupacaoStr = "null";

			if(!horarioReferencia){
				// dataAula is taken as epoch milliseconds. It must be set whenever
				// horarioReferencia is false, because Long.valueOf unboxes it.
				Date dataOcupacao = new Date(Long.valueOf(dataAula).longValue());
				dataOcupacaoStr = "'TO_DATE(''" + DateUtils.simpleDateToString(dataOcupacao) + "'', ''DD-MM-YYYY'')'";
			}
			
			// The preference is the function result with '%' appended, for the row's cd_docente at
			// the slot's reference cell for this institution, year, day and hour.
			response.addSQLExpressionField("preferencia", "manu_csh.preferencia_docente(manu_csh.devolve_campo_referencia(" +
				funcionarioUser.getCurrentInstituicao() + ", '" + funcionarioUser.getCurrentAnoLetivo() + "', " + diaSemana + ", " + horaInicio + "), cd_docente)||'%'", StandardBasicTypes.STRING);
			
			// Minutes still to be scheduled for this teacher in this class. The reference flag is
			// sent as 'S' or 'N', and the two nulls are passed as they stand.
			response.addSQLExpressionField("minutosPorMarcar", " manu_csh.minutos_por_marcar(" + funcionarioUser.getCurrentInstituicao() + ", '" + 
				funcionarioUser.getCurrentAnoLetivo() + "', " + codeDiscip + ", '" + codeTurma + "', '" + codePeriodo + "', cd_docente, '" + (horarioReferencia ? "S":"N") + 
				"', null, null, " + globalPeriodoHorario + ")", StandardBasicTypes.STRING);
			
			// These calculated fields expose the two SQL expression columns to the grid under the
			// same names.
			response.addCalculatedField("preferencia", new ValueOf("preferencia"));

			response.addCalculatedField("minutosPorMarcar", new ValueOf("minutosPorMarcar"));

			// Keeps only teachers who have an availability row at this day and hour of the current
			// configuration, can take a lesson of duracaoAula minutes there, and still have at
			// least duracaoAula minutes to schedule in this class.
			StringBuffer filtro = new StringBuffer();
			filtro.append("{codeDocente} in (select cd_docente\n");
			filtro.append("     from  disponibilidade_doc ds, configuracao_horario ch \n");
			filtro.append("     where ch.campo_referencia = ds.campo_referencia \n");
			filtro.append("     and   ch.cd_lectivo = '" + funcionarioUser.getCurrentAnoLetivo() + "'\n");
			filtro.append("     and   ch.cd_instituicao = " + funcionarioUser.getCurrentInstituicao() + "\n");
			filtro.append("     and   ch.dia_semana = " + diaSemana + "\n");
			filtro.append("     and   ch.hora_inicio = " + horaInicio + "\n");
			filtro.append("     and   manu_csh.docente_disponivel_marcar(ch.cd_instituicao, ch.cd_lectivo,\n");
			filtro.append("                                              ch.dia_semana, ch.hora_inicio,\n");
			filtro.append("                                              cd_docente, " + duracaoAula + ",\n");
			filtro.append("                                              " + dataOcupacaoStr + ", 'S',\n");
			filtro.append("                                     '" + (horarioReferencia ? "S" : "N") + "',\n");
			filtro.append("                                      'N', " + globalPeriodoHorario + ") = 'S' \n");
			filtro.append("     and   manu_csh.minutos_por_marcar(ch.cd_instituicao, ch.cd_lectivo, " + codeDiscip +
				", '" + codeTurma + "', '" + codePeriodo + "', CD_DOCENTE, '" + (horarioReferencia ? "S" : "N") + "'" +
				", null, null, " + globalPeriodoHorario + ") >= " + duracaoAula + "\n");

			filtro.append(")\n");

			// The text refers to {codeDocente}, and the array names it together with
			// codeFuncionario, the dataset attribute selected above.
			response.addFilter(new FilterExtendedSQL(filtro.toString(), new String[] { "codeDocente", "codeFuncionario" }));
		}

		// Rows are sorted by teacher name unless the request sets another order.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, Funcionarios.FK().individuo().NOME()));
		
		return response;
	}

	@OnAJAX("listaPeriodosHorario")
	public IJSONResponse getListaPeriodosHorario() throws DataSetException, ALRATROException, NetpaUserPreferencesException,
			InternalFrameworkException, IdentityManagerException, ConfigurationException, BusinessException {

		// Lists every field of the timetable periods that belong to the current academic year and
		// institution.
		JSONResponseDataSetGrid<TablePeriodoHorario> response = new JSONResponseDataSetGrid<TablePeriodoHorario>(TablePeriodoHorario.getDataSetInstance());
		response.addFields(TablePeriodoHorario.Fields.values());

		response.addFilter(new Filter(TablePeriodoHorario.FK().periodoHorarios().id().CODELECTIVO(), FilterType.EQUALS, funcionarioUser.getCurrentAnoLetivo()));

		if(funcionarioUser.getCurrentInstituicao() != null) {
			response.addFilter(new Filter(TablePeriodoHorario.FK().periodoHorarios().id().CODEINSTITUICAO(), FilterType.EQUALS, funcionarioUser.getCurrentInstituicao().toString()));
		} else {
			// With no current institution, the filter stays in place with the value -1 rather than
			// being dropped, so periods of every institution are not returned.
			response.addFilter(new Filter(TablePeriodoHorario.FK().periodoHorarios().id().CODEINSTITUICAO(), FilterType.EQUALS, "-1"));
		}
		
		// The newest period start date comes first, and the request cannot replace this order.
		response.addMandatorySort(new Sort(SortMode.DESCENDING, "dateInicio"));
		
		return response;
	}
	
	@OnAJAX("listaSalasHorario")
	public IJSONResponse getListaSalasHorario() throws DataSetException, ALRATROException, NetpaUserPreferencesException,
			InternalFrameworkException, IdentityManagerException, ConfigurationException, BusinessException {
		
		// This is the same input rule as the teacher list. Without an id, a missing slot input
		// returns null.
		if(!StringUtils.isNotBlank(id)) {
			if(turmaId == null || horarioReferencia == null || diaSemana == null || horaInicio == null) {
				return null;
			}
		}
		
		JSONResponseDataSetGrid<TableSala> response = new JSONResponseDataSetGrid<TableSala>(TableSala.getDataSetInstance());
		response.setFields("codeSala");
		response.addField("descSala");
		response.addField("numberLotacao");
		response.addField("codeActiva");
		
		// Left outer joins keep rooms that have no building or no category, leaving those columns
		// empty.
		response.addField(TableSala.FK().tableEdificio().DESCEDIFICIO(), JoinType.LEFT_OUTER_JOIN);
		response.addField(TableSala.FK().tableCategoriaSala().DESCCATEGORIA(), JoinType.LEFT_OUTER_JOIN);
		
		// With an id, only that room is returned, with no preference column or availability
		// filter.
		if(StringUtils.isNotBlank(id)) {
			response.addFilter(new Filter("codeSala", FilterType.EQUALS, id));
		} else {
			// The room preference at the slot's reference cell, with '%' appended, is shown
			// through the "preferencia" calculated field.
			response.addSQLExpressionField("preferencia", "manu_csh.preferencia_sala(manu_csh.devolve_campo_referencia(" +
				funcionarioUser.getCurrentInstituicao() + ", '" + funcionarioUser.getCurrentAnoLetivo() + "', " + diaSemana + ", " + horaInicio + "), cd_sala) ||'%'",
				StandardBasicTypes.STRING);

			response.addCalculatedField("preferencia", new ValueOf("preferencia"));
			
			Turma turma = new Turma();
			turma.setAttributeFromString("id", turmaId);
			Long codeDiscip = turma.getId().getCodeDiscip();
			String codeTurma = escapeSQL(turma.getId().getCodeTurma());
			String codePeriodo = escapeSQL(turma.getId().getCodeDuracao());

			String dataOcupacaoStr = "null";

			// The same date rule as the teacher list applies: SQL NULL for a reference timetable,
			// otherwise the quoted TO_DATE text, and dataAula must then be set.
			if(!horarioReferencia){
				Date dataOcupacao = new Date(Long.valueOf(dataAula));
				dataOcupacaoStr = "'TO_DATE(''" + DateUtils.simpleDateToString(dataOcupacao) + "'', ''DD-MM-YYYY'')'";
			}

			// Keeps rooms that are available at this day and hour for duracaoAula minutes and that
			// sala_lotada does not report as full ('S') for this class and slot.
			StringBuffer filtro = new StringBuffer();
			filtro.append("{codeSala} in (select cd_sala\n");
			filtro.append("     from  disponibilidade_sala ds, configuracao_horario ch \n");
			filtro.append("     where ch.campo_referencia = ds.campo_referencia \n");
			filtro.append("     and   ch.cd_lectivo = '" + funcionarioUser.getCurrentAnoLetivo() + "'\n");
			filtro.append("     and   ch.cd_instituicao = " + funcionarioUser.getCurrentInstituicao() + "\n");
			filtro.append("     and   ch.dia_semana = " + diaSemana + "\n");
			filtro.append("     and   ch.hora_inicio = " + horaInicio + "\n");
			filtro.append("     and   manu_csh.sala_disponivel_marcar(ch.cd_instituicao, ch.cd_lectivo,\n");
			filtro.append("                                           ch.dia_semana, ch.hora_inicio,\n");
			filtro.append("                                           cd_sala, " + duracaoAula + ", \n");
			filtro.append("                                           " + dataOcupacaoStr + ", 'S',\n");
			filtro.append("                                    '" + (horarioReferencia ? "S" : "N") + "', \n");
			filtro.append("                                           'S', 'N', \n");
			filtro.append("                                           " + globalPeriodoHorario + ") = 'S' \n");


			filtro.append("     and   manu_csh.sala_lotada(cd_sala, ch.cd_lectivo, " + codeDiscip +
				", '" + codeTurma + "', '" + codePeriodo + "', ch.campo_referencia, " + dataOcupacaoStr +
				", '" + (horarioReferencia ? "S" : "N") + "'," + globalPeriodoHorario + ") <> 'S'\n");

			filtro.append(")\n");

			// The placeholder and the attribute are both codeSala, since the room code has the
			// same name in the text and in the dataset.
			response.addFilter(new FilterExtendedSQL(filtro.toString(), new String[] { "codeSala", "codeSala" }));
		}

		// The default order is by room description.
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "descSala"));

		return response;
	}
	
	@OnAJAX("listaTurmasHorario")
	public IJSONResponse getListaTurmasHorario() throws DataSetException, ALRATROException, NetpaUserPreferencesException,
			InternalFrameworkException, IdentityManagerException, ConfigurationException, BusinessException {
		
		// Lists the classes of the current academic year with their key parts, discipline
		// description and period description, joining the discipline and period tables.
		JSONResponseDataSetGrid<Turma> response = new JSONResponseDataSetGrid<Turma>(Turma.getDataSetInstance());
		response.addFields(Turma.Fields.values());
		
		response.addField(Turma.FK().id().CODEDISCIP());
		response.addField(Turma.FK().id().CODETURMA());
		
		response.addField(Turma.FK().tableDiscip().DESCDISCIP(), JoinType.NORMAL);
		
		response.addField(Turma.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());
		
		response.addJoin(Turma.FK().tablePeriodolectivo(), JoinType.NORMAL);
		response.addJoin(Turma.FK().tablePeriodolectivo().tablePeriodos(), JoinType.NORMAL);
		
		response.addFilter(new Filter(Turma.FK().id().CODELECTIVO(), FilterType.EQUALS, funcionarioUser.getCurrentAnoLetivo()));
		
		// tipoHorario, compared case-insensitively, picks which relation identificador is matched
		// against: the teacher, the discipline or the course class path. Any other value,
		// including null, adds no filter, so every class of the year is listed.
		if("DOCENTE".equalsIgnoreCase(tipoHorario)) {
			response.addFilter(new Filter(Turma.FK().docTurmas().id().CODEDOCENTE(), FilterType.EQUALS, identificador));
		} else if("DISCIP".equalsIgnoreCase(tipoHorario)) {
			response.addFilter(new Filter(Turma.FK().docTurmas().id().CODEDISCIP(), FilterType.EQUALS, identificador));
		} else if ("TURMA".equalsIgnoreCase(tipoHorario)) {
			response.addFilter(new Filter(Turma.FK().turmasTurdises().turmasCurso().id().path(), FilterType.EQUALS, identificador));
		}
		
		// The fixed order is year descending, then duration, discipline and class code ascending.
		response.addMandatorySort(new Sort(SortMode.DESCENDING, Turma.FK().id().CODELECTIVO()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Turma.FK().id().CODEDURACAO()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Turma.FK().id().CODEDISCIP()));
		response.addMandatorySort(new Sort(SortMode.ASCENDING, Turma.FK().id().CODETURMA()));
		
		return response;
	}

}

package pt.bratevex.alratro.model.storedprocs.csh;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The timetables module's database functions (package MANU_CSH), called by the project's SQL. A reference slot
 * (CONFIGURACAO_HORARIO) is a day and start hour of an institution's year; teachers and rooms declare the slots they
 * are available in, with a preference, in DISPONIBILIDADE_DOC and DISPONIBILIDADE_SALA. The model keeps no booked
 * lessons by day and hour: the only lessons it records are those detailed in summaries (DETALHE_AULA), so the
 * date, reference-timetable and timetable-period arguments choose nothing here.
 */
public class CSHStoredProcedures {

	/** DEVOLVE_CAMPO_REFERENCIA(instituicao, lectivo, dia, hora): the reference slot of that day and start hour. */
	public static Long devolveCampoReferencia(Connection connection, Long codeInstituicao, String codeLectivo, Long diaSemana, Long horaInicio)
			throws SQLException {
		BigDecimal campo = valor(connection, "select CAMPO_REFERENCIA from CONFIGURACAO_HORARIO where CD_INSTITUICAO = ? and CD_LECTIVO = ?"
				+ " and DIA_SEMANA = ? and HORA_INICIO = ?", codeInstituicao, codeLectivo, diaSemana, horaInicio);
		return campo == null ? null : campo.longValue();
	}

	/** PREFERENCIA_DOCENTE(campoReferencia, docente): the teacher's preference (%) for the slot, null where undeclared. */
	public static BigDecimal preferenciaDocente(Connection connection, Long campoReferencia, Long codeDocente) throws SQLException {
		return valor(connection, "select PREFERENCIA from DISPONIBILIDADE_DOC where CAMPO_REFERENCIA = ? and CD_DOCENTE = ?", campoReferencia, codeDocente);
	}

	/** PREFERENCIA_SALA(campoReferencia, sala): the room's preference (%) for the slot, null where undeclared. */
	public static BigDecimal preferenciaSala(Connection connection, Long campoReferencia, Long codeSala) throws SQLException {
		return valor(connection, "select PREFERENCIA from DISPONIBILIDADE_SALA where CAMPO_REFERENCIA = ? and CD_SALA = ?", campoReferencia, codeSala);
	}

	/**
	 * MINUTOS_POR_MARCAR(instituicao, lectivo, discip, turma, periodo, docente, horarioReferencia, _, _, periodoHorario):
	 * the teacher's planned minutes in the class (CSD.T_DOC_TURMA.NR_HORA_ANUAL hours) less the minutes of its lessons
	 * that exist (DETALHE_AULA).
	 */
	public static BigDecimal minutosPorMarcar(Connection connection, Long codeInstituicao, String codeLectivo, Long codeDiscip, String codeTurma,
			String codePeriodo, Long codeDocente, String horarioReferencia, String arg8, String arg9, Long periodoHorario) throws SQLException {
		Object[] turma = { codeLectivo, codePeriodo, codeDiscip, codeTurma, codeDocente };
		String where = " where CD_LECTIVO = ? and CD_DURACAO = ? and CD_DISCIP = ? and CD_TURMA = ? and CD_DOCENTE = ?";
		BigDecimal previstos = valor(connection, "select NVL(sum(NR_HORA_ANUAL), 0) * 60 from CSD.T_DOC_TURMA" + where, turma);
		BigDecimal dados = valor(connection, "select NVL(sum(HORA_FINAL - HORA_INICIAL), 0) from DETALHE_AULA"
				+ where.replace("CD_DURACAO", "CD_PERIODO"), turma);
		return previstos.subtract(dados);
	}

	/**
	 * DOCENTE_DISPONIVEL_MARCAR(instituicao, lectivo, dia, hora, docente, duracao, data, _, horarioReferencia, _,
	 * periodoHorario): 'S' when the teacher declared himself available in the slot of that day and start hour.
	 */
	public static String docenteDisponivelMarcar(Connection connection, Long codeInstituicao, String codeLectivo, Long diaSemana, Long horaInicio,
			Long codeDocente, Long duracao, String dataOcupacao, String arg8, String horarioReferencia, String arg10, Long periodoHorario)
			throws SQLException {
		return disponivel(connection, "DISPONIBILIDADE_DOC", "CD_DOCENTE", codeInstituicao, codeLectivo, diaSemana, horaInicio, codeDocente);
	}

	/**
	 * SALA_DISPONIVEL_MARCAR(instituicao, lectivo, dia, hora, sala, duracao, data, _, horarioReferencia, _, _,
	 * periodoHorario): 'S' when the room is declared available in the slot of that day and start hour.
	 */
	public static String salaDisponivelMarcar(Connection connection, Long codeInstituicao, String codeLectivo, Long diaSemana, Long horaInicio,
			Long codeSala, Long duracao, String dataOcupacao, String arg8, String horarioReferencia, String arg10, String arg11, Long periodoHorario)
			throws SQLException {
		return disponivel(connection, "DISPONIBILIDADE_SALA", "CD_SALA", codeInstituicao, codeLectivo, diaSemana, horaInicio, codeSala);
	}

	/**
	 * SALA_LOTADA(sala, lectivo, discip, turma, periodo, campoReferencia, data, horarioReferencia, periodoHorario): 'S'
	 * when the room holds fewer places than the students enrolled in the class.
	 */
	public static String salaLotada(Connection connection, Long codeSala, String codeLectivo, Long codeDiscip, String codeTurma, String codePeriodo,
			Long campoReferencia, String dataOcupacao, String horarioReferencia, Long periodoHorario) throws SQLException {
		BigDecimal lotacao = valor(connection, "select NR_LOTACAO from CSH.T_TBSALA where CD_SALA = ?", codeSala);
		BigDecimal inscritos = valor(connection, "select count(*) from CSE.T_INSCRI where CD_LECTIVO = ? and CD_DURACAO = ? and CD_DISCIP = ?"
				+ " and ? in (CD_TURMA_T, CD_TURMA_TP, CD_TURMA_P, CD_TURMA_TC, CD_TURMA_S, CD_TURMA_E, CD_TURMA_OT, CD_TURMA_OU, CD_TURMA_L)",
				codeLectivo, codePeriodo, codeDiscip, codeTurma);
		return lotacao != null && lotacao.compareTo(inscritos) < 0 ? "S" : "N";
	}

	private static String disponivel(Connection connection, String tabela, String coluna, Long codeInstituicao, String codeLectivo, Long diaSemana,
			Long horaInicio, Long code) throws SQLException {
		BigDecimal declarados = valor(connection, "select count(*) from " + tabela + " d, CONFIGURACAO_HORARIO ch where ch.CAMPO_REFERENCIA = d.CAMPO_REFERENCIA"
				+ " and ch.CD_INSTITUICAO = ? and ch.CD_LECTIVO = ? and ch.DIA_SEMANA = ? and ch.HORA_INICIO = ? and d." + coluna + " = ?",
				codeInstituicao, codeLectivo, diaSemana, horaInicio, code);
		return declarados.signum() > 0 ? "S" : "N";
	}

	private static BigDecimal valor(Connection connection, String sql, Object... parameters) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++)
				ps.setObject(i + 1, parameters[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getBigDecimal(1) : null;
			}
		}
	}
}

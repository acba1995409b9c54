package pt.bratevex.alratro.model.storedprocs.cse;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.Period;

import org.hibernate.Session;

/**
 * The database procedures of the academic management module (CSE).
 */
public class CSEStoredProcedures {

	/**
	 * The name of the course of the student's last history record (the latest lective year), or
	 * null when the student has none.
	 */
	@SuppressWarnings("deprecation")
	public static String getNomeCursoUltimoHistorico(Session session, Long codeCurso, Long codeAluno) throws SQLException {
		return devolveNomeCursoUltimoHistorico(session.connection(), codeCurso, codeAluno);
	}

	/** The same, as the database function MANU_CSE.DEVOLVE_NM_CURSO_ULT_HIST(curso, aluno) that the SQL calls. */
	public static String devolveNomeCursoUltimoHistorico(java.sql.Connection connection, Long codeCurso, Long codeAluno) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("select c.NM_CURSO from CSE.T_HISTALUN h join CSE.T_CURSOS c on c.CD_CURSO = h.CD_CURSO"
				+ " where h.CD_CURSO = ? and h.CD_ALUNO = ? order by h.CD_LECTIVO desc")) {
			ps.setLong(1, codeCurso);
			ps.setLong(2, codeAluno);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * MANU_CSE.CREDITOS_EUR_INSCRICAO: the ECTS credits of an enrolment: its own credits when it has
	 * them, else those of the UC in the plan branch it is enrolled from, else (an option UC) those
	 * of the UC in its option group.
	 */
	public static java.math.BigDecimal creditosEurInscricao(java.sql.Connection connection, String codeLectivo, String codeDuracao, Long codeCurso, Long codeAluno,
			Long codeDiscip, Long codeGrupo, Long codeCursoDis, Long codePlanoDis, Long codeRamoDis, java.math.BigDecimal numberCreEur) throws SQLException {
		if (numberCreEur != null)
			return numberCreEur;
		try (PreparedStatement ps = connection.prepareStatement("select NR_CRE_EUR from CSE.T_PLANDISC where CD_CURSO = ? and CD_PLANO = ? and CD_RAMO = ? and CD_DISCIP = ?")) {
			ps.setObject(1, codeCursoDis);
			ps.setObject(2, codePlanoDis);
			ps.setObject(3, codeRamoDis);
			ps.setObject(4, codeDiscip);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					return rs.getBigDecimal(1);
			}
		}
		return codeGrupo == null ? null : valor(connection, "select NR_CRE_EUR from CSE.T_DISOPCAO where CD_GRUPO = ? and CD_DISCIP = ?", codeGrupo, codeDiscip);
	}

	/** MANU_CSE.DEVOLVE_DS_DISCIP: the name of a UC. */
	public static String devolveDsDiscip(java.sql.Connection connection, Long codeDiscip) throws SQLException {
		return valor(connection, "select DS_DISCIP from CSE.T_TBDISCIP where CD_DISCIP = ?", codeDiscip);
	}

	/**
	 * REGRAS_INSCRICAO.TOTAL_ECTS_APROV: the ECTS the student had passed in the course in that lective
	 * year (the recounted total of his history row).
	 */
	public static Double totalEctsAprov(java.sql.Connection connection, String codeLectivo, Long codeCurso, Long codeAluno) throws SQLException {
		Number total = valor(connection, "select nvl(NR_CRE_EUR_APR, 0) from CSE.T_HISTALUN where CD_LECTIVO = ? and CD_CURSO = ? and CD_ALUNO = ?", codeLectivo, codeCurso,
				codeAluno);
		return total == null ? null : Double.valueOf(total.doubleValue());
	}

	/** REGRAS_INSCRICAO.TOTAL_HISTORICOS: the lective years the student was enrolled in the course, up to that one. */
	public static Long totalHistoricos(java.sql.Connection connection, String codeLectivo, Long codeCurso, Long codeAluno) throws SQLException {
		return ((Number) valor(connection, "select count(*) from CSE.T_HISTALUN where CD_LECTIVO <= ? and CD_CURSO = ? and CD_ALUNO = ?", codeLectivo, codeCurso,
				codeAluno)).longValue();
	}

	/**
	 * REGRAS_INSCRICAO.VALIDAR_PRESCRI_ALUNO: "N" when the student has used every enrolment that his
	 * plan's prescription rule allows for the ECTS he had passed that year, else "S".
	 */
	public static String validarPrescriAluno(java.sql.Connection connection, String codeLectivo, Long codeCurso, Long codeAluno, Long codePlano) throws SQLException {
		Number maximo = valor(connection, "select max(p.NR_MAX_INSC) from CSE.T_PRESC_PLANO p where p.CD_CURSO = ? and p.CD_PLANO = ? and ? between nvl(p.NR_MIN_ECTS, 0)"
				+ " and nvl(p.NR_MAX_ECTS, 999999)", codeCurso, codePlano, totalEctsAprov(connection, codeLectivo, codeCurso, codeAluno));
		return maximo != null && totalHistoricos(connection, codeLectivo, codeCurso, codeAluno) >= maximo.longValue() ? "N" : "S";
	}

	/** The control items that TRANS_ANO counts: the ECTS enrolled in the lective year (a maximum) and the ECTS passed in it (a minimum). */
	public static final Long ITEM_ECTS_INSCRITOS = 1L, ITEM_ECTS_APROVADOS = 2L;

	/**
	 * TRANS_ANO.VALOR_ITEM_CONT: the student's current value of a control item in the lective year: the ECTS (as the plan
	 * gives them) of his enrolments in the course in UCs of the plan's branch, not cancelled (status 5) for
	 * {@link #ITEM_ECTS_INSCRITOS}, passed (status 2) for {@link #ITEM_ECTS_APROVADOS}; null for another item. The given
	 * filters narrow them: curricular year, period, active UCs only ('S'), mandatory UCs only ('S') and only the
	 * enrolments of the control's period (periodoInscricao 'S'). The student's curricular year, the control's
	 * aggravation and the flag after it change nothing here.
	 */
	public static java.math.BigDecimal valorItemCont(java.sql.Connection connection, String codeLectivo, String codeDuracao, Long codeCurso, Long codePlano,
			Long codeRamo, Long codeAluno, Long codeASCur, Long codeItem, Long filtroASCur, String filtroPeriodo, String ativas, String obrigatorias,
			Long numberAgravIni, String flag, String periodoInscricao) throws SQLException {
		String estado = ITEM_ECTS_INSCRITOS.equals(codeItem) ? "<> 5" : ITEM_ECTS_APROVADOS.equals(codeItem) ? "= 2" : null;
		if (estado == null)
			return null;
		return valor(connection, "select nvl(sum(pd.NR_CRE_EUR), 0) from CSE.T_INSCRI i join CSE.T_PLANDISC pd on pd.CD_CURSO = ? and pd.CD_PLANO = ?"
				+ " and pd.CD_RAMO in (?, 0) and pd.CD_DISCIP = i.CD_DISCIP where i.CD_LECTIVO = ? and i.CD_CURSO = ? and i.CD_ALUNO = ? and i.CD_STATUS " + estado
				+ " and (? is null or i.CD_A_S_CUR = ?) and (? is null or i.CD_DURACAO = ?) and (? = false or pd.CD_ACTIVA = 'S')"
				+ " and (? = false or pd.CD_OBRIGAT = 'S') and (? = false or i.CD_DURACAO = ?)", codeCurso, codePlano, codeRamo,
				codeLectivo, codeCurso, codeAluno, filtroASCur, filtroASCur, filtroPeriodo, filtroPeriodo, "S".equals(ativas), "S".equals(obrigatorias),
				"S".equals(periodoInscricao), codeDuracao);
	}

	/**
	 * TRANS_ANO.ITEM_CONT_VALIDO: "S" when the item's current value (as VALOR_ITEM_CONT counts it) keeps within its limit
	 * (at most the limit for {@link #ITEM_ECTS_INSCRITOS}, at least for {@link #ITEM_ECTS_APROVADOS}), else "N"; null
	 * for another item or without a limit.
	 */
	public static String itemContValido(java.sql.Connection connection, String codeLectivo, String codeDuracao, Long codeCurso, Long codePlano, Long codeRamo,
			Long codeAluno, Long codeASCur, Long codeItem, Long filtroASCur, String filtroPeriodo, String ativas, String obrigatorias, Long numberAgravIni,
			java.math.BigDecimal limite, String flag, String periodoInscricao) throws SQLException {
		java.math.BigDecimal valor = valorItemCont(connection, codeLectivo, codeDuracao, codeCurso, codePlano, codeRamo, codeAluno, codeASCur, codeItem,
				filtroASCur, filtroPeriodo, ativas, obrigatorias, numberAgravIni, flag, periodoInscricao);
		if (valor == null || limite == null)
			return null;
		return (ITEM_ECTS_INSCRITOS.equals(codeItem) ? valor.compareTo(limite) <= 0 : valor.compareTo(limite) >= 0) ? "S" : "N";
	}

	/** The first column of the first row of the query (null when there is none). */
	@SuppressWarnings("unchecked")
	private static <V> V valor(java.sql.Connection connection, String sql, Object... parameters) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < parameters.length; i++)
				ps.setObject(i + 1, parameters[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? (V) rs.getObject(1) : null;
			}
		}
	}

	/** The age in whole years, today, of someone born on the date. */
	public static Long getIdade(Session session, Date dataNascimento) throws SQLException {
		return (long) Period.between(dataNascimento.toLocalDate(), LocalDate.now()).getYears();
	}

	/**
	 * MANU_CSE.DEVOLVE_TIPO_GRAU: the name of a degree type (L, M, D, B, P); other codes are given
	 * back.
	 */
	public static String devolveTipoGrau(String tipoGrau) {
		return "L".equals(tipoGrau) ? "Licenciatura" : "M".equals(tipoGrau) ? "Mestrado" : "D".equals(tipoGrau) ? "Doutoramento"
				: "B".equals(tipoGrau) ? "Bacharelato" : "P".equals(tipoGrau) ? "Pós-graduação" : tipoGrau;
	}
}

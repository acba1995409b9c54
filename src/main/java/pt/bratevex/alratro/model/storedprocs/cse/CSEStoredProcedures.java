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
	 * them, else those of the UC in the plan branch it is enrolled from.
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
				return rs.next() ? rs.getBigDecimal(1) : null;
			}
		}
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
		return valor(connection, "select nvl(NR_CRE_EUR_APR, 0) from CSE.T_HISTALUN where CD_LECTIVO = ? and CD_CURSO = ? and CD_ALUNO = ?", codeLectivo, codeCurso,
				codeAluno);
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

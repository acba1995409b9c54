package pt.bratevex.alratro.model.storedprocs.css;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The candidatures module's database functions (package MANU_CSS), called by the project's SQL.
 */
public class CSSStoredProcedures {

	/**
	 * MANU_CSS.CURSO_DISPONIVEL_CANDIDATURA(curso, regime, ano lectivo, instituicao, edicao): "S" when
	 * an application period of the course, regime, year and institution (and of the edition, when one
	 * is given) is open today, else "N".
	 */
	public static String cursoDisponivelCandidatura(Connection connection, Long codeCurso, Long codeRegCand, String codeLectivo, Long codeInstituic,
			Long edicaoId) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("select count(*) from CSS.T_PERIODOS_CANDIDATURA where CD_CURSO = ? and CD_REG_CAND = ?"
				+ " and CD_LECTIVO = ? and CD_INSTITUIC = ? and (? is null or ID_CURSO_CAND_EDICAO = ?) and current_timestamp between DT_INICIO and DT_FIM")) {
			ps.setObject(1, codeCurso);
			ps.setObject(2, codeRegCand);
			ps.setString(3, codeLectivo);
			ps.setObject(4, codeInstituic);
			ps.setObject(5, edicaoId);
			ps.setObject(6, edicaoId);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1) > 0 ? "S" : "N";
			}
		}
	}
}

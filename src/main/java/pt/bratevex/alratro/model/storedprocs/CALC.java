package pt.bratevex.alratro.model.storedprocs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The database package CALC, as functions of the database (aliases CALC.X in alratro-synonyms.sql).
 */
public class CALC {

	/**
	 * DEVOLVE_COD_IDENTIFICACAO(idIndividuo, codeTipoCodId): the individual's identification code of that kind
	 * (such as the Ciência ID), or null when he has none.
	 */
	public static String devolveCodIdentificacao(Connection connection, Long idIndividuo, Long codeTipoCodId) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT CODIGO FROM ALRATRO.T_CODIGO_IDENTIFICACAO WHERE ID_INDIVIDUO = ? AND CD_TIPO_COD_ID = ? ORDER BY ID")) {
			statement.setObject(1, idIndividuo);
			statement.setObject(2, codeTipoCodId);
			try (ResultSet result = statement.executeQuery()) {
				return result.next() ? result.getString(1) : null;
			}
		}
	}

	/** DEVOLVE_DS_PERIODO(codePeriodo): the name of a period (its code when it has none). */
	public static String devolveDsPeriodo(Connection connection, String codePeriodo) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement("SELECT NVL(DS_DURACAO, CD_DURACAO) FROM ALRATRO.T_TBPERIODOS WHERE CD_DURACAO = ?")) {
			statement.setString(1, codePeriodo);
			try (ResultSet result = statement.executeQuery()) {
				return result.next() ? result.getString(1) : codePeriodo;
			}
		}
	}

}

package pt.bratevex.alratro.model.storedprocs.cxa;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The current accounts module's database functions (package MANU_CXA), called by the project's SQL. An
 * account's credits are its receipts; its debits are the amounts of the MB references issued for it.
 */
public class CXAStoredProcedures {

	private static final String CREDITOS = "select NVL(sum(VL_RECEBIMENTO), 0) from CXA.T_RECEBIMENTOS where NR_CONTA = ?";

	private static final String DEBITOS = "select NVL(sum(VL_MONTANTE), 0) from (select distinct CD_ENTIDADE, NR_REFERENCIA, VL_MONTANTE"
			+ " from CXA.T_REFERENCIAS_MB where NR_CONTA = ?)";

	/** MANU_CXA.CALC_SALDO_CONTA(conta): the account's credits less its debits. */
	public static BigDecimal calcSaldoConta(Connection connection, Long numberConta) throws SQLException {
		return valor(connection, CREDITOS, numberConta).subtract(valor(connection, DEBITOS, numberConta));
	}

	/** MANU_CXA.CALC_DIVIDA_CONTA(conta): what the account owes, the debits its credits do not cover (never below 0). */
	public static BigDecimal calcDividaConta(Connection connection, Long numberConta) throws SQLException {
		return calcSaldoConta(connection, numberConta).negate().max(BigDecimal.ZERO);
	}

	/** MANU_CXA.CALC_SALDO_INDIVIDUO(individuo): the sum of the balances of the individual's accounts. */
	public static BigDecimal calcSaldoIndividuo(Connection connection, Long idIndividuo) throws SQLException {
		BigDecimal saldo = BigDecimal.ZERO;
		try (PreparedStatement ps = connection.prepareStatement("select NR_CONTA from CXA.T_CONTASCORRENTES where ID_INDIVIDUO = ?")) {
			ps.setObject(1, idIndividuo);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					saldo = saldo.add(calcSaldoConta(connection, rs.getLong(1)));
			}
		}
		return saldo;
	}

	private static BigDecimal valor(Connection connection, String sql, Long numberConta) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			ps.setObject(1, numberConta);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getBigDecimal(1);
			}
		}
	}
}

package pt.bratevex.alratro.model.storedprocs.cse;

import java.sql.Date;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.Period;

import org.hibernate.Session;

/**
 * The CSE module's database procedures.
 */
public class CSEStoredProcedures {

	/** The age in whole years, today, of someone born on the date. */
	public static Long getIdade(Session session, Date dataNascimento) throws SQLException {
		return (long) Period.between(dataNascimento.toLocalDate(), LocalDate.now()).getYears();
	}
}

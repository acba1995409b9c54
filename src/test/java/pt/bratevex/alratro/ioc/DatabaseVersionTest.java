/*
 * Checks that the registered IDatabaseVersion implementation reports the release stored for
 * program ALRATRO in the PARAMETROS table, after inserting that row with native SQL in a
 * transaction committed before the lookup.
 */
package pt.bratevex.alratro.ioc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.ioc.IDatabaseVersion;

class DatabaseVersionTest {

	@Test
	void answersTheReleaseInTheParametersTable() throws Exception {
		TestStart.runtime();
		ALRATROFactory.openTransaction(null);
		ALRATROFactory.getSession(null).createSQLQuery("insert into PARAMETROS (PROGRAMA, NR_RELEASE) values ('ALRATRO', '7.12.3')").executeUpdate();
		ALRATROFactory.getSession(null).getTransaction().commit();
		assertEquals("7.12.3", DIFIoCRegistry.getRegistry().getImplementation(IDatabaseVersion.class).getDataBaseVersion());
	}
}

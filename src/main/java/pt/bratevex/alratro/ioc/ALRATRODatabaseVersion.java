/*
 * Reads the application's release number from the parametros row for program ALRATRO through the
 * instance's Hibernate session. A transaction is begun and committed only when none was already
 * active, so an open caller transaction is left as it was. On any error it rolls back only a
 * transaction it began itself and returns null.
 */
package pt.bratevex.alratro.ioc;

import org.hibernate.Session;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.ioc.IDatabaseVersion;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.alratro.model.ISIGESInstance;

public class ALRATRODatabaseVersion implements IDatabaseVersion {

	@Override
	public String getDataBaseVersion() {

		ISIGESInstance alratroInstance = null;
		Session session = null;
		Boolean wasActive = false;

		try {
			alratroInstance = DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null);
			
			session = alratroInstance.getSession();
			// Recorded so the commit and rollback below touch only a transaction this method
			// started.
			wasActive = session.getTransaction().isActive();

			if (!wasActive)
				session.beginTransaction();

			String sql = "select nr_release from parametros where programa = 'ALRATRO'";
			// The query text is run with the Oracle dialect.
			SQLDataSet sqlDataset = new SQLDataSet(session, sql, SQLDialect.ORACLE);

			GenericBeanAttributes genericBeanAttributes = (GenericBeanAttributes) sqlDataset.query().singleValue();
			
			String version = genericBeanAttributes.getAttributeAsString("nr_release");

			if (!wasActive)
				session.getTransaction().commit();

			return version;

		} catch (Exception e) {
			if (!wasActive && session != null && session.getTransaction().isActive())
				session.getTransaction().rollback();
		}

		return null;
	}

}

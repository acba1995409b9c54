package pt.bratevex.alratro.model;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

import pt.bratevex.dif.dem.DEMRegistry;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.utils.TransactionExecuter;

/**
 * The model's session factory: one H2 database (Oracle mode) opened from the settings file
 * alratro-model.properties, with the entities of pt.bratevex.alratro.model.data. Each thread works on
 * its own current session.
 */
public class ALRATROFactory {

	public static final String SESSION_FACTORY_NAME = "alratro";

	private static final String SETTINGS = "alratro-model.properties";

	private static Configuration configuration;

	private static SessionFactory sessionFactory;

	public static synchronized Configuration getConfiguration() {
		if (configuration == null) {
			Properties settings = new Properties();
			try (InputStream in = ALRATROFactory.class.getClassLoader().getResourceAsStream(SETTINGS)) {
				settings.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + SETTINGS, e);
			}
			for (String key : settings.stringPropertyNames()) {
				if (System.getProperty(key) != null) {
					settings.setProperty(key, System.getProperty(key));
				}
			}
			Configuration cfg = new Configuration().addProperties(settings);
			for (Class<?> type : DEMRegistry.scan("pt.bratevex.alratro.model.data")) {
				if (type.isAnnotationPresent(Entity.class)) {
					cfg.addAnnotatedClass(type);
				}
			}
			// The framework's workflow records live in the same database.
			for (Class<?> type : DEMRegistry.scan("pt.bratevex.dif.dem.managers.impl.model.data")) {
				if (type.isAnnotationPresent(Entity.class)) {
					cfg.addAnnotatedClass(type);
				}
			}
			configuration = cfg;
		}
		return configuration;
	}

	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			sessionFactory = getConfiguration().buildSessionFactory();
			// The names the project's own SQL uses beside the mapped ones (alratro-synonyms.sql).
			Session session = sessionFactory.openSession();
			try (Statement statement = session.connection().createStatement()) {
				statement.execute("RUNSCRIPT FROM 'classpath:/alratro-synonyms.sql'");
			} catch (SQLException e) {
				throw new IllegalStateException("Cannot run alratro-synonyms.sql", e);
			} finally {
				session.close();
			}
			HibernateUtil.registerSessionFactory(SESSION_FACTORY_NAME, sessionFactory);
		}
		return sessionFactory;
	}

	/** Closes the database, so the next call opens it anew. */
	public static synchronized void close() {
		if (sessionFactory != null) {
			sessionFactory.close();
		}
		sessionFactory = null;
		configuration = null;
	}

	public static Session getSession(String instanceName) {
		return getSessionFactory().getCurrentSession();
	}

	/**
	 * Begins a transaction on the thread's session when none is active.
	 *
	 * @return whether a transaction was already active
	 */
	public static boolean openTransaction(String instanceName) {
		Session session = getSession(instanceName);
		boolean wasActive = session.getTransaction().isActive();
		if (!wasActive) {
			session.beginTransaction();
		}
		return wasActive;
	}

	/**
	 * Runs the task in the thread's transaction; when none is active, in one of its own that is
	 * committed at the end, or rolled back when the task fails.
	 */
	public static <T> T executeTaskSameTransaction(String instanceName, TransactionExecuter<T> task, pt.bratevex.utils.common.IBeanAttributes... objects) throws Exception {
		boolean wasActive = openTransaction(instanceName);
		try {
			T result = task.executeLogic(objects);
			if (!wasActive) {
				getSession(instanceName).getTransaction().commit();
			}
			return result;
		} catch (Exception e) {
			if (!wasActive && getSession(instanceName).getTransaction().isActive()) {
				getSession(instanceName).getTransaction().rollback();
			}
			throw e;
		}
	}

	public static <T> IDataSet<T> getDataSet(Class<T> type) {
		return new HibernateDataSet<T>(type, getSessionFactory(), null);
	}
}

package pt.bratevex.alratro.alertas;

import org.hibernate.Session;

import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.dif.utils.logging.DIFLogger;

/**
 * Collects the internal alerts of an ALRATRO instance in the background: every {@link #INTERVALO_MS} it checks
 * that the instance's database answers and logs an alert when it does not. It runs as a daemon thread, so it
 * neither delays the start nor keeps the application alive.
 */
public class AlertasInternosCollector extends Thread {

	/** The time between two collections: ten minutes. */
	public static final long INTERVALO_MS = 10 * 60 * 1000L;

	private final ISIGESInstance alratroInstance;

	public AlertasInternosCollector(ISIGESInstance alratroInstance) {
		super("AlertasInternosCollector");
		this.alratroInstance = alratroInstance;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			recolherAlertas();
			try {
				Thread.sleep(INTERVALO_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * One collection: asks the instance's database for a constant row; any failure is logged as an internal
	 * alert.
	 */
	protected void recolherAlertas() {
		try {
			Session session = alratroInstance.getSession();
			boolean wasActive = session.getTransaction().isActive();
			if (!wasActive) {
				session.beginTransaction();
			}
			try {
				session.createSQLQuery("SELECT 1 FROM DUAL").list();
			} finally {
				if (!wasActive) {
					session.getTransaction().commit();
				}
			}
		} catch (RuntimeException e) {
			DIFLogger.getLogger().warn("Alerta interno (" + alratroInstance.getInstanceName() + "): a base de dados não responde: " + e.getMessage());
		}
	}

}

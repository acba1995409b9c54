package pt.bratevex.alratro;

import java.io.InputStream;
import java.util.Properties;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.startup.DIFRuntime;

/**
 * Boots the program once per test run, as the start does, on an in-memory database named alratro as the file one
 * (the SQL's ALRATRO.P_CALC.X reads ALRATRO as the database's name).
 */
public class TestStart {

	private static DIFRuntime runtime;

	public static synchronized DIFRuntime runtime() throws Exception {
		if (runtime == null) {
			runtime = start("alratro");
		}
		return runtime;
	}

	/** A new start on the named in-memory database (kept between starts of the same name). */
	public static DIFRuntime start(String database) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = TestStart.class.getClassLoader().getResourceAsStream("alratro-model.properties")) {
			settings.load(in);
		}
		System.setProperty("hibernate.connection.url", settings.getProperty("hibernate.connection.url")
				.replace("jdbc:h2:./data/alratro", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1"));
		System.setProperty("dif.configurations", "target/test-configurations.properties");
		System.setProperty("dif.mail.folder", "target/test-mail");
		ALRATROFactory.close();
		return DIFRuntime.start();
	}
}

package pt.bratevex.alratro.model.data;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.id.PersistentIdentifierGenerator;
import org.hibernate.type.Type;

/**
 * The key of a new row: the one it was given, else the table's highest key plus one (the
 * database's sequences fill these keys).
 */
public class NextIdGenerator implements IdentifierGenerator, Configurable {

	public static final String NAME = "pt.bratevex.alratro.model.data.NextIdGenerator";

	private String select;

	public void configure(Type type, Properties params, Dialect dialect) {
		String schema = params.getProperty(PersistentIdentifierGenerator.SCHEMA);
		String table = params.getProperty(PersistentIdentifierGenerator.TABLE);
		select = "select coalesce(max(" + params.getProperty(PersistentIdentifierGenerator.PK) + "), 0) + 1 from "
				+ (schema == null ? "" : schema + ".") + table;
	}

	public Serializable generate(SessionImplementor session, Object object) {
		Serializable id = session.getEntityPersister(null, object).getIdentifier(object, session);
		if (id != null)
			return id;
		try (PreparedStatement statement = session.connection().prepareStatement(select);
				ResultSet result = statement.executeQuery()) {
			result.next();
			return result.getLong(1);
		} catch (SQLException e) {
			throw new HibernateException(e);
		}
	}
}

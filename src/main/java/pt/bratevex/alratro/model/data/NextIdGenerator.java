/*
 * A Hibernate identifier generator that keeps any id already set on the entity. Otherwise it
 * queries the table's highest id plus one and raises that past the last id it issued for the same
 * table in this JVM.
 */
package pt.bratevex.alratro.model.data;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.persister.entity.AbstractEntityPersister;

/**
 * The key of a new row: the one it was given, else the table's highest key plus one (the
 * database's sequences fill these keys).
 */
public class NextIdGenerator implements IdentifierGenerator {

	public static final String NAME = "pt.bratevex.alratro.model.data.NextIdGenerator";

	/**
	 * The last id handed out per table name, shared by every instance and thread, and guarded by
	 * synchronizing on the map itself.
	 */
	private static final Map<String, Long> LAST_IDS = new HashMap<String, Long>();

	public Serializable generate(SessionImplementor session, Object object) {
		AbstractEntityPersister persister = (AbstractEntityPersister) session.getEntityPersister(null, object);
		Serializable id = persister.getIdentifier(object, session);
		// A caller-assigned id wins, and no query is run.
		if (id != null)
			return id;
		try (PreparedStatement statement = session.connection().prepareStatement(
				"select coalesce(max(" + persister.getIdentifierColumnNames()[0] + "), 0) + 1 from " + persister.getTableName());
				ResultSet result = statement.executeQuery()) {
			// coalesce makes an empty table yield 0 + 1 = 1.
			result.next();
			long next = result.getLong(1);
			synchronized (LAST_IDS) {
				Long last = LAST_IDS.get(persister.getTableName());
				// With the table's max at 7, the query gives 8; if 8 was already issued for a row
				// not yet flushed, last is 8, which is at least 8, so next becomes 9.
				if (last != null && last >= next)
					next = last + 1;
				LAST_IDS.put(persister.getTableName(), next);
			}
			return next;
		} catch (SQLException e) {
			throw new HibernateException(e);
		}
	}
}

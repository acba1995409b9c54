// Stand-in for the DIF framework: the data integration store. An imported object is kept as a set of
// records (one per object, map or list) and fields (one per member) in tables of its own
// (DIF_DI_SET, DIF_DI_RECORD, DIF_DI_FIELD) in the model's database; records remember the external
// and business ids they were mapped to, so later imports find the mapping again.
package pt.bratevex.dif.dataintegration;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.dif.dem.managers.impl.model.data.DataIntegrationField;
import pt.bratevex.dif.dem.managers.impl.model.data.DataIntegrationRecord;
import pt.bratevex.dif.dem.managers.impl.model.data.DataIntegrationSet;
import pt.bratevex.dif.model.hibernate.HibernateUtil;

public class DataIntegrationManager {

    private interface Work<R> {
        R run(Connection connection) throws Exception;
    }

    private static final String FIELD_SELECT = "select F.RECORD_ID, F.FIELD_ID, F.VAL, R.ID, R.EXTERNAL_ID, R.BUSINESS_ID, R.LAST_USAGE"
            + " from DIF_DI_FIELD F left join DIF_DI_RECORD R on R.ID = F.RELATION_RECORD_ID where F.RECORD_ID = ?";

    private static final String RECORD_SELECT = "select ID, EXTERNAL_ID, BUSINESS_ID, LAST_USAGE from DIF_DI_RECORD where ";

    private final Long setId;

    public DataIntegrationManager(Long setId) {
        this.setId = setId;
    }

    @SuppressWarnings("deprecation")
    private static <R> R withConnection(Work<R> work) throws Exception {
        Session session = HibernateUtil.getSessionFactories().iterator().next().openSession();
        try {
            session.beginTransaction();
            Connection c = session.connection();
            try (Statement s = c.createStatement()) {
                s.execute("create table if not exists DIF_DI_SET (ID bigint auto_increment primary key, DESCRIPTION varchar(255), EXTERNAL_ID varchar(255))");
                s.execute("create table if not exists DIF_DI_RECORD (ID bigint auto_increment primary key, SET_ID bigint, ROOT boolean,"
                        + " CLASS_NAME varchar(255), EXTERNAL_ID varchar(255), BUSINESS_ID varchar(255), LAST_USAGE bigint)");
                s.execute("create table if not exists DIF_DI_FIELD (ID bigint auto_increment primary key, RECORD_ID bigint,"
                        + " FIELD_ID varchar(255), VAL varchar(4000), RELATION_RECORD_ID bigint)");
            }
            R result = work.run(c);
            session.getTransaction().commit();
            return result;
        } catch (Exception e) {
            session.getTransaction().rollback();
            throw e;
        } finally {
            session.close();
        }
    }

    private static Long insert(Connection c, String sql, Object... values) throws SQLException {
        try (PreparedStatement p = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++)
                p.setObject(i + 1, values[i]);
            p.executeUpdate();
            ResultSet keys = p.getGeneratedKeys();
            keys.next();
            return keys.getLong(1);
        }
    }

    /** Stores the object, its members and theirs, as a new set. */
    public static DataIntegrationSet insertDataIntegrationSet(String description, String externalId, Object data) throws Exception {
        return withConnection(c -> {
            Long id = insert(c, "insert into DIF_DI_SET (DESCRIPTION, EXTERNAL_ID) values (?, ?)", description, externalId);
            insertRecord(c, id, true, data);
            return new DataIntegrationSet(id);
        });
    }

    private static boolean isPlain(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character
                || value instanceof Enum;
    }

    /** One record per object; a list's record is named after its elements' class, its fields "Class[i]". */
    private static Long insertRecord(Connection c, Long setId, boolean root, Object value) throws Exception {
        List<Object[]> members = new ArrayList<Object[]>();
        String className = value.getClass().getSimpleName();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                members.add(new Object[] { String.valueOf(entry.getKey()), entry.getValue() });
        } else if (value instanceof List) {
            int i = 0;
            for (Object element : (List<?>) value) {
                if (element != null)
                    className = element.getClass().getSimpleName();
                members.add(new Object[] { (element == null ? "Object" : element.getClass().getSimpleName()) + "[" + i++ + "]", element });
            }
        } else {
            for (PropertyDescriptor property : Introspector.getBeanInfo(value.getClass(), Object.class).getPropertyDescriptors())
                if (property.getReadMethod() != null)
                    members.add(new Object[] { property.getName(), property.getReadMethod().invoke(value) });
        }
        Long id = insert(c, "insert into DIF_DI_RECORD (SET_ID, ROOT, CLASS_NAME) values (?, ?, ?)", setId, root, className);
        for (Object[] member : members) {
            if (member[1] == null)
                continue;
            if (isPlain(member[1]))
                insert(c, "insert into DIF_DI_FIELD (RECORD_ID, FIELD_ID, VAL) values (?, ?, ?)", id, member[0], member[1].toString());
            else
                insert(c, "insert into DIF_DI_FIELD (RECORD_ID, FIELD_ID, RELATION_RECORD_ID) values (?, ?, ?)", id, member[0],
                        insertRecord(c, setId, false, member[1]));
        }
        return id;
    }

    private static List<DataIntegrationRecord> records(Connection c, String where, Object... values) throws SQLException {
        List<DataIntegrationRecord> records = new ArrayList<DataIntegrationRecord>();
        try (PreparedStatement p = c.prepareStatement(RECORD_SELECT + where)) {
            for (int i = 0; i < values.length; i++)
                p.setObject(i + 1, values[i]);
            ResultSet rs = p.executeQuery();
            while (rs.next())
                records.add(new DataIntegrationRecord(rs.getLong(1), rs.getString(2), rs.getString(3), (Long) rs.getObject(4)));
        }
        return records;
    }

    private static List<DataIntegrationField> fields(Connection c, Long recordId, String fieldId) throws SQLException {
        List<DataIntegrationField> fields = new ArrayList<DataIntegrationField>();
        try (PreparedStatement p = c.prepareStatement(FIELD_SELECT + (fieldId == null ? "" : " and F.FIELD_ID = ?") + " order by F.ID")) {
            p.setLong(1, recordId);
            if (fieldId != null)
                p.setString(2, fieldId);
            ResultSet rs = p.executeQuery();
            while (rs.next()) {
                DataIntegrationRecord relation = rs.getObject(4) == null ? null
                        : new DataIntegrationRecord(rs.getLong(4), rs.getString(5), rs.getString(6), (Long) rs.getObject(7));
                fields.add(new DataIntegrationField(rs.getLong(1), rs.getString(2), rs.getString(3), relation));
            }
        }
        return fields;
    }

    /** The records of the imported objects of this set. */
    public List<DataIntegrationRecord> getRootRecords() throws Exception {
        return withConnection(c -> records(c, "SET_ID = ? and ROOT order by ID", setId));
    }

    public List<DataIntegrationField> getRecordFields(Long recordId) throws Exception {
        return withConnection(c -> fields(c, recordId, null));
    }

    /** The field at the dotted path ("degree.Degree[0].id") from the record, or null. */
    public DataIntegrationField getField(DataIntegrationRecord record, String path) throws Exception {
        return withConnection(c -> {
            DataIntegrationField field = null;
            Long recordId = record.getId();
            for (String fieldId : path.split("\\.")) {
                if (recordId == null)
                    return null;
                List<DataIntegrationField> found = fields(c, recordId, fieldId);
                if (found.isEmpty())
                    return null;
                field = found.get(0);
                recordId = field.getDataIntegrationRecordByRelationRecordId() == null ? null
                        : field.getDataIntegrationRecordByRelationRecordId().getId();
            }
            return field;
        });
    }

    public String getFieldValue(DataIntegrationRecord record, String path) throws Exception {
        DataIntegrationField field = getField(record, path);
        return field == null ? null : field.getValue();
    }

    /** The latest record of that class, in any set, mapped to the external id; null if none. */
    public DataIntegrationRecord getMostRecentRecordWithExternalId(String externalId, String className) throws Exception {
        List<DataIntegrationRecord> records = withConnection(
                c -> records(c, "EXTERNAL_ID = ? and CLASS_NAME = ? order by ID desc", externalId, className));
        return records.isEmpty() ? null : records.get(0);
    }

    public void updateRecordWithExternalAndBusinessId(Long recordId, String externalId, String businessId, Long lastUsageTimeMilli) throws Exception {
        withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("update DIF_DI_RECORD set EXTERNAL_ID = ?, BUSINESS_ID = ?, LAST_USAGE = ? where ID = ?")) {
                p.setString(1, externalId);
                p.setString(2, businessId);
                p.setObject(3, lastUsageTimeMilli);
                p.setLong(4, recordId);
                return p.executeUpdate();
            }
        });
    }
}

// Stand-in for the DIF framework: the document repository as a table of its own (DIF_DOCUMENTS) in
// the model's database.
package pt.bratevex.dif.utils.extensions.document;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.Session;

import pt.bratevex.dif.model.hibernate.HibernateUtil;

public class DocumentRepositoryManagerDBImpl implements IDocumentRepositoryManager {

    private interface Work<R> {
        R run(Connection connection) throws SQLException;
    }

    @SuppressWarnings("deprecation")
    private <R> R withConnection(Work<R> work) throws DocumentRepositoryException {
        Session session = HibernateUtil.getSessionFactories().iterator().next().openSession();
        try {
            session.beginTransaction();
            Connection c = session.connection();
            try (Statement s = c.createStatement()) {
                s.execute("create table if not exists DIF_DOCUMENTS (ID bigint auto_increment primary key, FILE_NAME varchar(255), MIME_TYPE varchar(255), BYTES blob)");
            }
            R result = work.run(c);
            session.getTransaction().commit();
            return result;
        } catch (SQLException e) {
            session.getTransaction().rollback();
            throw new DocumentRepositoryException(e.getMessage());
        } finally {
            session.close();
        }
    }

    public DocumentRepositoryEntry addDocument(DocumentRepositoryEntry document) throws DocumentRepositoryException {
        return withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("insert into DIF_DOCUMENTS (FILE_NAME, MIME_TYPE, BYTES) values (?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
                p.setString(1, document.getFileName());
                p.setString(2, document.getMimeType());
                p.setBytes(3, document.getBytes());
                p.executeUpdate();
                ResultSet keys = p.getGeneratedKeys();
                keys.next();
                document.setId(keys.getLong(1));
                return document;
            }
        });
    }

    public DocumentRepositoryEntry getDocument(Long id) throws DocumentRepositoryException {
        return withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("select FILE_NAME, MIME_TYPE, BYTES from DIF_DOCUMENTS where ID = ?")) {
                p.setLong(1, id);
                ResultSet rs = p.executeQuery();
                if (!rs.next())
                    return null;
                DocumentRepositoryEntry entry = new DocumentRepositoryEntry();
                entry.setId(id);
                entry.setFileName(rs.getString(1));
                entry.setMimeType(rs.getString(2));
                entry.setBytes(rs.getBytes(3));
                return entry;
            }
        });
    }

    public DocumentRepositoryEntry getLastDocument(String fileNamePrefix) throws DocumentRepositoryException {
        Long id = withConnection(c -> {
            try (PreparedStatement p = c.prepareStatement("select max(ID) from DIF_DOCUMENTS where FILE_NAME like ?")) {
                p.setString(1, fileNamePrefix + "%");
                ResultSet rs = p.executeQuery();
                rs.next();
                return (Long) rs.getObject(1);
            }
        });
        return id == null ? null : getDocument(id);
    }
}

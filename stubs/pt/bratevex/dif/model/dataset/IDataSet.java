// Stand-in for the DIF framework: a table of the model: query, get, insert, update, delete.
package pt.bratevex.dif.model.dataset;

public interface IDataSet<T> {

    Query<T> query();

    T get(String id) throws DataSetException;

    T get(Long id);

    /** The record with this key (a composite key object); null when there is none. */
    T get(java.io.Serializable id) throws DataSetException;

    T insert(T value) throws DataSetException;

    T update(T value) throws DataSetException;

    boolean delete(String id) throws DataSetException;

    boolean delete(T value) throws DataSetException;

    Class<T> getDataClass();

    org.hibernate.Session getSession();
}

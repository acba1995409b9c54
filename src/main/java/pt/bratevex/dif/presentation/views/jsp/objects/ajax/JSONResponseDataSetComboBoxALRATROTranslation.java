/*
 * Builds a combo box JSON response whose rows come from a translation-aware SQL dataset. The
 * constructor keeps the session, query, bean class, field names and language, and
 * initializeDataSet passes them all to SQLDatasetALRATROTranslation.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import org.hibernate.Session;

import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class JSONResponseDataSetComboBoxALRATROTranslation<T extends AbstractBeanAttributes> extends JSONResponseDataSetComboBox<GenericBeanAttributes> {

    private final String descFieldName;
    private final String idFieldName;
    private final String language;
    private final String query;
    private final Session session;
    private final Class<T> tableName;

    public JSONResponseDataSetComboBoxALRATROTranslation(Session session, String query, Class<T> tableName, String idFieldName,
            String descFieldName, String language) {
        // Any language other than PT reads the description from the translated field
        super(null, descFieldName + ("PT".equalsIgnoreCase(language) ? "" : "Translate"));
        this.session = session;
        this.query = query;
        this.tableName = tableName;
        this.idFieldName = idFieldName;
        // Stores the base description name without the suffix; only the superclass gets the
        // language-adjusted name.
        this.descFieldName = descFieldName;
        this.language = language;
        // Set after super, so the combo's keys come from idFieldName.
        this.setKeyField(idFieldName);
	}

	protected IDataSet<GenericBeanAttributes> initializeDataSet(IDataSet<GenericBeanAttributes> dataSet) {
    	// Ignores the dataSet argument and builds a new dataset from the stored constructor values
    	// on each call.
    	return new SQLDatasetALRATROTranslation<T>(session, query, tableName, idFieldName, descFieldName, language);
    }
    
}

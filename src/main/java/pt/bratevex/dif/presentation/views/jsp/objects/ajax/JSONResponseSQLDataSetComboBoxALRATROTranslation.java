/*
 * A combo-box JSON response whose data set is an SQLDatasetALRATROTranslation built from raw SQL
 * text, a Hibernate session, the id and description field names, the language and a cache flag.
 * When the language isn't "PT", the displayed field becomes the description name plus "Translate".
 * getCustomDescFilter returns a LIKE filter when cacheResults is set, otherwise an accent-folding
 * SQL match on descFieldName.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import org.hibernate.Session;

import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class JSONResponseSQLDataSetComboBoxALRATROTranslation<T extends AbstractBeanAttributes> extends JSONResponseDataSetComboBox<GenericBeanAttributes> {
	
	private final boolean cacheResults;
	
	private final String descFieldName;
	private final String idFieldName;
	private final String language;
	private final String querySQL;
	private final Session session;
	private final Class<T> tableName;
	
	public JSONResponseSQLDataSetComboBoxALRATROTranslation(
			Session session,
			String query,
			Class<T> tableName,
			String idFieldName,
			String descFieldName,
			String language) {

		// Defaults to no result caching and uses the id field as the combo key.
		this(session, query, tableName, idFieldName, descFieldName, language, false, idFieldName);
	}
	
	public JSONResponseSQLDataSetComboBoxALRATROTranslation(
			Session session,
			String query,
			Class<T> tableName,
			String idFieldName,
			String descFieldName,
			String language,
			boolean cacheResults, 
			String keyField) {

		// With descFieldName "desc", language "EN" gives displayed field "descTranslate", while
		// "pt" gives "desc".
		super(null, descFieldName + (!"PT".equalsIgnoreCase(language) ? "Translate" : ""));
		this.session = session;
		this.querySQL = query;
		this.tableName = tableName;
		this.idFieldName = idFieldName;
		this.descFieldName = descFieldName;
		this.language = language;
		this.cacheResults = cacheResults;
		this.setKeyField(keyField);
	}	

	@Override
	protected Filter getCustomDescFilter(String queryStringParameter) {

		if (cacheResults) {
			// With cached results, the filter is a LIKE on the description field with the raw
			// search text and no SQL fragment.
			return new Filter(this.descFieldName, FilterType.LIKE, queryStringParameter);
		}
		// Escape quotes so the user's search text stays inside the SQL literal
		String escapedParameter = queryStringParameter == null ? null : queryStringParameter.replace("'", "''");
		// Both sides are upper-cased and accented capitals are mapped to plain letters, 15 to 15.
		// The search "José" becomes "JOSE" and matches a column value "jose" anywhere in the text.
		return new Filter(FilterType.SQL, " TRANSLATE(UPPER("+descFieldName+"),'ÁÉÍÓÚÀÈÌÒÔÕÙÇÃÂ','AEIOUAEIOOOUCAA') LIKE '%'|| TRANSLATE (UPPER ('" + escapedParameter + "'),'ÁÉÍÓÚÀÈÌÒÔÕÙÇÃÂ','AEIOUAEIOOOUCAA') || '%' ");
	}
	
	/**
	 * The cache flag is handed on, so the data set and the filter choice above agree on caching.
	 */
	protected IDataSet<GenericBeanAttributes> initializeDataSet(IDataSet<GenericBeanAttributes> dataset) {
		
		SQLDatasetALRATROTranslation<T> datasetTranslation = new SQLDatasetALRATROTranslation<T>(
				this.session,
				this.querySQL, 
				this.tableName,
				this.idFieldName, 
				this.descFieldName, 
				this.language, 
				this.cacheResults);
		
		return datasetTranslation;
	}

}

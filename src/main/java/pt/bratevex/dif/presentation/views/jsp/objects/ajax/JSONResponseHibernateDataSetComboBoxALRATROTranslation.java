/*
 * A combo-box JSON response backed by HibernateDatasetALRATROTranslation. When the language isn't
 * "PT", its description search also matches DICIONARIO translations. The constructors store the
 * session factory, bean class, property names and language. initializeDataSet builds the
 * translating data set from these. getCustomDescFilter casts getDataSet() to that type, so it
 * relies on the data set being the one initializeDataSet made, and reads its resolved schema,
 * table and column names to build an SQL filter.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import org.hibernate.SessionFactory;

import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class JSONResponseHibernateDataSetComboBoxALRATROTranslation<T extends AbstractBeanAttributes> extends JSONResponseDataSetComboBox<T>{
	
	private final String descFieldName;
	private final String idFieldName;
	private final String language;
	private final SessionFactory sessionFactory;
	private final Class<T> tableName;
	
	public JSONResponseHibernateDataSetComboBoxALRATROTranslation(
			SessionFactory sessionFactory,
			IDataSet<T> dataSet,
			Class<T> tableName,
			String idFieldName,
			String descFieldName,
			String language) {
		// Delegates with showId false. The seven-argument constructor then also uses descFieldName
		// as the displayed field.
		this(sessionFactory, dataSet, tableName, idFieldName, descFieldName, language, false);
	}
	
	public JSONResponseHibernateDataSetComboBoxALRATROTranslation(
			SessionFactory sessionFactory,
			IDataSet<T> dataSet, 
			Class<T> tableName,
			String idFieldName,
			String descFieldName, 
			String descField, 
			String language,
			Boolean showId) {

		// The parent receives null for the data set, plus the displayed field name and the showId
		// flag. descFieldName is kept separately for building the translating data set.
		super(null, descField, showId);
		
		this.sessionFactory = sessionFactory;
		this.tableName = tableName;
		this.idFieldName = idFieldName;
		this.descFieldName = descFieldName;
		this.language = language;
		// Combo keys are the id property's values.
		setKeyField(idFieldName);
	}

	public JSONResponseHibernateDataSetComboBoxALRATROTranslation(
			SessionFactory sessionFactory,
			IDataSet<T> dataSet, 
			Class<T> tableName,
			String idFieldName,
			String descFieldName, 
			String language,
			Boolean showId) {

		this(sessionFactory, dataSet, tableName, idFieldName, descFieldName, descFieldName, language, showId);
	}

	@Override
	protected Filter getCustomDescFilter(String queryStringParameter) {
	
		if(!"PT".equalsIgnoreCase(language)){
			HibernateDatasetALRATROTranslation<T> customDataset = (HibernateDatasetALRATROTranslation<T>) this.getDataSet();
			// Escape quotes so the user's search text stays inside the SQL literal
			String escapedParameter = queryStringParameter == null ? null : queryStringParameter.replace("'", "''");
			StringBuffer sql = new StringBuffer();
			// For search text "ana" this gives this_.ID IN (SELECT ID FROM SCH.TAB t LEFT OUTER
			// JOIN DICIONARIO D ON ... WHERE upper(coalesce(d.traducao,T.DESC)) like
			// upper(('%ana%'))). The outer join keeps rows without a translation so coalesce falls
			// back to the original description.
			sql.append(" this_." + customDataset.getIdFieldRealName() + " IN (");
			sql.append("SELECT " + customDataset.getIdFieldRealName() + " \n");
			sql.append("FROM " + customDataset.getSchema() + "." + customDataset.getTableRealName() + " t LEFT OUTER JOIN DICIONARIO D \n");
	        sql.append("ON     D.owner     = '" + customDataset.getSchema().toUpperCase() + "'\n");
	        sql.append("and    D.tabela    = '" + customDataset.getTableRealName().toUpperCase() + "'\n");
	        sql.append("AND    D.CAMPO     = '" + customDataset.getDescFieldRealName().toUpperCase() + "'\n");
	        sql.append("AND    D.SIGLA     = '" + language.toUpperCase() + "'\n");
	        sql.append("AND    D.VL_CHAVE1 = T." + customDataset.getIdFieldRealName() + "\n");
	        sql.append("WHERE  upper(coalesce(d.traducao,T." + customDataset.getDescFieldRealName()+ ")) like upper(('%" + escapedParameter + "%'))\n");
	        sql.append(")");
			Filter filter = new Filter(FilterType.SQL, sql.toString());
			return filter;
		}else{
			// With "PT", the parent's description filter is used unchanged.
			return super.getCustomDescFilter(queryStringParameter);
		}
	}
	
	/**
	 * Builds the translating data set from the stored factory, bean class, property names and
	 * language.
	 */
	protected IDataSet<T> initializeDataSet(IDataSet<T> dataset) {
		HibernateDatasetALRATROTranslation<T>  dt = new HibernateDatasetALRATROTranslation<T>(this.sessionFactory, tableName, idFieldName, descFieldName, language);
		return dt;
	}
}

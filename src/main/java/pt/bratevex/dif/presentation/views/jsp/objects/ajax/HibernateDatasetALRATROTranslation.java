/*
 * A Hibernate data set that, for any language other than "PT" (compared case-insensitively), shows
 * each row's description from the DICIONARIO table when a translation exists. The constructor
 * resolves the mapped schema, table and column names from Hibernate's entity persister. It keeps
 * them in a static map shared by all instances. processQuery then uses those names to project the
 * id property plus a subquery that falls back to the original description column. It also sets
 * TransformerALRATROTranslation as the result transformer. With "PT", no metadata is loaded and
 * queries stay as the parent builds them.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.hibernate.CriteriaWrapper;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class HibernateDatasetALRATROTranslation<T extends AbstractBeanAttributes> extends HibernateDataSet<T> {

	private String descFieldName;
	private String descFieldRealName;
	private String idFieldName;
	private String idFieldRealName;
	private String language;
	private String schema;
	private String tableRealName;
	
	/**
	 * The key is "<bean canonical name>-<id property>-<desc property>" and the value is
	 * "schema-table-idColumn-descColumn". Later instances for the same bean and properties
	 * therefore skip the persister lookup.
	 */
	private static Map<String, String> tableMetaDataCache = Collections.synchronizedMap(new HashMap<String, String>());
	
	public HibernateDatasetALRATROTranslation(
		SessionFactory sessionFactory, 
		Class<T> tableBean,
		String idFieldName, 
		String descFieldName,
		String language) {
		
		super(tableBean, sessionFactory, null);
		this.idAttribute = idFieldName;
		this.idFieldName = idFieldName;
		this.descFieldName = descFieldName;
		this.language = language;
		// The real names are only read on the non-"PT" paths. With "PT", the schema, table and
		// column fields stay null.
		if(!"PT".equalsIgnoreCase(language)){
			String cacheId = tableBean.getCanonicalName() + "-" + idFieldName + "-" + descFieldName;
			if(tableMetaDataCache.containsKey(cacheId)){
				// The four names are joined with "-" and split back in order. A cached
				// "SCH-TAB-ID_COL-DESC_COL" gives schema "SCH", table "TAB", id column "ID_COL"
				// and description column "DESC_COL".
				String[] metaData = tableMetaDataCache.get(cacheId).split("-"); 
				this.schema = metaData[0];
				this.tableRealName = metaData[1];
				this.idFieldRealName = metaData[2];
				this.descFieldRealName = metaData[3];
			}else{
				ClassMetadata hibernateMetadata = sessionFactory.getClassMetadata(tableBean);
				// The table and column names are read from AbstractEntityPersister. For any other
				// metadata, nothing is resolved or cached.
				if (hibernateMetadata instanceof AbstractEntityPersister) {
					AbstractEntityPersister persister = (AbstractEntityPersister) hibernateMetadata;
					// The mapped table name is expected in "schema.table" form, so "SCH.TAB"
					// yields schema "SCH" and table "TAB".
					this.schema = persister.getTableName().split("\\.")[0];
					this.tableRealName = persister.getTableName().split("\\.")[1];
					// Only the first column mapped to each property is used.
					this.idFieldRealName = persister.getPropertyColumnNames(idFieldName)[0];
					this.descFieldRealName = persister.getPropertyColumnNames(descFieldName)[0];
					tableMetaDataCache.put(cacheId, schema + "-" + tableRealName + "-" + idFieldRealName + "-" + descFieldRealName);
				}
			}
		}
	}
	
	public String getDescFieldName(){
		return descFieldName;
	}

	public void setDescFieldName(String descFieldName){
		this.descFieldName = descFieldName;
	}

	public String getDescFieldRealName(){
		return descFieldRealName;
	}

	public void setDescFieldRealName(String descFieldRealName){
		this.descFieldRealName = descFieldRealName;
	}

	public String getIdFieldName(){
		return idFieldName;
	}

	public void setIdFieldName(String idFieldName){
		this.idFieldName = idFieldName;
	}

	public String getIdFieldRealName(){
		return idFieldRealName;
	}

	public void setIdFieldRealName(String idFieldRealName){
		this.idFieldRealName = idFieldRealName;
	}

	public String getLanguage(){
		return language;
	}

	public void setLanguage(String language){
		this.language = language;
	}

	public String getSchema(){
		return schema;
	}

	public void setSchema(String schema){
		this.schema = schema;
	}

	public String getTableRealName(){
		return tableRealName;
	}

	public void setTableRealName(String tableRealName){
		this.tableRealName = tableRealName;
	}
	
	@Override
	protected void processQuery(Query<T> query, CriteriaWrapper criteria, boolean applyFilters) throws DataSetException{
		// The parent builds the criteria first, so the projection and transformer set below
		// replace what it left for the non-"PT" case.
		super.processQuery(query, criteria, applyFilters);
		if (!"PT".equalsIgnoreCase(language)){
			StringBuffer sql = new StringBuffer();
			// coalesce keeps the original description when DICIONARIO has no row. The subquery is
			// tied to the current row through this_, Hibernate's alias for the criteria root,
			// matching VL_CHAVE1 to the id column. Owner, table, field and language are compared
			// in upper case.
			sql.append("coalesce((SELECT d.traducao \n");
		    sql.append("FROM DICIONARIO D \n");
		    sql.append("where  D.owner     = '" + schema.toUpperCase() + "'\n");
		    sql.append("and    D.tabela    = '" + tableRealName.toUpperCase() + "'\n");
		    sql.append("AND    D.CAMPO     = '" + descFieldRealName.toUpperCase()  + "'\n");
		    sql.append("AND    D.SIGLA     = '" + language.toUpperCase() + "'\n");
		    sql.append("AND    D.VL_CHAVE1 = this_." + idFieldRealName + "), " + descFieldRealName + ")");
			// The SQL projection is aliased as descFieldName, the same name given in its
			// column-alias array, and is typed as a string.
			criteria.setProjection(Projections.projectionList()
					.add(Projections.property(idFieldName))
					.add(Projections.sqlProjection(sql.toString() + " as " + descFieldName, 
												   new String[]{descFieldName},
												   new Type[]{StandardBasicTypes.STRING})));
			// The transformer gets the bean class and both property names, the same two that the
			// projection produces.
			criteria.getCriteria().setResultTransformer(new TransformerALRATROTranslation(dataClass, idFieldName, descFieldName));	
		}
	}

}

/*
 * SQL dataset that wraps a base query so that, for languages other than "PT", each row gains a
 * column named after the description field plus "Translate". The column holds the DICIONARIO
 * translation or falls back to the original description. The real schema, table and column names
 * come from the Hibernate mapping of the entity class and are cached in a static map shared by all
 * instances. Listing and option building sort by the translated column, and singleValue copies a
 * non-blank translation over the description attribute.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.utils.common.StringUtils;

public class SQLDatasetALRATROTranslation<T extends AbstractBeanAttributes> extends SQLDataSet {

	private final static String TRANSLATE_KEY = "Translate";

	/**
	 * Keyed by "class-idField-descField", holding "schema-table-column"; the value is split on "-"
	 * when read back.
	 */
	private static Map<String, String> tableMetaDataCache = new ConcurrentHashMap<String, String>();

	private String idFieldName;
	private String descFieldName;
	private String language;

	public SQLDatasetALRATROTranslation(Session session, String queryBaseSQL, Class<T> tableName, String idFieldName, String descFieldName, String language) {
		this(session, queryBaseSQL, tableName, idFieldName, descFieldName, language, false);
	}

	public SQLDatasetALRATROTranslation(Session session, String queryBaseSQL, Class<T> tableName, String idFieldName, String descFieldName, String language,
			boolean cacheResults) {
		super(session, queryBaseSQL, SQLDialect.ORACLE, cacheResults);
		// The ID field also becomes the dataset's identity attribute.
		super.idAttribute = idFieldName;
		this.idFieldName = idFieldName;
		this.descFieldName = descFieldName;
		this.language = language;

		// For "PT" the base SQL is left untouched and no translation column exists.
		if (!"PT".equalsIgnoreCase(language)) {

			String tableRealName = null;
			String descFieldRealName = null;
			String schema = null;

			String cacheId = tableName.getCanonicalName() + "-" + idFieldName + "-" + descFieldName;
			if (tableMetaDataCache.containsKey(cacheId)) {
				String[] metaData = tableMetaDataCache.get(cacheId).split("-");
				schema = metaData[0];
				tableRealName = metaData[1];
				descFieldRealName = metaData[2];
			} else {

				ClassMetadata hibernateMetadata = session.getSessionFactory().getClassMetadata(tableName);

				if (hibernateMetadata instanceof AbstractEntityPersister) {
					AbstractEntityPersister persister = (AbstractEntityPersister) hibernateMetadata;
					// The persister's table name is expected as "SCHEMA.TABLE", so part 0 is the
					// schema and part 1 the table.
					schema = persister.getTableName().split("\\.")[0];
					tableRealName = persister.getTableName().split("\\.")[1];
					// Only the first mapped column of the description property is used as the
					// dictionary field.
					descFieldRealName = persister.getPropertyColumnNames(descFieldName)[0];
					tableMetaDataCache.put(cacheId, schema + "-" + tableRealName + "-" + descFieldRealName);
				}
			}

			// If the mapping is not an AbstractEntityPersister nothing is resolved, so the query
			// stays unwrapped even for other languages.
			if (schema != null && tableRealName != null && descFieldRealName != null) {

				StringBuffer sql = new StringBuffer();
				// For descFieldName "descricao" this yields column "descricaoTranslate", equal to
				// the translation or, when none exists, to the base row's own description.
				sql.append("SELECT T.*, nvl(d.traducao, " + descFieldName + ") as " + descFieldName + TRANSLATE_KEY + "\n");
				sql.append("FROM (" + queryBaseSQL + ") T, DICIONARIO D \n");
				// The Oracle (+) markers make this an outer join, so base rows without any
				// dictionary entry are kept.
				sql.append("where  D.owner(+)     = '" + schema.toUpperCase() + "'\n");
				sql.append("and    D.tabela(+)    = '" + tableRealName.toUpperCase() + "'\n");
				sql.append("AND    D.CAMPO(+)     = '" + descFieldRealName.toUpperCase() + "'\n");
				// Single quotes in the language code are doubled before it is inlined into the
				// literal.
				sql.append("AND    D.SIGLA(+)     = '" + language.toUpperCase().replace("'", "''") + "'\n");
				// NVL turns a missing dictionary key into -1 before comparing it with the row's
				// ID.
				sql.append("AND    NVL(D.VL_CHAVE1(+),-1) = T." + idFieldName);

				this.setQueryBaseSQL(sql.toString());
			}
		}
	}

	public List<GenericBeanAttributes> asList() throws DataSetException {
		String orderField = descFieldName;
		if (!"PT".equalsIgnoreCase(language)) {
			orderField = this.getDescFieldTranslatedKey();
		}
		// Non-"PT" results are ordered by the translated text rather than the original
		// description.
		return this.query().sortBy(orderField).asList();
	}

	public String getDescFieldTranslatedKey() {
		return descFieldName + TRANSLATE_KEY;
	}

	public List<Option<String>> listToOptions() throws DataSetException {
		String orderField = descFieldName;
		if (!"PT".equalsIgnoreCase(language)) {
			orderField = this.getDescFieldTranslatedKey();
		}
		// Options take the ID as value and the sort column, translated or not, as label.
		return Option.listToOptions(this.query().sortBy(orderField).asList(), idFieldName, orderField);
	}

	public GenericBeanAttributes singleValue() throws DataSetException {

		GenericBeanAttributes result = (GenericBeanAttributes) this.query().singleValue();
		// A blank translation leaves the original description in place; a non-blank one replaces
		// it on the returned row.
		if (!"PT".equalsIgnoreCase(language) && StringUtils.isNotBlank(result.getAttributeAsString(this.getDescFieldTranslatedKey()))) {
			result.setAttributeFromString(descFieldName, result.getAttributeAsString(this.getDescFieldTranslatedKey()));
		}
		return result;
	}

}

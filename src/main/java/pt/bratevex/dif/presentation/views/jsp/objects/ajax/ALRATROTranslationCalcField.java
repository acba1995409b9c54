/*
 * Grid calculated field that shows each record's description in the user's language. For "PT" the
 * value comes straight from the record's own description attribute. For any other language,
 * prepareData must run first on the rows being displayed. It loads every translation for their IDs
 * with one IN query on a translation dataset and stores them in a map, and getValue then reads
 * that map by the record's ID. Sorting always uses the record's own description field.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;

/**
 * O ALRATROTranslationCalcField permite traduzir algum campo da tabela do ALRATRO.
 *
 * @param <T>
 */
public class ALRATROTranslationCalcField<T extends AbstractBeanAttributes> extends AbstractCalcField {

	private IDIFContext								context;
	private IDataSet<T>								dataset;
	private String									descFieldName;
	private String									idFieldName;
	private String									mainDescFieldName;
	private String									mainIdFieldName;
	private ISIGESInstance								alratro;
	/**
	 * Entity class used to build the translation dataset; despite its name it holds a class, not a
	 * table name.
	 */
	private Class<T>								tableName;
	/**
	 * Maps an ID string to its translated description; prepareData adds entries and nothing here
	 * removes them, so entries from earlier calls stay.
	 */
	private Map<String, String>						translations;

	public ALRATROTranslationCalcField(IDIFContext context, ISIGESInstance alratro, IDataSet<T> dataset, Class<T> tableName, String idFieldName, String descFieldName) {
		this(context, alratro, dataset, tableName, idFieldName, descFieldName, null, null);
	}

	public ALRATROTranslationCalcField(IDIFContext context, ISIGESInstance alratro, IDataSet<T> dataset, Class<T> tableName, String idFieldName, String descFieldName, String mainIdFieldName, String mainDescFieldName) {
		this.translations = new HashMap<>();
		this.dataset = dataset;
		this.tableName = tableName;
		this.idFieldName = idFieldName;
		this.descFieldName = descFieldName;
		this.context = context;
		this.alratro = alratro;

		// The main* names are read on the grid's records and the plain names on the translation
		// table; when no separate main names are given, both use the same attributes.
		if (StringUtils.isNotBlank(mainIdFieldName)) {
			this.mainIdFieldName = mainIdFieldName;
		} else {
			this.mainIdFieldName = this.idFieldName;
		}

		if (StringUtils.isNotBlank(mainDescFieldName)) {
			this.mainDescFieldName = mainDescFieldName;
		} else {
			this.mainDescFieldName = this.descFieldName;
		}
	}

	@Override
	public String getOrderByField() {
		// Ordering uses the untranslated description even when translated text is shown.
		return mainDescFieldName;
	}

	@Override
	public String getValue(Object record, String calcFieldID) {

		if (!"PT".equals(context.getLanguage())) {
			// Returns null when prepareData was not called or found no translation for this ID.
			return translations.get(((AbstractBeanAttributes) record).getAttributeAsString(mainIdFieldName));
		} else {
			return ((AbstractBeanAttributes) record).getAttributeAsString(mainDescFieldName);
		}
	}

	public void prepareData(List<IBeanAttributes> results) {
		if (!"PT".equals(context.getLanguage())) {

			HibernateDatasetALRATROTranslation<T> datasetALRATROTranslation;

			datasetALRATROTranslation = new HibernateDatasetALRATROTranslation<T>(HibernateUtil.getSessionFactory(ALRATROFactory.SESSION_FACTORY_NAME),
					tableName, idFieldName, descFieldName, context.getLanguage());

			List<String> valueList = new ArrayList<String>();

			for (IBeanAttributes bean : results) {
				// A record without an ID contributes "-1" so the IN list holds no null entries.
				valueList.add(StringUtils.nvl(bean.getAttributeAsString(mainIdFieldName), "-1"));
			}

			// With no rows, the query is skipped entirely.
			if (results.size() > 0) {
				try {
					Query<T> query = datasetALRATROTranslation.query();
					query.in(idFieldName, valueList);

					for (T rec : query.asList()) {
						translations.put(rec.getAttributeAsString(idFieldName),
								rec.getAttributeAsString(descFieldName));
					}

				} catch (DataSetException e) {
					// On failure the error is only printed; the map keeps whatever it held, and
					// getValue returns null for the IDs that are missing.
					e.printStackTrace();
				}
			}
		}
	}
}

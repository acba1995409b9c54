/*
 * Returns one record's description in a given language. For "PT" it uses the Portuguese text it is
 * given. Otherwise it runs a translation dataset built from the instance's session factory,
 * filters by ID and reads the description from the single matching row.
 */
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.alratro.model.ISIGESInstance;

public class SIGEStranslationUtil {
	
	
	
	public static <T extends AbstractBeanAttributes> String getRecordALRATROTranslation(IDataSet<T> dataset, ISIGESInstance alratroInstance, Class<T> tableName, String idFieldName, String descFieldName, String language, String code, String portugueseDesc) {

		String result = null;

		// "PT" with a null Portuguese description still falls through to the database lookup.
		if ("PT".equals(language) && portugueseDesc != null) {
			result = portugueseDesc;
		}

		else {

			HibernateDatasetALRATROTranslation<T> datasetALRATROTranslation = new HibernateDatasetALRATROTranslation<T>(
					alratroInstance.getSession().getSessionFactory(), tableName, idFieldName, descFieldName, language);

			Query<T> query = datasetALRATROTranslation.query();
			try {
				// Matching is on the ID attribute of the translation table, compared with the code
				// given by the caller.
				query.equals(idFieldName, code);
				result = query.singleValue().getAttributeAsString(descFieldName);
			} catch (DataSetException e) {
				e.printStackTrace();
				// A dataset failure is printed and turns into a null result instead of an
				// exception.
				return null;
			}
		}

		return result;
	}

}

/*
 * Supplies a fuzzy search list over the rows of CSP.T_TBCLASS_QUAL, matching on their description
 * column. getAll runs the query on the session of the directory's getTableInstProvDataSet and
 * keeps the rows for later calls.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.util;

import java.util.List;

import me.xdrop.fuzzywuzzy.ToStringFunction;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.alratro.model.ISIGESDirectory;

public class TableClassQualFuzzySearch extends AbstractCienciaVitaeFuzzySearchList<GenericBeanAttributes> {

	private List<GenericBeanAttributes> tableClassQuals = null;

	public TableClassQualFuzzySearch(ISIGESDirectory alratroDirectory, IDIFContext context) {
		super(alratroDirectory, context);
	}

	@Override
	public List<GenericBeanAttributes> getAll() {

		// Rows are cached after the first successful query; if it throws DataSetException, the
		// field stays null, null is returned and the next call queries again.
		if (tableClassQuals == null) {

			try {
				SQLDataSet dataSet = new SQLDataSet(alratroDirectory.getALRATRO().getTableInstProvDataSet().getSession(),
						"select CD_CLASS_QUAL, DS_CLASS_QUAL from CSP.T_TBCLASS_QUAL", SQLDialect.ORACLE);
				tableClassQuals = dataSet.query().asList();
			} catch (DataSetException e) {
				e.printStackTrace();
			}
		}

		return tableClassQuals;
	}

	@Override
	protected ToStringFunction getToStringFunction() {
		return new ToStringFunction<GenericBeanAttributes>() {

			@Override
			public String apply(GenericBeanAttributes x) {
				// Only DS_CLASS_QUAL feeds the matching, while CD_CLASS_QUAL stays available on
				// the matched row.
				return x.getAttributeAsString("DS_CLASS_QUAL");
			}
		};
	}

}

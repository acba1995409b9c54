/*
 * Supplies a fuzzy search list over the rows of ALRATRO.t_Tbcursos_Prov, matching on the course
 * description. getAll runs the query on the session of the directory's getTableInstProvDataSet and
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

public class TableCursosProvFuzzySearch extends AbstractCienciaVitaeFuzzySearchList<GenericBeanAttributes> {

	private List<GenericBeanAttributes> tableCursosProvs = null;

	public TableCursosProvFuzzySearch(ISIGESDirectory alratroDirectory, IDIFContext context) {
		super(alratroDirectory, context);
	}

	@Override
	public List<GenericBeanAttributes> getAll() {

		// Rows are cached after the first successful query; on DataSetException the field stays
		// null, null is returned and the next call tries again.
		if (tableCursosProvs == null) {

			try {
				SQLDataSet dataSet = new SQLDataSet(alratroDirectory.getALRATRO().getTableInstProvDataSet().getSession(),
						"select CD_CURSO, DS_CURSO from ALRATRO.t_Tbcursos_Prov", SQLDialect.ORACLE);
				tableCursosProvs = dataSet.query().asList();
			} catch (DataSetException e) {
				e.printStackTrace();
			}
		}

		return tableCursosProvs;
	}

	@Override
	protected ToStringFunction getToStringFunction() {
		return new ToStringFunction<GenericBeanAttributes>() {

			@Override
			public String apply(GenericBeanAttributes x) {
				// Only DS_CURSO feeds the matching, while CD_CURSO stays available on the matched
				// row.
				return x.getAttributeAsString("DS_CURSO");
			}
		};
	}

}

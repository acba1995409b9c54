/*
 * Supplies a fuzzy search list over the rows of ALRATRO.T_TBINST_PROV, matching on the institution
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

public class TableInstProvFuzzySearch extends AbstractCienciaVitaeFuzzySearchList<GenericBeanAttributes> {

	private List<GenericBeanAttributes> tableInstProvList = null;

	public TableInstProvFuzzySearch(ISIGESDirectory alratroDirectory, IDIFContext context) {
		super(alratroDirectory, context);
	}

	@Override
	public List<GenericBeanAttributes> getAll() {

		// Rows are cached after the first successful query; on DataSetException the field stays
		// null, null is returned and the next call queries again.
		if (tableInstProvList == null) {

			try {
				SQLDataSet dataSet = new SQLDataSet(alratroDirectory.getALRATRO().getTableInstProvDataSet().getSession(),
						"SELECT CD_INSTITUICAO, DS_INSTITUICAO FROM ALRATRO.T_TBINST_PROV ttp", SQLDialect.ORACLE);
				tableInstProvList = dataSet.query().asList();
			} catch (DataSetException e) {
				e.printStackTrace();
			}
		}

		return tableInstProvList;
	}

	@Override
	protected ToStringFunction getToStringFunction() {
		return new ToStringFunction<GenericBeanAttributes>() {

			@Override
			public String apply(GenericBeanAttributes x) {
				// Only DS_INSTITUICAO feeds the matching, while CD_INSTITUICAO stays available on
				// the matched row.
				return x.getAttributeAsString("DS_INSTITUICAO");
			}
		};
	}

}

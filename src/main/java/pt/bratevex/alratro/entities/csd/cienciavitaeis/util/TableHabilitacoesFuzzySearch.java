/*
 * Supplies a fuzzy search list over the rows of alratro.t_tbhabilitacoes, matching on the
 * ds_habilitacao column. getAll runs the query on the session of the directory's
 * getTableInstProvDataSet and keeps the rows for later calls.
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

public class TableHabilitacoesFuzzySearch extends AbstractCienciaVitaeFuzzySearchList<GenericBeanAttributes> {

	private List<GenericBeanAttributes> tableHabilitacoes = null;

	public TableHabilitacoesFuzzySearch(ISIGESDirectory alratroDirectory, IDIFContext context) {
		super(alratroDirectory, context);
	}

	@Override
	public List<GenericBeanAttributes> getAll() {

		// Rows are cached after the first successful query; on DataSetException the field stays
		// null, null is returned and the next call queries again.
		if (tableHabilitacoes == null) {

			try {
				SQLDataSet dataSet = new SQLDataSet(alratroDirectory.getALRATRO().getTableInstProvDataSet().getSession(),
						"select h.cd_habilitacao, h.ds_habilitacao from alratro.t_tbhabilitacoes h", SQLDialect.ORACLE);
				tableHabilitacoes = dataSet.query().asList();
			} catch (DataSetException e) {
				e.printStackTrace();
			}
		}

		return tableHabilitacoes;
	}

	@Override
	protected ToStringFunction getToStringFunction() {
		return new ToStringFunction<GenericBeanAttributes>() {

			@Override
			public String apply(GenericBeanAttributes x) {
				// The attribute name is spelled in lower case, as in the select list; only this
				// description feeds the matching.
				return x.getAttributeAsString("ds_habilitacao");
			}
		};
	}
}

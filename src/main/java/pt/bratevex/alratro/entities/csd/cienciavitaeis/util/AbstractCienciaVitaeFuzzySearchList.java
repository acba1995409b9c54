package pt.bratevex.alratro.entities.csd.cienciavitaeis.util;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.utils.common.AbstractFuzzySearchList;

/**
 * Base for the Ciência Vitae fuzzy lookup lists. It gives subclasses the ALRATRO directory used to
 * open their queries.
 */
public abstract class AbstractCienciaVitaeFuzzySearchList<T> extends AbstractFuzzySearchList<T> {

	@ContextParameter
	IDIFContext context;
	
	@ContextParameter
	ISIGESDirectory alratroDirectory;

	public AbstractCienciaVitaeFuzzySearchList(ISIGESDirectory alratroDirectory, IDIFContext context) {
		super();
		this.context = context;
		this.alratroDirectory = alratroDirectory;
	}
}

/*
 * Shows an enrollment as "year description | [discipline code] discipline description" for each
 * grid row. The row is looked up by an enrollment register id read from each record at a
 * configured attribute path. prepareData must run before getValue: it collects the ids from all
 * result rows, loads the matching Inscri rows together with their discipline in one query, and
 * fills a cache keyed by register id. getValue only reads that cache, and sorting uses the same
 * attribute path.
 */
package pt.bratevex.alratro.entities.calcfields;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.log.LogLevel;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class InscriCalcFromIDInscriCalcField extends AbstractCalcField {

	/**
	 * Null until prepareData runs; getValue dereferences it, so calling getValue first throws
	 * NullPointerException.
	 */
	Map<String, Inscri> inscriCache = null;

	private String idInscriAttributePath;

	public InscriCalcFromIDInscriCalcField(String idInscriAttributePath) {
		this.idInscriAttributePath = idInscriAttributePath;
	}

	@Override
	public String getOrderByField() {
		return idInscriAttributePath;
	}

	@Override
	public String getValue(Object record, String calcFieldID) throws ConfigurationException {

		IBeanAttributes bean = (IBeanAttributes) record;
		// An id absent from the cache, such as one the query did not return, yields an empty
		// string.
		Inscri inscri = inscriCache.get(bean.getAttributeAsString(this.idInscriAttributePath));

		if (inscri == null) {
			return "";
		}

		return ALRATROStoredProcedures.getAnoLectivoDescription(inscri.getId().getCodeLectivo()) + " | " + "["
				+ inscri.getId().getCodeDiscip() + "] " + inscri.getTableDiscip().getDescDiscip();

	}

	@Override
	public void prepareData(List<IBeanAttributes> results) {

		String inscriRegisterIDs = CollectionUtils.listToCommaSeparatedString(results, this.idInscriAttributePath);
		// The cache is replaced on every call, so entries from earlier result sets do not carry
		// over.
		this.inscriCache = new HashMap<String, Inscri>();

		try {
			// With no ids, no query runs and the cache stays empty.
			if (StringUtils.isNotBlank(inscriRegisterIDs)) {

				Query<Inscri> query = new ALRATRODirectoryImpl(null).getCSE().getInscriDataSet().query()
						.addJoin(Inscri.FK().tableDiscip(), JoinType.NORMAL);
				if (StringUtils.isNotBlank(inscriRegisterIDs)) {
					query.in("registerId", inscriRegisterIDs);
				}

				for (Inscri inscri : query.asList()) {
					// Keys are the register id in string form, matching the string that getValue
					// reads from the record.
					this.inscriCache.put(inscri.getRegisterId().toString(), inscri);
				}
			}
		} catch (DataSetException e) {
			// A read error is logged but not rethrown, so every cell then renders empty.
			new BusinessException("Erro ao ler as inscrições", e).log(LogLevel.ERROR);
		}
	}
}

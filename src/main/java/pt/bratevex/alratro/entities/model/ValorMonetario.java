/*
 * Formats a monetary value from a record with two decimals and digit grouping, then adds the
 * currency's sigla in a smaller span. The whole value is wrapped in a red span when it is
 * negative. The currency code comes from a record attribute when one is configured, otherwise from
 * the CXA configuration's default. It is resolved to its sigla through a per-instance cache of the
 * currency table.
 */
package pt.bratevex.alratro.entities.model;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cxa.TableMoedas;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Calc field que mostra o valor monetário formatado, seguido da sigla da moeda
 *
 */
public class ValorMonetario extends AbstractCalcField {

    /**
     * Shared by all instances, so each use formats with a clone, because DecimalFormat is not
     * thread-safe. The grouping and decimal symbols follow the default locale.
     */
    private static final DecimalFormat formater       = new DecimalFormat("#,###,###,##0.00");
    private String                     codeMoedaFieldPath;
    /**
     * Filled on the first lookup with the whole currency table, keyed by currency code, then
     * reused for every later row of this instance.
     */
    private Map<Long, TableMoedas>     tableMoedasCache = null;
    private String                     valorFieldPath;

    public ValorMonetario(String valorFieldPath, String codeMoedaFieldPath) {
        this.codeMoedaFieldPath = codeMoedaFieldPath;
        this.valorFieldPath = valorFieldPath;
    }

    public ValorMonetario(String valorFieldPath) {
        this.valorFieldPath = valorFieldPath;
    }

    private String getMoedaDescSigla(Long codeMoeda) throws DataSetException {
        if (tableMoedasCache == null) {
            // The map is built locally and assigned only when complete, so a query that throws
            // leaves the cache null and the next call queries again.
            Map<Long, TableMoedas> tempMap = new HashMap<>();
            List<TableMoedas> recordList = TableMoedas.getDataSetInstance().query().asList();
            for (TableMoedas record : recordList) {
                tempMap.put(record.getCodeMoeda(), record);
            }
            tableMoedasCache = tempMap;
        }

        return tableMoedasCache.get(codeMoeda).getDescSigla();
    }

    @Override
    public String getOrderByField() {
        return valorFieldPath;
    }

    @Override
    public String getValue(Object record, String calcFieldID) throws ConfigurationException {
        IBeanAttributes bean = (IBeanAttributes) record;
        String valueAsString = bean.getAttributeAsString(valorFieldPath);
        try {
            if (StringUtils.isNotBlank(valueAsString)) {
                // Example: "-1234.5" becomes "-1,234.50" with comma grouping and dot decimal
                // symbols, inside the red span. Rounding follows DecimalFormat's default half-even
                // mode, so "1.005" gives "1.00".
                BigDecimal value = new BigDecimal(valueAsString);
                Long codeMoeda =
                        (StringUtils.isNotBlank(codeMoedaFieldPath)
                                ? Long.parseLong(bean.getAttributeAsString(codeMoedaFieldPath))
                                : ALRATROConfigs.getConfigCXA().getTableMoedasByCdMoedaId().longValue());

                StringBuilder b = new StringBuilder();
                // The same test both opens and closes the red span, so the markup stays balanced.
                if (value.doubleValue() < 0) {
                    b.append("<span class=\"redtext\">");
                }
                b.append(((DecimalFormat) formater.clone()).format(value));
                b.append(" <span class=\"font80\">");
                b.append(getMoedaDescSigla(codeMoeda));
                b.append("</span>");
                if (value.doubleValue() < 0) {
                    b.append("</span>");
                }
                return b.toString();
            }
        } catch (DataSetException e) {
            e.printStackTrace();
        }

        return null;
    }
}

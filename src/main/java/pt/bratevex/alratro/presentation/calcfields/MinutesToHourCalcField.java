/*
 * Grid column that reads a numeric attribute, multiplies it by 60 and formats the whole-number
 * result through CSHRules.minutesToHoursString; sorting uses the raw attribute.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.math.BigDecimal;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.rules.CSHRules;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class MinutesToHourCalcField extends AbstractCalcField
{

	private String	field;

	public MinutesToHourCalcField(String field)
	{

		this.field = field;
	}

	@Override
	public String getOrderByField()
	{

		return field;
	}

	@Override
	public String getValue(Object record, String calcFieldID) throws ConfigurationException
	{

		IBeanAttributes bean = (IBeanAttributes) record;
		BigDecimal horas = BigDecimal.ZERO;
		String horasStr = bean.getAttributeAsString(field);
		// A blank or missing value counts as zero; a non-numeric one makes the BigDecimal
		// constructor throw NumberFormatException.
		if (StringUtils.isNotBlank(horasStr))
			horas = new BigDecimal(horasStr);

		// For example "1.5" gives 90; longValue truncates, so "0.01" gives 0.
		return CSHRules.minutesToHoursString(horas.multiply(new BigDecimal(60)).longValue());
	}

}

/*
 * Grid column that shows a "ver" link opening openMatPedagogicoUCDialog for a row's curricular
 * unit and school year. The link appears only when a UcAnoLetivo record exists for that unit and
 * year with materialPedagogico set to "S". Each row rendered runs its own query.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.UcAnoLetivo;

public class MatPedagogicoCalcField extends AbstractCalcField {
 
	Map<String, String> stageMessages;
	
	public MatPedagogicoCalcField(Map<String, String> stageMessages) {
		this.stageMessages = stageMessages;
	}
	
	public String getOrderByField() {
		return null;
	}

	
	public String getValue(Object record, String calcFieldID) {
		String link = null;
		GenericBeanAttributes generic = (GenericBeanAttributes) record;
		
		String codeDiscip = generic.getAttributeAsString("CD_DISCIP");
		// The formatted year code has its hyphens removed, and that form is used both as the
		// CODELECTIVO filter and in the link. A null CD_FMTLECT would throw here, outside the try.
		String codeLetivo = generic.getAttributeAsString("CD_FMTLECT").replace("-", "");
		
		// the "ver" link is only shown when the UC has pedagogic material in that school year
		
			UcAnoLetivo uc;
			try {
				// The three filters together select the unit's record for that year, and only when
				// it is flagged with material. Without a match, the row shows no link.
				uc = (UcAnoLetivo) UcAnoLetivo.getDataSetInstance().query().addFilter(new Filter(UcAnoLetivo.FK().tableLectivo().CODELECTIVO(), FilterType.EQUALS, codeLetivo))
																	.addFilter(new Filter(UcAnoLetivo.FK().tableDiscip().CODEDISCIP(), FilterType.EQUALS ,codeDiscip))
																	.addFilter(new Filter("materialPedagogico", FilterType.EQUALS, "S"))
						   											.singleValue();
								
				if (uc==null)
					return null;
							
				link = TagLibUtils.getLink("javascript:openMatPedagogicoUCDialog('" + codeDiscip + "', " + " '" + codeLetivo + "')", null,
											stageMessages.get("ver"), stageMessages.get("ver"), null, null);
			} catch (DataSetException e) {
				// On a DataSetException the trace is printed and link stays null, so the cell is
				// empty.
				e.printStackTrace();
			}
		
		
		return link;
	}

}

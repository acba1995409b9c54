/*
 * Renders cells for end-of-course rule rows held as generic attribute beans: a filter summary and
 * a percentage progress bar with a valid or invalid icon. getValue reads the FILTRO_ATIVAS, VALIDO
 * and PERCENTAGEM attributes once, then picks the output by calculated field ID, taking texts from
 * the constructor's messages map.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;

public class SituacaoAlunoRegrasFimCursoCalc extends AbstractCalcField {

	private Map<String, String>	messages	= null;

	public SituacaoAlunoRegrasFimCursoCalc(Map<String, String> stageMessages) {
		this.messages = stageMessages;
	}

	@Override
	public String getOrderByField() {

		return null;
	}

	@Override
	public String getValue(Object oRecord,
						   String calcFieldID) {

		GenericBeanAttributes bean = (GenericBeanAttributes) oRecord;

		boolean filtroAtivas = "S".equals(bean.getAttributeAsString("FILTRO_ATIVAS"));
		String valido = bean.getAttributeAsString("VALIDO");
		// A missing percentage becomes "0", and the leading "0" keeps the string numeric: "75"
		// parses as "075" = 75, null as "00" = 0.
		Long percentagem = Long.parseLong("0"+StringUtils.nvl(bean.getAttributeAsString("PERCENTAGEM"),"0"));

		if ("filtros".equals(calcFieldID)) {
			List<String> filtrosList = new ArrayList<String>();
			if (filtroAtivas) {
				filtrosList.add(messages.get("filtraUCAtivas"));
			}
			// With the active filter off this joins an empty list.
			return CollectionUtils.listToSeparatedString(filtrosList, " | ");

		} else if ("percentagem".equals(calcFieldID)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<progress value=\""+percentagem+"\" max=\"100\"></progress>&nbsp;<span class='width30'>"+percentagem+"%</span>&nbsp;");
			// Only "S" shows the OK icon; any other value, null included, shows the error icon.
			if("S".equals(valido)){
				buffer.append("<img class=\"inlineOK iconImage\" width=\"25\" src=\"img/spacer.gif\"/>");
			}else{
				buffer.append("<img class=\"inlineError iconImage\" width=\"25\" src=\"img/spacer.gif\"/>");
			}
			return buffer.toString();
		}
		// Unknown field IDs yield an empty cell.
		return "";
	}
}

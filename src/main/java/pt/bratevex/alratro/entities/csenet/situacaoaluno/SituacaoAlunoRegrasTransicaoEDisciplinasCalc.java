/*
 * Renders cells for transition and subject rule rows held as generic attribute beans: a " |
 * "-separated summary of the filters applied and a valid or invalid icon. getValue reads the
 * period, active, mandatory and FILTRO_A_S_CUR attributes, then picks the output by calculated
 * field ID. Filter labels come from the messages map given to the constructor, and the period
 * description from a stored procedure call.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;

public class SituacaoAlunoRegrasTransicaoEDisciplinasCalc extends AbstractCalcField {

	private Map<String, String>	messages	= null;

	public SituacaoAlunoRegrasTransicaoEDisciplinasCalc(Map<String, String> stageMessages) {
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
		String filtroPeriodo = bean.getAttributeAsString("FILTRO_PERIODO");
		boolean filtroAtivas = "S".equals(bean.getAttributeAsString("FILTRO_ATIVAS"));
		boolean filtroObrigatorias = "S".equals(bean.getAttributeAsString("FILTRO_OBRIGATORIAS"));
		Long filtroASCur = NumericUtils.toLong(bean.getAttributeAsString("FILTRO_A_S_CUR"));

		if ("filtros".equals(calcFieldID)) {
			List<String> filtrosList = new ArrayList<String>();
			// A blank period adds nothing; otherwise the period code is turned into its
			// description.
			if (StringUtils.isNotBlank(filtroPeriodo)) {
				filtrosList.add(ALRATROStoredProcedures.getDescricaoPeriodo(filtroPeriodo));
			}
			if (filtroAtivas) {
				filtrosList.add(messages.get("filtraUCAtivas"));
			}
			if (filtroObrigatorias) {
				filtrosList.add(messages.get("filtraUCObrigatorias"));
			}
			// This filter is listed only when the conversion gave a value, written as
			// "label=value".
			if (filtroASCur != null) {
				filtrosList.add(messages.get("filtroASCur") + "=" + filtroASCur.toString());
			}
			return CollectionUtils.listToSeparatedString(filtrosList, " | ");

		} else if ("calcValido".equals(calcFieldID)) {
			// "S" and "N" pick the OK and error icons; any other value, a missing one included,
			// gives no icon.
			if ("S".equals(bean.getAttributeAsString("VALIDO")))
				return "<img class=\"inlineOK iconImage\" " + "src=\"img/s.gif\"" + "/> ";
			else if ("N".equals(bean.getAttributeAsString("VALIDO")))
				return "<img class=\"inlineError iconImage\" " + "src=\"img/s.gif\"" + "/> ";
			else
				return "";

		}
		// Unknown field IDs yield an empty cell.
		return "";
	}

}

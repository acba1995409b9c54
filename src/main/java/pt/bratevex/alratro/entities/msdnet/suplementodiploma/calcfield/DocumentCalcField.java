/*
 * Renders one grid cell per AlunosSdDoc record: a download link when the record has a document,
 * whose URL sends an openDocument event to the ListaSuplementoDiploma stage, and a disabled icon
 * otherwise.
 */
package pt.bratevex.alratro.entities.msdnet.suplementodiploma.calcfield;

import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.entities.msdnet.suplementodiploma.ListaSuplementoDiploma;
import pt.bratevex.alratro.model.data.suplemento.AlunosSdDoc;

public class DocumentCalcField extends AbstractCalcField {

	Map<String, String>	stageMessages;

	public DocumentCalcField(Map<String, String> stageMessages) {
		this.stageMessages = stageMessages;
	}

	@Override
	public String getOrderByField() {
		return null;
	}

	@Override
	public String getValue(Object record, String calcFieldId) {
		String result = "";
		AlunosSdDoc alunosSdDoc = (AlunosSdDoc) record;
		if (alunosSdDoc.getDocumento() != null) {
			// For idImpressao 42 the URL is the listener name followed by
			// ?stage=ListaSuplementoDiploma&_event=openDocument&idImpressao=42, the link id is
			// doc42, and the tooltip is the stageMessages entry for downloadDocumento.
			String docURL = AbstractDIFTag.getHttpControllerConfig().getListenerDocName() + "?stage="
					+ ListaSuplementoDiploma.class.getSimpleName() + "&_event=openDocument&idImpressao=" + alunosSdDoc.getId().getIdImpressao();

			result = TagLibUtils.getLink(docURL, "doc" + alunosSdDoc.getId().getIdImpressao(), "<img src=\"img/icon_loaditem_s.png\"/>",
					stageMessages.get("downloadDocumento"), "class=\"borderNone\"", "");
		} else {
			result = "<img src=\"img/icon_loaditem_sdisable.png\"/>";
		}
		return result;
	}

}

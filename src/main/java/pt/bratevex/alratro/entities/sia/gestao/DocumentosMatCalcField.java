/*
 * Grid computed field for a student's enrolment documents. It serves two columns from one
 * instance, chosen by calcFieldID case-insensitively: a document name and a download link. The
 * name comes from the linked application document when one exists, else from the message map keyed
 * by document id, else the raw id. The link targets the documentoMatricula event of the
 * EdicaoMatriculaInscricao stage and carries the student given at construction plus the row's
 * document id. Any other column id yields an empty string.
 */
package pt.bratevex.alratro.entities.sia.gestao;

import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.sia_optico.DocumentosMat;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class DocumentosMatCalcField extends AbstractCalcField {

    /**
     * Student identifier written into every download URL as the globalAluno parameter; it is fixed
     * per instance, so all rows link to the same student.
     */
    private String                globalAluno;
    private Map<String, String>   stageMessages;

    public DocumentosMatCalcField(Map<String, String> stageMessages, String globalAluno) {
        this.stageMessages = stageMessages;
        this.globalAluno = globalAluno;
    }

    @Override
    public String getOrderByField() {
        return null;
    }

    @Override
    public String getValue(Object record, String calcFieldID) throws ConfigurationException {

        String result = "";
        DocumentosMat documentosMat = (DocumentosMat) record;

        if ("nomeDocCalcField".equalsIgnoreCase(calcFieldID)) {

            // A linked application document supplies its table description; otherwise the document
            // id is looked up as a key in the message map.
            if (documentosMat.getDocInscricao() != null)
                result = documentosMat.getDocInscricao().getTableDocCand().getDescDocumento();
            else
                result = stageMessages.get(documentosMat.getId().getIdDocumento());

            // The blank check covers a missing message key (null) as well as an empty description,
            // so the column falls back to the raw id: a document "X" with no description and no
            // message shows "X".
            if (StringUtils.isBlank(result))
                result = documentosMat.getId().getIdDocumento();

        } else if ("downloadDocCalcField".equalsIgnoreCase(calcFieldID)) {

            // The URL joins the controller's listener document name with the stage, _event,
            // globalAluno and iddocumento query parameters.
            String docURL = AbstractDIFTag.getHttpControllerConfig().getListenerDocName() + "?" + "stage" + "=" + EdicaoMatriculaInscricao.class.getSimpleName()
                    + "&" + "_event" + "=documentoMatricula" + "&globalAluno=" + globalAluno + "&iddocumento="
                    + documentosMat.getId().getIdDocumento();

            // The link id is "doc" followed by the string form of the composite id, and the title
            // comes from the "descarregarDocumento" message; result is still empty here, so +=
            // just stores the link.
            result += TagLibUtils.getLink(docURL, "doc" + documentosMat.getId(), "<img src=\"img/spacer.gif\" class=\"iconImage\"/>",
                    stageMessages.get("descarregarDocumento"), "class=\"loaditem iconImage\"", "");

        }

        return result;
    }

}

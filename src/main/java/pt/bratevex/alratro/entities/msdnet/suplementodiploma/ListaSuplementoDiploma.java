/*
 * Serves a stored diploma supplement as a PDF download. The document event looks up the
 * AlunosSdDoc record by the idImpressao parameter and streams its stored blob. A missing id,
 * record or blob yields no document.
 */
package pt.bratevex.alratro.entities.msdnet.suplementodiploma;

import java.sql.SQLException;

import pt.bratevex.alratro.model.data.suplemento.AlunosSdDoc;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnDocument;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.documents.DocumentResponseGenericImpl;
import pt.bratevex.dif.presentation.documents.IDocumentResponse;

/**
 * The printed diploma supplements; its document event opens one by its print id (the link of
 * calcfield.DocumentCalcField).
 */
@StageDefinition(name = "Lista de suplementos ao diploma", service = "SuplementoDiplomaService")
public class ListaSuplementoDiploma {

	@Parameter
	protected Long idImpressao;

	@OnDocument("openDocument")
	protected IDocumentResponse openDocument() throws DataSetException, SQLException {
		// The record is fetched by the id as a string; a null id skips the lookup.
		AlunosSdDoc alunosSdDoc = idImpressao == null ? null : AlunosSdDoc.getDataSetInstance().get(idImpressao.toString());
		if (alunosSdDoc == null || alunosSdDoc.getDocumento() == null) {
			return null;
		}
		// The file name comes from the id: idImpressao 15 gives "suplemento15.pdf".
		DocumentResponseGenericImpl response = new DocumentResponseGenericImpl("suplemento" + idImpressao + ".pdf", "application/pdf");
		// The blob's binary stream is handed to the response rather than read into memory here.
		response.setData(alunosSdDoc.getDocumento().getBinaryStream());
		return response;
	}
}

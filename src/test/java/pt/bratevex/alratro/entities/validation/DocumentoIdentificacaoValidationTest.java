/*
 * Checks the identity-document validation against a document type whose emission date and archive
 * file are required and whose validity date is not. With all values null, the error-list form must
 * give two errors, and the boolean form must turn true once a date is passed as its fourth
 * argument.
 */
package pt.bratevex.alratro.entities.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;

class DocumentoIdentificacaoValidationTest {

	@Test
	void eachRequiredValueOfTheDocumentTypeThatIsMissingIsAnError() throws Exception {
		TestStart.runtime();
		TableTiposId tipo = new TableTiposId();
		tipo.setCodeTipoId(8001L);
		tipo.setDateEmisObr("S");
		tipo.setDateValObr("N");
		tipo.setArqIdObr("S");
		TableTiposId.getDataSetInstance().insert(tipo);
		ALRATROInstanceImpl alratro = new ALRATROInstanceImpl(null);
		Map<String, String> messages = Map.of("dataEmissaoDocumentoError", "emissao", "dataValidadeDocumentoError", "validade", "arquivoEntidadeError", "arquivo");

		List<ParameterError> errors = DocumentoIdentificacaoValidation.validaDocumentoIdentificacaoError(8001L, null, null, null, alratro, messages);
		// Two errors, one for each S flag; the validity date is not required because its flag is
		// N.
		assertEquals(2, errors.size());
		assertFalse(DocumentoIdentificacaoValidation.validaDocumentoIdentificacaoBoolean(8001L, 1L, null, null, alratro));
		assertTrue(DocumentoIdentificacaoValidation.validaDocumentoIdentificacaoBoolean(8001L, 1L, null, new Date(), alratro));
	}
}

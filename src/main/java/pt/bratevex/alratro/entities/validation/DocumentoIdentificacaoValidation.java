package pt.bratevex.alratro.entities.validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;

/**
 * Class with logic to validate the parameters of an identification document.
 */
public class DocumentoIdentificacaoValidation {

	/**
	 * Validates the parameters against the identification document type and adds an error, with the message to
	 * display, for each required value that is missing.
	 * @param documentoIdentificaoId - identification document type id
	 * @param arquivoEntidade - archive id of the document
	 * @param dataValidadeDocumento - document expiry date
	 * @param dataEmissaoDocumento - document issue date
	 * @param alratro - Alratro
	 * @param messages - Map of messages
	 * @return - List of errors with the messages to display
	 */
	public static List<ParameterError> validaDocumentoIdentificacaoError(Long documentoIdentificaoId, Long arquivoEntidade, Date dataValidadeDocumento, Date dataEmissaoDocumento, ISIGESInstance alratro, Map<String, String> messages) {
		boolean wasActive = alratro.getSession().getTransaction().isActive();

		List<ParameterError> error = new ArrayList<>();
		try {
		if (!wasActive) {
			alratro.getSession().beginTransaction();
		}
		TableTiposId tableTiposId = alratro.getALRATRO().getTableTiposIdDataSet().get(documentoIdentificaoId);
		if(tableTiposId.getDateEmisObr().equals("S") && dataEmissaoDocumento == null){
			error.add(new ParameterError(messages.get("dataEmissaoDocumentoError"), ParameterErrorType.VALIDATOR));
		}

		if(tableTiposId.getDateValObr().equals("S") && dataValidadeDocumento == null){
			error.add(new ParameterError(messages.get("dataValidadeDocumentoError"), ParameterErrorType.VALIDATOR));
		}

		if(tableTiposId.getArqIdObr().equals("S") && arquivoEntidade == null){
			error.add(new ParameterError(messages.get("arquivoEntidadeError"), ParameterErrorType.VALIDATOR));
		}
		if (!wasActive) {
			alratro.getSession().getTransaction().commit();
		}
		} finally {
			if (!wasActive && alratro.getSession().getTransaction().isActive()) {
				alratro.getSession().getTransaction().rollback();
			}
		}
		return error;
	}

	/**
	 * Validates the parameters against the identification document type.
	 * @param documentoIdentificaoId - identification document type id
	 * @param arquivoEntidade - archive id of the document
	 * @param dataValidadeDocumento - document expiry date
	 * @param dataEmissaoDocumento - document issue date
	 * @param alratro - Alratro
	 * @return - True if is valid parameters
	 */
	public static Boolean validaDocumentoIdentificacaoBoolean(Long documentoIdentificaoId, Long arquivoEntidade, Date dataValidadeDocumento, Date dataEmissaoDocumento, ISIGESInstance alratro) {
		boolean wasActive = alratro.getSession().getTransaction().isActive();
		boolean valid = true;
		try {

		if (!wasActive) {
			alratro.getSession().beginTransaction();
		}
		TableTiposId tableTiposId = alratro.getALRATRO().getTableTiposIdDataSet().get(documentoIdentificaoId);
		if(tableTiposId.getDateEmisObr().equals("S") && dataEmissaoDocumento == null){

			valid = false;
		}

		if(tableTiposId.getDateValObr().equals("S") && dataValidadeDocumento == null){

			valid = false;
		}

		if(tableTiposId.getArqIdObr().equals("S") && arquivoEntidade == null){
			valid = false;

		}
		if (!wasActive) {
			alratro.getSession().getTransaction().commit();
		}
		} finally {
			if (!wasActive && alratro.getSession().getTransaction().isActive()) {
				alratro.getSession().getTransaction().rollback();
			}
		}
		return valid;
	}


}

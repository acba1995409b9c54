/*
 * Validates a composite identification value (number, check digit, document type, archive and
 * dates) and renders the reasons for the last failure as an HTML fragment. validateConstraint
 * reads the allowed document types from a static map that getTableTiposId loads once from the data
 * set, then applies the rules for the selected type code. Each failure is recorded in two instance
 * fields: erroIDs, read by getErrorIDs, and lastTestedValueErrorMessageId, read by
 * validationErrorMessage. Those fields hold only the most recent validation, so the message and
 * error-ID methods must be called after validateConstraint on the same instance. Message texts are
 * loaded lazily through the IoC registry and kept in static fields.
 */
package pt.bratevex.alratro.parameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.objects.messages.MessageList;
import pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint;
import pt.bratevex.dif.dem.objects.parameters.constraints.IInputDefinition;
import pt.bratevex.dif.dem.objects.parameters.constraints.ParameterConstraintResult;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * A <i>constraint</i> class which is able to validate {@link IdentificationALRATRO}
 * parameter instances.
 * 
 */
public class IdentificationALRATROConstraint extends AbstractParameterConstraint {

	/**
	 * Helper constant to assure the list of supported classes
	 */
	@SuppressWarnings("serial")
	private static final List<String> supportedClasses = new ArrayList<String>() {{
		// isSupportedClass compares canonical names for equality, so a subclass of
		// IdentificationALRATRO has a different name and does not match.
		add(IdentificationALRATRO.class.getCanonicalName());
	}};
	
	/**
	 * Static cache of document types keyed by type code, shared by every instance; it stays null
	 * until getTableTiposId loads it successfully.
	 */
	protected static Map<Long, TableTiposId> tableTiposId = null;
	/**
	 * Resolved from the IoC registry on first use by getMessageManager and then reused for the
	 * life of the class.
	 */
	static IMessageManager messageManager;
	/**
	 * Messages for this class, loaded once by getMessages and then shared by all instances and
	 * languages.
	 */
	private static MessageList messages;

	/**
	 * Lazy lookup; the check and the assignment are not synchronized, so two threads may both
	 * resolve it, each storing the registry's implementation.
	 */
	private static IMessageManager getMessageManager() {
		if(messageManager==null) {
			messageManager = (IMessageManager)DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
		}
		return messageManager;
	}

	/**
	 * Loads this class's messages from the repository on first call; validationErrorMessage then
	 * picks texts from it by language and message ID.
	 */
	protected static MessageList getMessages() {
		if (messages == null) {
			messages = getMessageManager().collectEntityMessagesFromRepository(IdentificationALRATROConstraint.class);
		}
		return messages;
	}

	/**
	 * Synchronized on the class, so only one thread loads the cache at a time. With a null stage
	 * instance or context, nothing is loaded and the current cache, possibly null, is returned.
	 */
	static synchronized Map<Long, TableTiposId> getTableTiposId(IStageInstance stageInstance){
		IDIFContext context = stageInstance==null? null : stageInstance.getContext();
    	
    	if(tableTiposId == null && context != null){
    		try {
	    		ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer)DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(context.getSession());
	    		HibernateDataSet<TableTiposId> dataSet = alratroInstance.getALRATRO().getTableTiposIdDataSet();

				// Only open (and commit) a transaction when none is active yet
				boolean wasActive = dataSet.getSession().getTransaction().isActive();

				// Opening its own transaction only when none is active means a caller's
				// transaction is neither committed nor rolled back here.
				if (!wasActive) dataSet.getSession().beginTransaction();
				try {
				
				List<TableTiposId> tipos = dataSet.query().asList(); 
				
				// Each type is stored under its code; if two rows share a code, the later row
				// replaces the earlier one.
				tableTiposId= new HashMap<Long, TableTiposId>();
				
	    		for(TableTiposId tipo: tipos){
	    			tableTiposId.put(tipo.getCodeTipoId(), tipo);
	    		}
	    		
	    		if (!wasActive) dataSet.getSession().getTransaction().commit();
				} finally {
					// A transaction that is still active here was opened by this method and not
					// committed, for example because the query threw, so it is rolled back.
					if (!wasActive && dataSet.getSession().getTransaction().isActive()) dataSet.getSession().getTransaction().rollback();
				}
    		} catch(ALRATROException | DataSetException e){
    			// On a load error the failure is only printed; the cache keeps its previous value,
    			// usually null, so the next call tries the load again.
    			e.printStackTrace();
    		}
    	}
    	return tableTiposId;
	}
	
	/**
	 * Parameter IDs of the fields that failed the last validation, in the order the checks ran.
	 * The same ID can appear several times, for instance when the number fails both the digits
	 * check and the length check.
	 */
	List<String>		erroIDs							= new ArrayList<String>();
	
	/**
	 * The {@link Map} which should be used to pass if the last validated value is wrong (did not pass the <i>constraint</i>
	 * evaluation), and why. 
	 */
	Map<String,String>	lastTestedValueErrorMessageId	= new HashMap<String,String>();
	
	/**
	 * <p>
	 * Indicates if the given <code>bi</code> String corresponds to the given <code>digit</code>.
	 * </p>
	 * 
	 * @param bi
	 *            the {@link IdentificationALRATRO} number to validate
	 * @param digit
	 *            the digit the number should have
	 * @return if the given <code>bi</code> String corresponds to the given
	 *         <code>digit</code>
	 */
	protected boolean checkDigitBI(String bi, Integer digit) {

		boolean result = false;

		try {

			// Numbers shorter than 8 characters are padded with leading zeros, and only the first
			// 8 characters are used. A non-digit or null input makes parseInt throw; the exception
			// is caught and printed, and the method returns false.
			String identificacao = StringUtils.leftPad(bi, 8, "0");
			Integer p = 0;
			Integer total = 0;

			for (p = 0; p <= 7; p++) {
				// Weights run from 9 down to 2. For "12345678": 9+16+21+24+25+24+21+16 = 156.
				total += Integer.parseInt(StringUtils.substring(identificacao, p, p + 1)) * (10 - (p + 1));
			}

			// Continuing the example: 156 % 11 = 2, and 11 - 2 = 9, so the expected digit is 9.
			// Remainders 0 and 1 give 11 and 10, and both become 0 below.
			total = 11 - total % 11;

			if (total >= 10) {
				total = 0;
			}

			result = total == digit;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * <p>
	 * Indicates if the given <code>cc</code> String corresponds to the given
	 * <code>digit</code>.
	 * </p>
	 * 
	 * @param cc
	 *            the {@link IdentificationALRATRO} number to validate
	 * @param digit
	 *            the digit the number should have
	 * @return if the given <code>cc</code> String corresponds to the given
	 *         <code>digit</code>
	 */
	protected boolean checkDigitCC(String cc, String digit) {
		String c;
		// The check characters are appended to the padded number, so the sum covers both. From
		// validateConstraint this gives 8 digits plus 4 characters, 12 in total.
		String identificacao = StringUtils.leftPad(cc, 8, "0") + digit;
		Integer temp;
		Boolean oddNumber = false;

		identificacao = identificacao.toUpperCase();

		Integer p = 0;
		Integer total = 0;

		// The scan runs from the rightmost character. The rightmost character is added as is, and
		// every second character to its left is doubled.
		for (p = identificacao.length() - 1; p >= 0; p--) {

			// Letters count as two-digit values from A=10 to Z=35; any other character is parsed
			// as a digit, and parseInt throws if it is not a digit.
			if (StringUtils.substring(identificacao, p, p + 1).equals("Z")) {
				c = "35";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("Y")) {
				c = "34";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("X")) {
				c = "33";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("W")) {
				c = "32";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("V")) {
				c = "31";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("U")) {
				c = "30";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("T")) {
				c = "29";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("S")) {
				c = "28";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("R")) {
				c = "27";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("Q")) {
				c = "26";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("P")) {
				c = "25";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("O")) {
				c = "24";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("N")) {
				c = "23";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("M")) {
				c = "22";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("L")) {
				c = "21";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("K")) {
				c = "20";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("J")) {
				c = "19";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("I")) {
				c = "18";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("H")) {
				c = "17";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("G")) {
				c = "16";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("F")) {
				c = "15";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("E")) {
				c = "14";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("D")) {
				c = "13";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("C")) {
				c = "12";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("B")) {
				c = "11";
			} else if (StringUtils.substring(identificacao, p, p + 1).equals("A")) {
				c = "10";
			} else {
				c = StringUtils.substring(identificacao, p, p + 1);
			}

			temp = Integer.parseInt(c);

			// A doubled value above 9 is reduced by 9. For example, a doubled 7 gives 14 - 9 = 5,
			// and a doubled A gives 20 - 9 = 11.
			if (oddNumber) {
				temp *= 2;

				if (temp > 9) {
					temp -= 9;
				}
			}

			total += temp;
			oddNumber = !oddNumber;
		}

		// The value is valid only when the total is a multiple of 10.
		return (total % 10 == 0);
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.IParameterConstraint#configureConstraint(java.lang.String)
	 */
	public void configureConstraint(String configurationString) {
		// Nothing to be done here!
	}

	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#getErrorIDs()
	 */
	@Override
	protected List<String> getErrorIDs() {
		// Returns the list filled by the last validation followed by the base IDs. Only
		// validateConstraint clears that list.
		List<String> result = new ArrayList<String>(erroIDs);
		result.addAll(super.getErrorIDs());
		return result;
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#getErrorMessageValues(boolean)
	 */
	protected Map<String, String> getErrorMessageValues(boolean parseValues) {
		// A new empty map is returned on each call, so error messages get no placeholder values
		// from this constraint.
		Map<String, String> messageValues = new HashMap<String, String>();
		return messageValues;
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#getJavaScriptValidationCondition(pt.bratevex.dif.dem.objects.parameters.constraints.IInputDefinition)
	 */
	public String getJavaScriptValidationCondition(IInputDefinition inputDefinition) {
		// Returns null, so this class supplies no client-side validation condition.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#getParameter()
	 */
	@Override
	public IdentificationALRATROParameter getParameter() {
		// The parameter that owns this constraint must be an IdentificationALRATROParameter, or
		// the cast throws ClassCastException; its getParameterIDFor* methods give the IDs stored
		// in erroIDs.
		return (IdentificationALRATROParameter) super.getParameter();
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#getValidationResult(java.lang.Object, pt.bratevex.dif.dem.interfaces.IStageInstance)
	 */
	@Override
	public ParameterConstraintResult getValidationResult(Object value, IStageInstance stageInstance) throws ConfigurationException {
		return super.getValidationResult(value, stageInstance);
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.IParameterConstraint#isSupportedClass(java.lang.Class)
	 */
	public boolean isSupportedClass(Class<?> clazz) {
		// A class with no canonical name, such as an anonymous class, gives null here and so never
		// matches.
		return supportedClasses.contains(clazz.getCanonicalName());
	}

	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#validateConstraint(java.lang.Object, pt.bratevex.dif.dem.interfaces.IStageInstance)
	 */
	public boolean validateConstraint(Object value, IStageInstance stageInstance) {

		// By default assume the value is fine
		boolean validate = true;

		// For null or any other type the method returns true without clearing the previous error
		// state, so any earlier messages and IDs remain.
		if (value != null && value instanceof AbstractIdentificationALRATRO) {
			AbstractIdentificationALRATRO identification = (AbstractIdentificationALRATRO) value;

			// Make sure the last reason message map is empty beforehand
			lastTestedValueErrorMessageId.clear();
			// Both collections are cleared so that the message and error IDs describe only this
			// value.
			erroIDs.clear();

			if (identification.getDigito() != null) {
				// The value passed in is changed in place, so the caller keeps the upper-cased
				// digit; checkDigitCC also upper-cases its input before comparing letters.
				identification.setDigito(identification.getDigito().toUpperCase());
			}

			boolean isRequired = getParameter().isRequired();
			try {
				// The parameter definition in the stage instance takes precedence over this
				// constraint's own parameter. If the lookup throws ParameterException, the flag
				// read just above is kept.
				isRequired = stageInstance.getParameters().getAllAvailableParameters().getParameter(getParameter().getId()).isRequired();
			} catch (ParameterException e) {
				e.printStackTrace();
			}


			
			// An empty number is reported here, but a later check on the same field can overwrite
			// the message key, because each field keeps only one reason.
			if(identification.getNumeroIdentificacao() == null || "".equals(identification.getNumeroIdentificacao())) {
				lastTestedValueErrorMessageId.put("numeroIdentificacao", "numeroIdentificacaoError");
				validate = false;
				erroIDs.add(getParameter().getParameterIDForNumero());
			}
			Map<Long, TableTiposId> tiposId = getTableTiposId(stageInstance);
			// If the cache could not be loaded, every type lookup gives null, and the value is
			// then handled as having no type.
			TableTiposId tipo = tiposId == null ? null : tiposId.get(identification.getTipoIdentificacao());
			
			// An unknown or missing type fails only when the parameter is required; otherwise
			// every type-specific check is skipped, but the date checks at the end still run.
			if(tipo==null){
				if(isRequired) {
					lastTestedValueErrorMessageId.put("identificacaoTipo", "identificacaoTipoError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForTipoIdentificacao());
				}

			}else{

				// NumberUtils.isDigits is false for null or empty text, so an empty number of type
				// 1 or 4 ends with this message instead of the empty-number one.
				if((tipo.getCodeTipoId() == 1 || tipo.getCodeTipoId() == 4) && ((! NumberUtils.isDigits(identification.getNumeroIdentificacao())))) {
					lastTestedValueErrorMessageId.put("numeroIdentificacao", "numIdentnotNumberError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForNumero());
				}
				// The length must be exactly 8 characters: "1234567" and "123456789" both fail.
				if((tipo.getCodeTipoId() == 1 || tipo.getCodeTipoId() == 4) && identification.getNumeroIdentificacao()!= null && identification.getNumeroIdentificacao().length()!=8) {
					lastTestedValueErrorMessageId.put("numeroIdentificacao", "numIdentExceedEightDigits");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForNumero());
				}
				if(tipo.getCodeTipoId() == 1 && identification.getDigito() == null) {
					lastTestedValueErrorMessageId.put("digito", "digitoError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForNumero());
				}else if(tipo.getCodeTipoId() == 1 && identification.getDigito() != null){
					if(!identification.getDigito().matches("[0-9]")){
						lastTestedValueErrorMessageId.put("digito", "digitoNumberError");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumero());
					}
					
					// The single-digit pattern is tested first so that parseInt is skipped for any other text.
					if((! identification.getDigito().matches("[0-9]")) || (! checkDigitBI(identification.getNumeroIdentificacao(),Integer.parseInt(identification.getDigito())))) {
						// For a digit such as "a", the digitoNumberError set above is replaced by
						// this key. Only the error ID is added twice.
						lastTestedValueErrorMessageId.put("digito", "digitoBIError");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumero());
					}
				}
				if(tipo.getCodeTipoId() == 4 && identification.getDigito() == null) {
					lastTestedValueErrorMessageId.put("digito", "digitoError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForNumero());
				}else if(tipo.getCodeTipoId() == 4 && identification.getDigito() != null){
					// Type 4 needs four characters: a digit, two letters or digits, then a digit,
					// for example "0ZZ4".
					if(!identification.getDigito().matches("[0-9][a-zA-Z0-9][a-zA-Z0-9][0-9]")){
						lastTestedValueErrorMessageId.put("digito", "digitoInvalido");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumero());
					}
					
					// The checksum runs only if nothing has failed so far in this call. This means
					// the number already passed the 8-digit checks and the suffix matched, so
					// checkDigitCC receives 12 letters or digits.
					if(validate && ! checkDigitCC(identification.getNumeroIdentificacao(),identification.getDigito())) {
						lastTestedValueErrorMessageId.put("digito", "digitoCCError");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumero());
					}	
				}
				
				if(tipo.getCodeTipoId() == 5 && identification.getNumeroIdentificacao()!= null) {
					// Type 5 needs exactly 14 characters: nine digits, two letters or digits, then
					// three digits. A wrong length and a wrong pattern produce the same message
					// key.
					if(identification.getNumeroIdentificacao().length() != 14){
						lastTestedValueErrorMessageId.put("numeroIdentificacao", "numIdentAngolaDigits");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumero());
					}else if(!identification.getNumeroIdentificacao().matches("[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][a-zA-Z0-9][a-zA-Z0-9][0-9][0-9][0-9]")){
						lastTestedValueErrorMessageId.put("numeroIdentificacao", "numIdentAngolaDigits");
						validate = false;
						erroIDs.add(getParameter().getParameterIDForNumero());
					}
				}

				// The flags on the document type record make the archive, issue date and expiry
				// date mandatory; only the exact value "S" counts.
				if("S".equals(tipo.getArqIdObr()) && identification.getArquivoId()==null){
					lastTestedValueErrorMessageId.put("arquivo", "arquivoEntidadeError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForArquivo());
				}

				if("S".equals(tipo.getDateEmisObr()) && identification.getDataEmissao()==null){
					lastTestedValueErrorMessageId.put("dataEmissao", "dataEmissaoDocumentoError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForDataEmissao());
				}
				
				if("S".equals(tipo.getDateValObr()) && identification.getDataValidade()==null){
					lastTestedValueErrorMessageId.put("dataValidade", "dataValidadeDocumentoError");
					validate = false;
					erroIDs.add(getParameter().getParameterIDForDataValidade());
				}
			}
			
			// The issue date must be strictly before now; a date equal to the current instant is
			// rejected. This runs even when no type was found.
			if(identification.getDataEmissao() != null && identification.getDataEmissao().compareTo(Calendar.getInstance().getTime()) >= 0 ){
				lastTestedValueErrorMessageId.put("dataEmissao", "dataemissaoinvalida");
				validate = false;
				erroIDs.add(getParameter().getParameterIDForDataEmissao());
			}
			
			// The expiry date must be strictly after now, so a document that expires at this
			// instant is rejected.
			if(identification.getDataValidade() != null && identification.getDataValidade().compareTo(Calendar.getInstance().getTime()) <= 0 ){
				lastTestedValueErrorMessageId.put("dataValidade", "datavalidadeinvalida");
				validate = false;
				erroIDs.add(getParameter().getParameterIDForDataValidade());
			}
		}

		return validate;
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#validateConstraint(java.lang.String, pt.bratevex.dif.dem.interfaces.IStageInstance)
	 */
	public boolean validateConstraint(String value, IStageInstance stageInstance) {
		// Plain text can never pass this constraint; only AbstractIdentificationALRATRO values go
		// through the real checks.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see pt.bratevex.dif.dem.objects.parameters.constraints.AbstractParameterConstraint#validationErrorMessage(java.lang.String)
	 */
	public String validationErrorMessage(String language) {
		// Builds one HTML div with one line per failed field, in a fixed order: number, digit,
		// archive, issue date, expiry date. Each line is the text for the message key stored by
		// the last validateConstraint call.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div class='marginleft20'>");

		if (lastTestedValueErrorMessageId.containsKey("numeroIdentificacao")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("numeroIdentificacao")));
			buffer.append("<br />");
		}
		if (lastTestedValueErrorMessageId.containsKey("digito")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("digito")));
			buffer.append("<br />");
		}

		if (lastTestedValueErrorMessageId.containsKey("arquivo")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("arquivo")));
			buffer.append("<br />");
		}
		if (lastTestedValueErrorMessageId.containsKey("dataEmissao")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("dataEmissao")));
			buffer.append("<br />");
		}
		if (lastTestedValueErrorMessageId.containsKey("dataValidade")) {
			buffer.append(getMessages().getMessages(language).get(lastTestedValueErrorMessageId.get("dataValidade")));
			buffer.append("<br />");
		}
		buffer.append("</div>");
		return buffer.toString();
	}
}

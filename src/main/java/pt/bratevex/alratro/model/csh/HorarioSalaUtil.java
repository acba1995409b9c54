/*
 * Builds and checks encrypted, expiring access keys for a room's schedule. generateRequestKey
 * joins the current time, the room code and an optional date with "|", encrypts the result and
 * makes it URL-friendly. validateRequestKey reverses those steps and rejects keys older than a
 * configured number of minutes. A key accepted with a context is kept in a per-session list, and
 * later checks in that session skip the age limit. All date text goes through one shared
 * formatter, so the format used to write keys is the same one used to read them.
 */
package pt.bratevex.alratro.model.csh;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.log.LogLevel;
import pt.bratevex.alratro.entities.model.ALRATRODatasets;
import pt.bratevex.alratro.model.rules.csh.config.CSHHorariosConfiguration;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class HorarioSalaUtil {

	/**
	 * SimpleDateFormat is not thread-safe and this instance is static and shared, so every use
	 * goes through formatDate or parseDate, which lock on it.
	 */
	private static final DateFormat	df 										= new SimpleDateFormat(DateUtils.SIMPLE_DATE_FORMAT_TIME);
	private static final long		MAX_TIME_SINCE_REQUEST_TIME_VALIDATION	= 10 * 60 * 1000; //10 minutes in miliseconds
	/**
	 * Names the session attribute that holds the list of keys already accepted in this session.
	 */
	private static final String		SALA_ACCESS_KEY_LIST_ID					= "SalaAccessKeyListID";
	private static final String 	SEPARATOR								= "|";
	private static final String 	SEPARATOR_REG_EXP						= "\\" + SEPARATOR;
	
	private static String formatDate(Date date) {
		synchronized (df) {
			return df.format(date);
		}
	}
	
	private static Date parseDate(String text) throws ParseException {
		synchronized (df) {
			return df.parse(text);
		}
	}
	
	/**
	 * Reads the list, creates it if absent and skips duplicates. It always stores the list back,
	 * so a newly created list ends up in the session.
	 */
	public static void addToSession(String requestKey, IDIFContext context) {
		@SuppressWarnings("unchecked")
		List<String> keysInSession = (List<String>) context.getSession().getAttribute(SALA_ACCESS_KEY_LIST_ID);
		
		if (keysInSession == null) {
			keysInSession	= new ArrayList<String>();
		}
		
		if (!keysInSession.contains(requestKey)) {
			keysInSession.add(requestKey);
		}
		
		context.getSession().addAttribute(SALA_ACCESS_KEY_LIST_ID, keysInSession);
		
	}

	public static String generateRequestKey(Long codeSala) throws CryptoException, UnsupportedEncodingException {
		return generateRequestKey(codeSala, null);
	}
	
	/**
	 * A null room code gives null instead of a key.
	 */
	public static String generateRequestKey(Long codeSala, Date date) throws CryptoException, UnsupportedEncodingException {
		if (codeSala == null) {
			return null;
		} else {
			List<String> stringToEncrypt = new ArrayList<String>();
			
			// The order of the parts matters: validation reads part 0 as the creation time, part 1
			// as the room code and an optional part 2 as the date to see, e.g. "<now>|42|<date>".
			stringToEncrypt.add(formatDate(new Date()));
			stringToEncrypt.add(codeSala.toString());
			
			if (date != null) {
				stringToEncrypt.add(formatDate(date));
			}
			
			String code = ALRATRODatasets.getEncrypter().encrypt(CollectionUtils.listToSeparatedString(stringToEncrypt, SEPARATOR));
			//necessário substituir o sinal "+", que ocorre em alguns codes, pela String "_PLUS_"
			code = code.replaceAll("\\+", "_PLUS_");
			return code;
		}
	}
	
	public static boolean isKeyInSession(String requestKey, IDIFContext context) {
		if (context == null) {
			return false;
		}
		
		@SuppressWarnings("unchecked")
		List<String> keysInSession = (List<String>) context.getSession().getAttribute(SALA_ACCESS_KEY_LIST_ID);
		
		// Matches the key in its '+' form, because validation restores '+' before calling here,
		// and addToSession stores that same form.
		return keysInSession != null && keysInSession.contains(requestKey);
	}

	public static HorarioSalaRequest validateRequestKey(String codeSalaEncrypted) throws CryptoException, UnsupportedEncodingException  {
		return validateRequestKey(codeSalaEncrypted, null);
	}

	public static HorarioSalaRequest validateRequestKey(String requestKey, IDIFContext context) throws CryptoException, UnsupportedEncodingException  {
		return validateRequestKey(requestKey, context, new Date());
	}
	
	/**
	 * timeToCheckForExpiration must be non-null because it is formatted and its getTime() is read.
	 * Bad dates, missing configuration and expired keys are logged at WARN and not thrown; each
	 * gives a result whose isValid() is false.
	 */
	public static HorarioSalaRequest validateRequestKey(String requestKey, IDIFContext context, Date timeToCheckForExpiration) throws CryptoException, UnsupportedEncodingException  {
		HorarioSalaRequest	result	= new HorarioSalaRequest(false);
		
		if (StringUtils.isNotBlank(requestKey)) {
			// Reverses the "_PLUS_" substitution from generateRequestKey so decryption sees the
			// original text.
			requestKey = requestKey.replaceAll("_PLUS_", "+");
			
			List<String> parts	= Arrays.asList(ALRATRODatasets.getEncrypter().decrypt(requestKey).split(SEPARATOR_REG_EXP));
			// With fewer than two parts the rejected default is returned.
			if (parts.size() >= 2) {
				try {
					Date	dateReceived		= parseDate(parts.get(0));
					Long	codeSala			= NumericUtils.toLong(parts.get(1));
					DIFLogger.getLogger().debug("HorarioSalaUtil codeSala:" + codeSala);

					boolean	requestInSession	= isKeyInSession(requestKey, context);
					DIFLogger.getLogger().debug("HorarioSalaUtil requestInSession:" + requestInSession);
					DIFLogger.getLogger().debug("HorarioSalaUtil timeToCheckForExpiration:" + formatDate(timeToCheckForExpiration));
					DIFLogger.getLogger().debug("HorarioSalaUtil dateReceived:" + formatDate(dateReceived));
					
					// A key already accepted in this session skips the age check. Otherwise age is
					// check time minus creation time, and it must not exceed the configured
					// minutes. With 15 minutes the limit is 900000 ms, so a key made at 10:00
					// passes at 10:14 (840000) and fails at 10:16 (960000). A creation time later
					// than the check time gives a negative age, which passes.
					if (requestInSession ||
						(timeToCheckForExpiration.getTime() - dateReceived.getTime() <= (long)CSHHorariosConfiguration.getInstance().getQrCodeMinutosNoFuturoParaAceitarPresencas()*60*1000)
					) {
						DIFLogger.getLogger().debug("HorarioSalaUtil parts.size():" + parts.size());
						if (parts.size() > 2) {
							Date dateToSee = parseDate(parts.get(2));
							result	= new HorarioSalaRequest(codeSala, dateReceived, dateToSee);
						} else {
							result	= new HorarioSalaRequest(codeSala, dateReceived);
						} 
						
						// Storing the key lets later checks in the same session succeed after the
						// window closes; with a null context nothing is stored.
						if (!requestInSession && context != null) {
							addToSession(requestKey, context);
						}
					} else {
						// The exception is only logged, so the caller just receives the rejected
						// result.
						new BusinessException("Chave expirada!")
							.addToExceptionContext("Key", requestKey)
							.addToExceptionContext("dataAtual", formatDate(timeToCheckForExpiration))
							.addToExceptionContext("dataChave", formatDate(dateReceived))
							.log(LogLevel.WARN);
					}
					
				} catch (ParseException e) {
					new BusinessException("Não foi possível converter a chave de acesso ao horário da sala", e)
						.addToExceptionContext("Key", requestKey)
						.addToExceptionContext("KeyParts", parts)
						.log(LogLevel.WARN);
				} catch (ConfigurationException e) {
					new BusinessException("Não foi possível ler configuração do CSHnet", e)
						.addToExceptionContext("Key", requestKey)
						.addToExceptionContext("KeyParts", parts)
						.log(LogLevel.WARN);
				}
			}
	
		}
		
		return result;
	}

}

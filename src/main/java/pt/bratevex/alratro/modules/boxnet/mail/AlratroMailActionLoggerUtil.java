package pt.bratevex.alratro.modules.boxnet.mail;

import pt.bratevex.dif.utils.mail.MailAction;
import pt.bratevex.dif.utils.mail.MailType;

/**
 * Builds the mails the Netpa applications send, with the business keys (individuo, aluno,
 * candidato, funcionário...) the mail is logged under.
 */
public class AlratroMailActionLoggerUtil {

	/**
	 * A mail with the given content, logged under the application, process, business user and the
	 * given codes; null codes are left out.
	 */
	public static MailAction buildNetpaMailAction(Long codeIndividuo, Long codeAluno, Long codeCurso, Long codeFuncionario, Long codeDocente, Long codeCandidato,
			String codeLectivo, String applicationName, String processName, String subject, String addressTo, String body, MailType mailType, String businessUser) {
		MailAction mailAction = new MailAction();
		mailAction.setApplicationName(applicationName);
		mailAction.setProcessName(processName);
		mailAction.setSubject(subject);
		mailAction.setAddressTo(addressTo);
		mailAction.setBody(body);
		mailAction.setType(mailType);
		mailAction.setBusinessUser(businessUser);
		mailAction.addBusinessKey("codeIndividuo", codeIndividuo);
		mailAction.addBusinessKey("codeAluno", codeAluno);
		mailAction.addBusinessKey("codeCurso", codeCurso);
		mailAction.addBusinessKey("codeFuncionario", codeFuncionario);
		mailAction.addBusinessKey("codeDocente", codeDocente);
		mailAction.addBusinessKey("codeCandidato", codeCandidato);
		mailAction.addBusinessKey("codeLectivo", codeLectivo);
		return mailAction;
	}

	/**
	 * A mail logged under an aluno (curso and aluno codes) and his individuo.
	 */
	public static MailAction buildNetpaMailActionAluno(Long codeIndividuo, Long codeAluno, Long codeCurso, String applicationName, String processName, String subject,
			String addressTo, String body, MailType mailType) {
		return buildNetpaMailAction(codeIndividuo, codeAluno, codeCurso, null, null, null, null, applicationName, processName, subject, addressTo, body, mailType, null);
	}

	/**
	 * A mail logged under a candidato (lective year and candidato code) and his individuo.
	 */
	public static MailAction buildNetpaMailActionCandidato(Long codeIndividuo, String codeLectivo, Long codeCandidato, String applicationName, String processName,
			String subject, String addressTo, String body, MailType mailType) {
		return buildNetpaMailAction(codeIndividuo, null, null, null, null, codeCandidato, codeLectivo, applicationName, processName, subject, addressTo, body, mailType, null);
	}

}

/*
 * Handles notifications for candidate data-change requests. idPedido is split on "-" into a
 * CODELECTIVO value and a candidate code, which find the candidate record, its Individuo, and from
 * that the e-mail address returned by ConsentsALRATRO. The body replaces the <OBSERVACOES> marker
 * with the request's observations, or with nothing. Mail is queued in the persistent mail pool
 * only when subject, recipient and body all resolved.
 */
package pt.bratevex.alratro.pedidosgenericos;

import java.util.Map;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IService;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.utils.mail.MailAction;
import pt.bratevex.dif.utils.mail.MailType;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.modules.boxnet.mail.AlratroMailActionLoggerUtil;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.utils.config.ConfigurationException;

public class PedidoAlteracaoDadosCandidatoImpl extends AbstractTipoPedidoAlteracaoDados {

	/**
	 * Value returned by getId.
	 */
	public static final String ID = "ALTERACAO_DADOS_CANDIDATO";

	@Override
	public void enviarNotificacao(Pedido pedido, String accao, String linguagem) throws ConfigurationException {

		String assunto					= getNotificacaoAssunto(linguagem);
		String email					= getNotificacaoEmail(pedido);
		String corpoEmail				= getNotificacaoCorpoEmail(pedido, accao, linguagem);

		// Any missing part skips the mail silently; for example, no allowed e-mail for the person
		// means nothing is queued.
		if (assunto != null && email != null && corpoEmail != null) {

			MailAction mail = getAlratroMailAction(pedido, assunto, email, corpoEmail);

			MailPersistentPool.getPool().addAction(mail);
		}
	}

	@Override
	public String getDescricao() {
		return "Pedido altera&ccedil;&atilde;o dados (Candidato)";
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getNotificacaoAssunto(String linguagem) {

		IService service = ((IDEMManager) DIFIoCRegistry.getRegistry()
				.getImplementation(IDEMManager.class))
				.getService("PedidosGenericosService");

		Map<String, String> serviceMessages = ((IMessageManager) DIFIoCRegistry
				.getRegistry().getImplementation(IMessageManager.class))
				.getMessages(service, linguagem);

		// Uses the candidate-specific subject key instead of the base class's key.
		return serviceMessages.get("notificationMailTitleCandidato");
	}

	@Override
	public String getNotificacaoCorpoEmail(Pedido pedido, String accao, String linguagem) throws ConfigurationException {

		String template = super.getNotificacaoCorpoEmail(pedido, accao, linguagem);

		if (template == null) {

			return null;
		}

		// Null observations become an empty string, so the marker never reaches the sent mail.
		if(pedido.getObservacoes() != null) {

			template = template.replace("<OBSERVACOES>", pedido.getObservacoes());

		} else {

			template = template.replace("<OBSERVACOES>", "");
		}

		return template;
	}

	@Override
	public String getNotificacaoEmail(Pedido pedido) {

		String email = null;

		// idPedido is read as "CODELECTIVO-candidate"; a value without "-" fails at idPedido[1]
		// inside the try below.
		String[] idPedido = pedido.getIdPedido().split("-");

		// Any failure, such as no matching candidate, is printed and leaves email null, which
		// stops enviarNotificacao from queuing mail.
		try {

			ISIGESInstance alratro = ((ISIGESInstanceInitializer) DIFIoCRegistry
					.getRegistry().getImplementation(
							ISIGESInstanceInitializer.class))
							.getALRATROInstance(null);

			Query<Candidatos> queryCandidatos = alratro.getCSS().getCandidatosDataSet()
					.query();

			queryCandidatos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.css.Candidatos.FK()
							.id().CODELECTIVO(), FilterType.EQUALS, idPedido[0]));

			queryCandidatos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.css.Candidatos.FK()
							.id().CODECANDIDATO(), FilterType.EQUALS, idPedido[1]));

			Candidatos candidato = queryCandidatos.singleValue();

			Query<Individuo> queryIndividuo = alratro.getALRATRO()
					.getIndividuoDataSet().query();

			queryIndividuo.addFilter(new Filter("idIndividuo",
					FilterType.EQUALS, candidato.getIndividuo().getIdIndividuo().toString()));

			Individuo individuo = queryIndividuo.singleValue();

			email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return email;
	}

	/**
	 * Repeats the candidate and Individuo lookup of getNotificacaoEmail to get the Individuo id
	 * that tags the mail action.
	 */
	private MailAction getAlratroMailAction(Pedido pedido, String assunto, String email, String corpoEmail) {

		String[] idPedido = pedido.getIdPedido().split("-");

		// The first part stays a String, while the candidate code is parsed to Long outside the
		// try, so non-numeric text there throws NumberFormatException to the caller.
		String codeLetivo				= idPedido[0];
		Long codeCandidato 				= new Long(idPedido[1]);
		Long codeIndividuo 				= null;

		try {

			ISIGESInstance alratro = ((ISIGESInstanceInitializer) DIFIoCRegistry
					.getRegistry().getImplementation(
							ISIGESInstanceInitializer.class))
							.getALRATROInstance(null);

			Query<Candidatos> queryCandidatos = alratro.getCSS().getCandidatosDataSet()
					.query();

			queryCandidatos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.css.Candidatos.FK()
							.id().CODELECTIVO(), FilterType.EQUALS, idPedido[0]));

			queryCandidatos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.css.Candidatos.FK()
							.id().CODECANDIDATO(), FilterType.EQUALS, idPedido[1]));

			Candidatos candidato = queryCandidatos.singleValue();

			Query<Individuo> queryIndividuo = alratro.getALRATRO()
					.getIndividuoDataSet().query();

			queryIndividuo.addFilter(new Filter("idIndividuo",
					FilterType.EQUALS, candidato.getIndividuo().getIdIndividuo().toString()));

			Individuo individuo = queryIndividuo.singleValue();

			codeIndividuo = individuo.getIdIndividuo();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Passes the literal "netpa" and this class's simple name through unchanged, and marks the
		// mail as HTML.
		MailAction mail = AlratroMailActionLoggerUtil.buildNetpaMailActionCandidato(
				codeIndividuo,
				codeLetivo,
				codeCandidato,
				"netpa",
				PedidoAlteracaoDadosCandidatoImpl.class.getSimpleName(),
				assunto,
				email,
				corpoEmail,
				MailType.HTML);

		return mail;
	}
}

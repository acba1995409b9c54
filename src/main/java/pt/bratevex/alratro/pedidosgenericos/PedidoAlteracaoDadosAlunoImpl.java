/*
 * Handles notifications for student data-change requests. idPedido is split on "-" into course
 * code and student code, which find the student record, its Individuo, and from that the e-mail
 * address returned by ConsentsALRATRO. The body replaces the <OBSERVACOES> marker with the
 * request's observations, or with nothing. Mail is queued in the persistent mail pool only when
 * subject, recipient and body all resolved.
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
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.modules.boxnet.mail.AlratroMailActionLoggerUtil;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.utils.config.ConfigurationException;

public class PedidoAlteracaoDadosAlunoImpl extends AbstractTipoPedidoAlteracaoDados {

	/**
	 * Value returned by getId.
	 */
	public static final String ID = "ALTERACAO_DADOS_ALUNO";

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
		return "Pedido altera&ccedil;&atilde;o dados (Aluno)";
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

		// Uses the student-specific subject key instead of the base class's key.
		return serviceMessages.get("notificationMailTitleAluno");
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

		// idPedido is read as "course-student"; for example, "12-3456" gives course 12 and student
		// 3456. A value without "-" fails at idPedido[1] inside the try below.
		String[] idPedido = pedido.getIdPedido().split("-");

		// Any failure, such as no matching student, is printed and leaves email null, which stops
		// enviarNotificacao from queuing mail.
		try {

			ISIGESInstance alratro = ((ISIGESInstanceInitializer) DIFIoCRegistry
					.getRegistry().getImplementation(
							ISIGESInstanceInitializer.class))
					.getALRATROInstance(null);

			Query<Alunos> queryAlunos = alratro.getCSE().getAlunosDataSet()
					.query();

			queryAlunos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.cse.Alunos.FK()
							.id().CODECURSO(), FilterType.EQUALS, idPedido[0]));

			queryAlunos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.cse.Alunos.FK()
							.id().CODEALUNO(), FilterType.EQUALS, idPedido[1]));

			Alunos alunos = queryAlunos.singleValue();

			Query<Individuo> queryIndividuo = alratro.getALRATRO()
					.getIndividuoDataSet().query();

			queryIndividuo.addFilter(new Filter("idIndividuo",
					FilterType.EQUALS, alunos.getIndividuo().getIdIndividuo().toString()));

			Individuo individuo = queryIndividuo.singleValue();

			email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return email;
	}

	/**
	 * Repeats the student and Individuo lookup of getNotificacaoEmail to get the Individuo id that
	 * tags the mail action.
	 */
	private MailAction getAlratroMailAction(Pedido pedido, String assunto, String email, String corpoEmail) {

		String[] idPedido = pedido.getIdPedido().split("-");

		// Both parts are parsed outside the try, so non-numeric text throws NumberFormatException
		// to the caller.
		Long codeCurso				= new Long(idPedido[0]);
		Long codeAluno 				= new Long(idPedido[1]);
		Long codeIndividuo = null;

		try {

			ISIGESInstance alratro = ((ISIGESInstanceInitializer) DIFIoCRegistry
					.getRegistry().getImplementation(
							ISIGESInstanceInitializer.class))
					.getALRATROInstance(null);

			Query<Alunos> queryAlunos = alratro.getCSE().getAlunosDataSet()
					.query();

			queryAlunos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.cse.Alunos.FK()
							.id().CODECURSO(), FilterType.EQUALS, idPedido[0]));

			queryAlunos.addFilter(new Filter(
					pt.bratevex.alratro.model.data.cse.Alunos.FK()
							.id().CODEALUNO(), FilterType.EQUALS, idPedido[1]));

			Alunos alunos = queryAlunos.singleValue();

			Query<Individuo> queryIndividuo = alratro.getALRATRO()
					.getIndividuoDataSet().query();

			queryIndividuo.addFilter(new Filter("idIndividuo",
					FilterType.EQUALS, alunos.getIndividuo().getIdIndividuo().toString()));

			Individuo individuo = queryIndividuo.singleValue();
			codeIndividuo = individuo.getIdIndividuo();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Passes the literal "netpa" and this class's simple name through unchanged, and marks the
		// mail as HTML.
		MailAction mail = AlratroMailActionLoggerUtil.buildNetpaMailActionAluno(
				codeIndividuo,
				codeAluno,
				codeCurso,
				"netpa",
				PedidoAlteracaoDadosAlunoImpl.class.getSimpleName(),
				assunto,
				email,
				corpoEmail,
				MailType.HTML);

		return mail;
	}
}

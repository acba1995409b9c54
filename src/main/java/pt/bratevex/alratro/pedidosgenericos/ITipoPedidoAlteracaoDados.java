/*
 * Defines one kind of data-change request: its accept, cancel and reject steps on a Pedido, its id
 * and description, and the subject, body and recipient of the e-mail that enviarNotificacao puts
 * together.
 */
package pt.bratevex.alratro.pedidosgenericos;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.utils.config.ConfigurationException;

public interface ITipoPedidoAlteracaoDados {

	/**
	 * The Boolean flag decides whether accepting also sends the notification.
	 */
	boolean aceitar( Pedido pedido, String observacoes, String linguagem, Boolean enviarNotificacao) throws DataSetException;

	boolean cancelar(Pedido pedido) throws DataSetException;

	void enviarNotificacao(Pedido pedido, String accao, String linguagem) throws ConfigurationException;

	public String getDescricao();

	public String getId();

	String getNotificacaoAssunto(String linguagem);

	String getNotificacaoCorpoEmail(Pedido pedido, String accao, String linguagem) throws ConfigurationException;

	String getNotificacaoEmail(Pedido pedido);

	boolean rejeitar(Pedido pedido, String observacoes, String linguagem) throws DataSetException, ConfigurationException;
}

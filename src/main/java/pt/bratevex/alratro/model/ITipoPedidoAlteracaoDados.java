/*
 * Contract for one kind of Pedido handling: implementations expose an id and description, decide a
 * Pedido through aceitar, rejeitar or cancelar, and supply the notification address, subject and
 * body.
 */
package pt.bratevex.alratro.model;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.utils.config.ConfigurationException;

public interface ITipoPedidoAlteracaoDados {

	/**
	 * notificar is a Boolean object rather than a primitive, so callers may pass null.
	 */
	public abstract boolean aceitar(Pedido pedido, String resposta, String loginUser, Boolean notificar) throws DataSetException;

	public abstract boolean cancelar(Pedido pedido) throws DataSetException;

	public abstract void enviarNotificacao(Pedido pedido, String estadoPedido, String resposta) throws ConfigurationException;

	public abstract String getDescricao();

	public abstract String getId();

	public abstract String getNotificacaoAssunto(String descricaoTipo);

	public abstract String getNotificacaoCorpoEmail(Pedido pedido, String estado, String resposta) throws ConfigurationException ;

	public abstract String getNotificacaoEmail(Pedido pedido) ;

	/**
	 * Unlike aceitar, this takes no notificar flag and may also throw ConfigurationException, the
	 * exception the notification methods declare.
	 */
	public abstract boolean rejeitar(Pedido pedido, String resposta, String loginUser) throws DataSetException, ConfigurationException ;

}

/*
 * Runs the accept, cancel and reject steps for data-change requests. Each step sets the request's
 * state code, saves it through the request data set, and begins, commits or rolls back a Hibernate
 * transaction only when none was already active on the session. Accepting also writes the
 * request's detail rows into their target tables. Details are grouped by table, each new value is
 * converted to the column type read from Oracle's ALL_TAB_COLUMNS view, and one parameterised
 * UPDATE per table runs on the session's JDBC connection. Subclasses send the notifications, using
 * the subject and body helpers here.
 */
package pt.bratevex.alratro.pedidosgenericos;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IService;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.model.data.alratro.PedidoDet;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractTipoPedidoAlteracaoDados implements ITipoPedidoAlteracaoDados {

	/**
	 * Reassigned from getAlratro at the start of aceitar, cancelar and rejeitar before anything
	 * reads it.
	 */
	private ISIGESInstance alratro;

	/**
	 * Sets state "A", keeps non-null observations, saves the request, applies every detail's new
	 * value and optionally sends the "aceitar" notification, all inside one transaction. Any
	 * exception rolls back a transaction this method began and is rethrown wrapped in
	 * DataSetException, so true is the only value returned.
	 */
	@Override
	public boolean aceitar(Pedido pedido, String observacoes, String linguagem, Boolean enviarNotificacao) throws DataSetException  {

		boolean result = true;

		try {

			alratro = getAlratro();

		} catch (ALRATROException e1) {
			throw new DataSetException(e1);
		}

		String tabelaID					= null;
		String condUpdate				= null;
		StringBuffer fieldsUpdate		= new StringBuffer();
		String sql				        = null;
		List<Object> values				= new ArrayList<Object>();
		int pos 						= 1;

		Session session = alratro.getSession();

		// Only when no caller transaction is open does this method begin, commit or roll back, so
		// an outer transaction stays under the caller's control.
		boolean isActive = session.getTransaction().isActive();

		if (!isActive) {

			alratro.getSession().beginTransaction();
		}

		// The first parameter is compared with OWNER and TABLE_NAME joined by a dot, so a detail's
		// table must be schema-qualified for its column type to be found.
		Query queryTipoColuna = session.createSQLQuery("SELECT DATA_TYPE FROM ALL_TAB_COLUMNS WHERE (OWNER ||'.'|| TABLE_NAME) = ? AND COLUMN_NAME = ?");

		try {

			pedido.setEstado("A");

			if(observacoes != null) {

				pedido.setObservacoes(observacoes);
			}

			pedido = (Pedido) alratro.getALRATRO().getPedidoDataSet().update(pedido);

			// The UPDATEs use the session's own connection so they commit or roll back together
			// with the request save.
			Connection hibConnection = alratro.getSession().connection();

			// Details are sorted by table so that one UPDATE is issued per table
			for (PedidoDet pedidoDet : alratro.getALRATRO().getPedidoDetDataSet()
					.query()
					.equals(PedidoDet.FK().pedido().ID(), pedido.getId().toString())
					.sortBy("tabela")
					.asList()) {

				// On the first detail tabelaID is null, so this branch only starts a group. On a
				// later change of table (compared case-insensitively) it first runs the UPDATE
				// built for the previous table. The sort by table keeps each table's fields
				// together.
				if (!pedidoDet.getTabela().equalsIgnoreCase(
						tabelaID)) {

					if (tabelaID != null) {

						// condUpdate comes from the first detail of the group and is appended
						// verbatim, so it must carry the whole condition clause. For example,
						// fields A and B on table T give "UPDATE T SET A = ?, B = ? " followed by
						// condUpdate.
						sql = "UPDATE " + tabelaID + " SET "
								+ fieldsUpdate + " "
								+ condUpdate;

						PreparedStatement ps = hibConnection
								.prepareStatement(sql);

						try {
							for (Object objValue : values) {

								// Values bind in the order they were collected, which matches the
								// order of the "?" markers in fieldsUpdate.
								ps.setObject(pos++, objValue);
							}

							ps.execute();
						} finally {
							ps.close();
						}
					}

					// Starts the new table's group. pos goes back to 1 because the flush above
					// advanced it past the previous table's parameters.
					tabelaID = pedidoDet.getTabela();
					condUpdate = pedidoDet.getCondUpdate();
					fieldsUpdate.setLength(0);
					pos = 1;
					values = new ArrayList<Object>();
				}

				// A null new value is bound as SQL NULL without looking up the column type.
				if(pedidoDet.getVlNovo() == null) {

					values.add(null);

				} else {

					queryTipoColuna = queryTipoColuna.setString(0, pedidoDet.getTabela());

					queryTipoColuna = queryTipoColuna.setString(1,pedidoDet.getCampo());

					// Takes the first matching row. If the column is not found, the empty list
					// makes get(0) throw, which leads to rollback and a DataSetException.
					String fieldType = queryTipoColuna.list().get(0).toString();

					// DATE text is parsed by DateUtils.stringToSimpleDate into a java.sql.Date and
					// NUMBER text becomes a BigDecimal. Any other type is bound as the string
					// itself. Unparsable text throws and rolls everything back.
					if("DATE".equals(fieldType)) {

						values.add(new Date(DateUtils.stringToSimpleDate(pedidoDet.getVlNovo()).getTime()));

					} else if ("NUMBER".equals(fieldType)) {

						values.add(new BigDecimal(pedidoDet.getVlNovo()));

					} else {

						values.add(pedidoDet.getVlNovo());
					}
				}

				// Builds the SET list in detail order; for example, fields NOME then MORADA give
				// "NOME = ?, MORADA = ?".
				if (fieldsUpdate.length() == 0){

					fieldsUpdate.append(pedidoDet.getCampo() + " = ?");

				} else {

					fieldsUpdate.append(", " + pedidoDet.getCampo() + " = ?");
				}
			}

			// The last table's UPDATE is never run inside the loop, so it runs here. With no
			// details, tabelaID stays null and no UPDATE is issued.
			if (tabelaID != null) {

				sql = "UPDATE " + tabelaID + " SET " + fieldsUpdate + " "
						+ condUpdate;

				PreparedStatement ps = hibConnection.prepareStatement(sql);
				try {
					for (Object objValue : values) {

						ps.setObject(pos++, objValue);
					}

					ps.execute();
				} finally {
					ps.close();
				}
			}

			// The notification runs before commit, so a ConfigurationException it throws also
			// undoes the request save and the UPDATEs.
			if(enviarNotificacao) {

				enviarNotificacao(pedido,"aceitar", linguagem);
			}

			if (!isActive) {

				alratro.getSession().getTransaction().commit();
			}

		} catch (Exception e) {

			if (!isActive) {

				alratro.getSession().getTransaction().rollback();
			}

			throw new DataSetException(e);
		}

		return result;
	}

	/**
	 * Sets state "C" and saves. A DataSetException from the save rolls back a transaction this
	 * method began and returns false instead of propagating.
	 */
	@Override
	public boolean cancelar(Pedido pedido) throws DataSetException {

		boolean result = true;

		try {

			alratro = getAlratro();

		} catch (ALRATROException e1) {
			throw new DataSetException(e1);
		}

		Session session = alratro.getSession();

		boolean isActive = session.getTransaction().isActive();

		if (!isActive) {

			session.beginTransaction();
		}

		try {

			pedido.setEstado("C");
			pedido = (Pedido) alratro.getALRATRO().getPedidoDataSet().update(pedido);

			if (!isActive) {

				session.getTransaction().commit();
			}

		} catch (DataSetException e) {

			result = false;
			if (!isActive) {

				session.getTransaction().rollback();
			}
		}

		return result;
	}

	@Override
	public abstract void enviarNotificacao(Pedido pedido, String accao, String linguagem) throws ConfigurationException;

	/**
	 * Reads the subject under key "notificationMailTitle" from the "PedidosGenericosService"
	 * messages for the given language. Subclasses replace it with their own key.
	 */
	@Override
	public String getNotificacaoAssunto(String linguagem) {

		IService service = ((IDEMManager) DIFIoCRegistry.getRegistry()
				.getImplementation(IDEMManager.class))
				.getService("PedidosGenericosService");

		Map<String, String> serviceMessages = ((IMessageManager) DIFIoCRegistry
				.getRegistry().getImplementation(IMessageManager.class))
				.getMessages(service, linguagem);

		return serviceMessages.get("notificationMailTitle");
	}

	/**
	 * Loads the body template configured for accepted or rejected data changes in the given
	 * language. Any other action, or an IOException while loading, returns null.
	 */
	@Override
	public String getNotificacaoCorpoEmail(Pedido pedido, String accao, String linguagem) throws ConfigurationException {

		String template = null;

		try {

			if(accao.equalsIgnoreCase("aceitar")) {

				template = TemplateUtils.getTemplateContent(
						NetpaConfiguration.getInstance().getCorpoEmailNotificacaoAlteracaoDadosAceitar(),
						linguagem,
						null).toString();

			} else if (accao.equalsIgnoreCase("rejeitar")) {

				template = TemplateUtils.getTemplateContent(
						NetpaConfiguration.getInstance().getCorpoEmailNotificacaoAlteracaoDadosRejeitar(),
						linguagem,
						null).toString();
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return template;
	}

	/**
	 * Gives no recipient here; subclasses look up the address.
	 */
	@Override
	public String getNotificacaoEmail(Pedido pedido) {
		return null;
	}

	/**
	 * Fetches the instance through the IoC registry's ISIGESInstanceInitializer, passing null to
	 * getALRATROInstance.
	 */
	private ISIGESInstance getAlratro() throws ALRATROException {

		return ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry()
				.getImplementation(ISIGESInstanceInitializer.class))
				.getALRATROInstance(null);

	}

	/**
	 * Sets state "R", keeps non-null observations, saves and always sends the "rejeitar"
	 * notification. A DataSetException rolls back a transaction this method began and returns
	 * false. A ConfigurationException is rolled back the same way and then rethrown.
	 */
	@Override
	public boolean rejeitar(Pedido pedido, String observacoes, String linguagem) throws DataSetException, ConfigurationException {

		boolean result = true;

		try {

			alratro = getAlratro();

		} catch (ALRATROException e1) {
			throw new DataSetException(e1);
		}

		Session session = alratro.getSession();

		boolean isActive = session.getTransaction().isActive();

		if (!isActive) {

			session.beginTransaction();
		}

		try {
			pedido.setEstado("R");

			if(observacoes != null) {

				pedido.setObservacoes(observacoes);
			}

			pedido = (Pedido) alratro.getALRATRO().getPedidoDataSet().update(pedido);

			enviarNotificacao(pedido,"rejeitar", linguagem);

			if (!isActive) {

				session.getTransaction().commit();
			}

		} catch (DataSetException e) {

			result = false;
			if (!isActive) {

				session.getTransaction().rollback();
			}
		} catch (ConfigurationException e) {

			if (!isActive) {

				session.getTransaction().rollback();
			}

			throw e;
		}

		return result;
	}
}

/*
 * Maps ALRATRO.T_CODIGO_IDENTIFICACAO, in which each row holds a code string, the individual it
 * belongs to and the kind of code, the last two as lazy many-to-one joins. Besides the usual
 * setters, two methods set those relations from a bare id by loading a proxy through the thread's
 * current session. Fields, FK and getDataSetInstance give property names, query paths and a
 * dataset from the shared factory.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An identification code of an individual in an outside system (such as the Ciência ID).
 */
@Entity
@Table(name = "T_CODIGO_IDENTIFICACAO", schema = "ALRATRO")
public class CodigoIdentificacao extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CODIGO = "codigo";

		public static String[] values() {
			return new String[] { ID, CODIGO };
		}
	}

	/**
	 * FK().individuo() hands Individuo.FK the path "individuo", and FK().CODIGO() gives "codigo".
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}

		public TableTipoCodIdentificacao.FK tableTipoCodIdentificacao() {
			return new TableTipoCodIdentificacao.FK(buildPath("tableTipoCodIdentificacao"));
		}

		public String CODIGO() {
			return buildPath(Fields.CODIGO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CodigoIdentificacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CodigoIdentificacao.class);
	}

	private Long id;

	private Individuo individuo;

	private String codigo;

	private TableTipoCodIdentificacao tableTipoCodIdentificacao;

	/**
	 * AUTO generation, so new rows get their id from Hibernate's chosen generator.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The individual is lazy, so it is fetched on first access within an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO")
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	@Column(name = "CODIGO")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/** The kind of code. */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_TIPO_COD_ID")
	public TableTipoCodIdentificacao getTableTipoCodIdentificacao() {
		return tableTipoCodIdentificacao;
	}

	public void setTableTipoCodIdentificacao(TableTipoCodIdentificacao tableTipoCodIdentificacao) {
		this.tableTipoCodIdentificacao = tableTipoCodIdentificacao;
	}

	/** Sets the kind of code by its id (as a proxy, not read from the database). */
	public void setTableTipoCodIdentificacaoProxyFromId(Long id) {
		// Runs first so that load is called inside an active transaction on the thread's current
		// session; a transaction begun here is left active for the caller to end, and it is opened
		// even when id is null.
		ALRATROFactory.openTransaction(null);
		// Session.load returns a proxy without querying, so an id with no row fails only when the
		// proxy is first used; a null id clears the field.
		this.tableTipoCodIdentificacao = id == null ? null : (TableTipoCodIdentificacao) ALRATROFactory.getSession(null).load(TableTipoCodIdentificacao.class, id);
	}

	/** Sets the individual by its id (as a proxy, not read from the database). */
	public void setIndividuoProxyFromId(Long id) {
		// Same sequence as above: a transaction is made active first, then a proxy is loaded, or
		// null is set for a null id.
		ALRATROFactory.openTransaction(null);
		this.individuo = id == null ? null : (Individuo) ALRATROFactory.getSession(null).load(Individuo.class, id);
	}

}

/*
 * Maps one detail line of a request, a row of ALRATRO.T_PEDIDO_DET, to a JPA entity; many lines
 * point at one Pedido through the ID_PED join column. The line names a table and a column, holds
 * the proposed value with its current and new descriptions, and keeps the update condition as
 * text. The class only stores these strings and runs nothing itself.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * One field change of a request: the table and column to change, the current and new value and the condition
 * ("WHERE ...") that picks the row to update.
 */
@Entity
@Table(name = "T_PEDIDO_DET", schema = "ALRATRO")
public class PedidoDet extends AbstractBeanAttributes {

	/**
	 * The pedido relation has no constant here; paths to it go through FK.pedido().
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String TABELA = "tabela";
		public static final String CAMPO = "campo";
		public static final String CONDUPDATE = "condUpdate";
		public static final String VLNOVO = "vlNovo";
		public static final String DESCNOVO = "descNovo";
		public static final String DESCACTUAL = "descActual";

		public static String[] values() {
			return new String[] { ID, TABELA, CAMPO, CONDUPDATE, VLNOVO, DESCNOVO, DESCACTUAL };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Chains into Pedido.FK, so PedidoDet.FK().pedido().ID() builds the path to the owning
		 * request's id.
		 */
		public Pedido.FK pedido() {
			return new Pedido.FK(buildPath("pedido"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PedidoDet> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PedidoDet.class);
	}

	private Long id;

	private Pedido pedido;

	private String tabela;

	private String campo;

	private String condUpdate;

	private String vlNovo;

	private String descNovo;

	private String descActual;

	/**
	 * Assigned id, with no generator declared.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Writable join: setting this relation stores the request's id in ID_PED, and the request is
	 * loaded only when accessed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PED")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@Column(name = "TABELA")
	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	@Column(name = "CAMPO")
	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	/**
	 * The condition is kept as text of up to 4000 characters; nothing in this class checks or
	 * parses it.
	 */
	@Column(name = "COND_UPDATE", length = 4000)
	public String getCondUpdate() {
		return condUpdate;
	}

	public void setCondUpdate(String condUpdate) {
		this.condUpdate = condUpdate;
	}

	/**
	 * The new value and both descriptions are plain strings, whatever the type of the target
	 * column.
	 */
	@Column(name = "VL_NOVO", length = 4000)
	public String getVlNovo() {
		return vlNovo;
	}

	public void setVlNovo(String vlNovo) {
		this.vlNovo = vlNovo;
	}

	@Column(name = "DS_NOVO", length = 4000)
	public String getDescNovo() {
		return descNovo;
	}

	public void setDescNovo(String descNovo) {
		this.descNovo = descNovo;
	}

	@Column(name = "DS_ACTUAL", length = 4000)
	public String getDescActual() {
		return descActual;
	}

	public void setDescActual(String descActual) {
		this.descActual = descActual;
	}

}

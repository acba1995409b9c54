/*
 * Maps a request row of ALRATRO.T_PEDIDO to a JPA entity mapped through its getters; PedidoDet
 * rows point at it through their pedido relation. Fields names seven properties, while FK exposes
 * only ID, which is what a path from PedidoDet.FK().pedido() can reach.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A generic request: its business key ("curso-aluno", "lectivo-candidato"), its type, its date and description, its state
 * ("P" pending, "A" accepted, "R" rejected, "C" cancelled) and the observations of whoever decided it.
 */
@Entity
@Table(name = "T_PEDIDO", schema = "ALRATRO")
public class Pedido extends AbstractBeanAttributes {

	/**
	 * Constants equal the property names of the getters; for example, getTipoPedido gives
	 * tipoPedido.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String IDPEDIDO = "idPedido";
		public static final String TIPOPEDIDO = "tipoPedido";
		public static final String ESTADO = "estado";
		public static final String OBSERVACOES = "observacoes";
		public static final String DATEPEDIDO = "datePedido";
		public static final String DESCPEDIDO = "descPedido";

		public static String[] values() {
			return new String[] { ID, IDPEDIDO, TIPOPEDIDO, ESTADO, OBSERVACOES, DATEPEDIDO, DESCPEDIDO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Pedido> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Pedido.class);
	}

	/**
	 * The numeric id is the primary key that PedidoDet joins on through ID_PED; idPedido is a
	 * separate text column with no uniqueness declared here.
	 */
	private Long id;

	private String idPedido;

	private String tipoPedido;

	private String estado;

	private String observacoes;

	private java.util.Date datePedido;

	private String descPedido;

	/**
	 * No generator is declared, so the caller assigns the id before persisting.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_PEDIDO")
	public String getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(String idPedido) {
		this.idPedido = idPedido;
	}

	@Column(name = "CD_TIPO_PEDIDO")
	public String getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(String tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	/**
	 * Length 1 fits the one-letter states; a longer value does not fit the declared column length.
	 */
	@Column(name = "CD_ESTADO", length = 1)
	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * Both free-text columns allow up to 4000 characters.
	 */
	@Column(name = "DS_OBSERVACOES", length = 4000)
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	@Column(name = "DT_PEDIDO")
	public java.util.Date getDatePedido() {
		return datePedido;
	}

	public void setDatePedido(java.util.Date datePedido) {
		this.datePedido = datePedido;
	}

	@Column(name = "DS_PEDIDO", length = 4000)
	public String getDescPedido() {
		return descPedido;
	}

	public void setDescPedido(String descPedido) {
		this.descPedido = descPedido;
	}

}

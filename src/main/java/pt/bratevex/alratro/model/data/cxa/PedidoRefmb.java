/*
 * Maps a CXA row that asks for a payment reference for an amount on a current account, with a
 * state and the reference number.
 */
package pt.bratevex.alratro.model.data.cxa;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A request for an MB reference of a current account: state "R" (requested) until the reference is created.
 */
@Entity
@Table(name = "T_PEDIDO_REFMB", schema = "CXA")
public class PedidoRefmb extends AbstractBeanAttributes {

	/**
	 * Rows are loaded and saved through the data set ALRATROFactory returns for this class.
	 */
	public static IDataSet<PedidoRefmb> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PedidoRefmb.class);
	}

	private Long id;

	private Contascorrentes contascorrentes;

	private BigDecimal valorMontante;

	private String estado;

	private String numberReferencia;

	/**
	 * No generator is declared, so the caller must assign id before the row is saved.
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
	 * NR_CONTA is writable here, so the account passed to setContascorrentes is the one stored. It
	 * loads lazily.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "NR_CONTA")
	public Contascorrentes getContascorrentes() {
		return contascorrentes;
	}

	public void setContascorrentes(Contascorrentes contascorrentes) {
		this.contascorrentes = contascorrentes;
	}

	@Column(name = "VL_MONTANTE")
	public BigDecimal getValorMontante() {
		return valorMontante;
	}

	public void setValorMontante(BigDecimal valorMontante) {
		this.valorMontante = valorMontante;
	}

	@Column(name = "ESTADO")
	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * Kept as text, the same type ReferenciasMB uses for its reference number.
	 */
	@Column(name = "NR_REFERENCIA")
	public String getNumberReferencia() {
		return numberReferencia;
	}

	public void setNumberReferencia(String numberReferencia) {
		this.numberReferencia = numberReferencia;
	}

}

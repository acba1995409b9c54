/*
 * Maps a CXA payment reference row with its entity code, reference, amount, account number and
 * optional account item, using only plain columns and no relations.
 */
package pt.bratevex.alratro.model.data.cxa;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An MB payment reference (entity, reference, amount) issued for a current account, one row per account item
 * it pays (none: the reference pays no particular item).
 */
@Entity
@Table(name = "T_REFERENCIAS_MB", schema = "CXA")
public class ReferenciasMB extends AbstractBeanAttributes {

	/**
	 * Rows are loaded and saved through the data set ALRATROFactory returns for this class.
	 */
	public static IDataSet<ReferenciasMB> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ReferenciasMB.class);
	}

	private Long id;

	private Long codeEntidade;

	private String numberReferencia;

	private BigDecimal valorMontante;

	private Long numberConta;

	private Long itemConta;

	/**
	 * No generator is declared, so the caller must assign id before saving.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_ENTIDADE")
	public Long getCodeEntidade() {
		return codeEntidade;
	}

	public void setCodeEntidade(Long codeEntidade) {
		this.codeEntidade = codeEntidade;
	}

	@Column(name = "NR_REFERENCIA")
	public String getNumberReferencia() {
		return numberReferencia;
	}

	public void setNumberReferencia(String numberReferencia) {
		this.numberReferencia = numberReferencia;
	}

	@Column(name = "VL_MONTANTE")
	public BigDecimal getValorMontante() {
		return valorMontante;
	}

	public void setValorMontante(BigDecimal valorMontante) {
		this.valorMontante = valorMontante;
	}

	/**
	 * A plain number, not a relation, so loading a reference never loads the account.
	 */
	@Column(name = "NR_CONTA")
	public Long getNumberConta() {
		return numberConta;
	}

	public void setNumberConta(Long numberConta) {
		this.numberConta = numberConta;
	}

	/**
	 * The Long wrapper lets the column hold null, which is the row that pays no particular item.
	 */
	@Column(name = "ITEM_CONTA")
	public Long getItemConta() {
		return itemConta;
	}

	public void setItemConta(Long itemConta) {
		this.itemConta = itemConta;
	}

}

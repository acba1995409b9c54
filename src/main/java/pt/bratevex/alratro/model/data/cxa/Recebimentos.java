/*
 * Maps a CXA receipt row keyed by a RecebimentosId made of the account number and the receipt
 * number. Fields names the six non-key properties. FK builds paths into the key and into
 * Contascorrentes. getDataSetInstance gives the data set used for loading and saving. NR_CONTA
 * belongs to the key, so a receipt's account is fixed by id, and the contascorrentes relation only
 * reads it.
 */
package pt.bratevex.alratro.model.data.cxa;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A receipt of a current account: the payment's reference, date, value, fee, payment type and bank account.
 */
@Entity
@Table(name = "T_RECEBIMENTOS", schema = "CXA")
public class Recebimentos extends AbstractBeanAttributes {

	/**
	 * The key columns live in RecebimentosId and are reached through FK().id() rather than listed
	 * here.
	 */
	public static class Fields {
		public static final String DESCREFERENCIA = "descReferencia";
		public static final String DATARECEBIMENTO = "dataRecebimento";
		public static final String VALORRECEBIMENTO = "valorRecebimento";
		public static final String VALORTAXA = "valorTaxa";
		public static final String CODETIPOPAGAMENTO = "codeTipoPagamento";
		public static final String CODECONTABANCARIA = "codeContaBancaria";

		public static String[] values() {
			return new String[] { DESCREFERENCIA, DATARECEBIMENTO, VALORRECEBIMENTO, VALORTAXA, CODETIPOPAGAMENTO, CODECONTABANCARIA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Yields key paths, e.g. FK().id().NUMBERCONTA() for the account number.
		 */
		public RecebimentosId.FK id() {
			return new RecebimentosId.FK(buildPath("id"));
		}

		public Contascorrentes.FK contascorrentes() {
			return new Contascorrentes.FK(buildPath("contascorrentes"));
		}
	}

	/**
	 * Starts a path chain with a null prefix.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Recebimentos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Recebimentos.class);
	}

	private RecebimentosId id;

	private Contascorrentes contascorrentes;

	private String descReferencia;

	private Date dataRecebimento;

	private BigDecimal valorRecebimento;

	private BigDecimal valorTaxa;

	private String codeTipoPagamento;

	private String codeContaBancaria;

	/**
	 * Both key parts map to non-null columns, so both must be set before saving. Rows with equal
	 * keys are matched through RecebimentosId.equals.
	 */
	@EmbeddedId
	public RecebimentosId getId() {
		return id;
	}

	public void setId(RecebimentosId id) {
		this.id = id;
	}

	/**
	 * Read-only because NR_CONTA is also a key column. setContascorrentes changes only the loaded
	 * object, and the stored account comes from id.numberConta.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "NR_CONTA", insertable = false, updatable = false)
	public Contascorrentes getContascorrentes() {
		return contascorrentes;
	}

	public void setContascorrentes(Contascorrentes contascorrentes) {
		this.contascorrentes = contascorrentes;
	}

	@Column(name = "DS_REFERENCIA")
	public String getDescReferencia() {
		return descReferencia;
	}

	public void setDescReferencia(String descReferencia) {
		this.descReferencia = descReferencia;
	}

	/**
	 * DATE drops the time of day, so receipts taken at different hours of one day store the same
	 * value.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DT_RECEBIMENTO")
	public Date getDataRecebimento() {
		return dataRecebimento;
	}

	public void setDataRecebimento(Date dataRecebimento) {
		this.dataRecebimento = dataRecebimento;
	}

	@Column(name = "VL_RECEBIMENTO")
	public BigDecimal getValorRecebimento() {
		return valorRecebimento;
	}

	public void setValorRecebimento(BigDecimal valorRecebimento) {
		this.valorRecebimento = valorRecebimento;
	}

	/**
	 * Stored in its own column apart from valorRecebimento. Nothing in this class combines the
	 * two.
	 */
	@Column(name = "VL_TAXA")
	public BigDecimal getValorTaxa() {
		return valorTaxa;
	}

	public void setValorTaxa(BigDecimal valorTaxa) {
		this.valorTaxa = valorTaxa;
	}

	@Column(name = "CD_TIPO_PAGAMENTO")
	public String getCodeTipoPagamento() {
		return codeTipoPagamento;
	}

	public void setCodeTipoPagamento(String codeTipoPagamento) {
		this.codeTipoPagamento = codeTipoPagamento;
	}

	@Column(name = "CD_CONTA_BANCARIA")
	public String getCodeContaBancaria() {
		return codeContaBancaria;
	}

	public void setCodeContaBancaria(String codeContaBancaria) {
		this.codeContaBancaria = codeContaBancaria;
	}

}

/*
 * Holds the two-part key of a receipt, compared by value so that two instances with the same
 * account and receipt numbers name the same row.
 */
package pt.bratevex.alratro.model.data.cxa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a receipt: current account and receipt number within it.
 */
@Embeddable
public class RecebimentosId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String NUMBERCONTA = "numberConta";
		public static final String NUMBERRECEBIMENTO = "numberRecebimento";

		public static String[] values() {
			return new String[] { NUMBERCONTA, NUMBERRECEBIMENTO };
		}
	}

	/**
	 * Paths for the two key properties, reached through Recebimentos.FK.id().
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String NUMBERCONTA() {
			return buildPath(Fields.NUMBERCONTA);
		}

		public String NUMBERRECEBIMENTO() {
			return buildPath(Fields.NUMBERRECEBIMENTO);
		}
	}

	private Long numberConta;

	private Long numberRecebimento;

	/**
	 * No-argument constructor that the persistence provider uses to create the key when loading a
	 * row.
	 */
	public RecebimentosId() {}

	public RecebimentosId(Long numberConta, Long numberRecebimento) {
		this.numberConta = numberConta;
		this.numberRecebimento = numberRecebimento;
	}

	/**
	 * NR_CONTA is also the join column read by Recebimentos.contascorrentes.
	 */
	@Column(name = "NR_CONTA", nullable = false)
	public Long getNumberConta() {
		return numberConta;
	}

	public void setNumberConta(Long numberConta) {
		this.numberConta = numberConta;
	}

	@Column(name = "NR_RECEBIMENTO", nullable = false)
	public Long getNumberRecebimento() {
		return numberRecebimento;
	}

	public void setNumberRecebimento(Long numberRecebimento) {
		this.numberRecebimento = numberRecebimento;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and other types, and Objects.equals treats two null parts as
		// equal. For example, (10, 3) equals (10, 3) but not (10, 4).
		return other instanceof RecebimentosId && java.util.Objects.equals(numberConta, ((RecebimentosId) other).numberConta)
				&& java.util.Objects.equals(numberRecebimento, ((RecebimentosId) other).numberRecebimento);
	}

	@Override
	public int hashCode() {
		// Hashes the same two parts equals compares, so equal keys give equal hashes, as
		// hash-based collections and the persistence context need.
		return java.util.Objects.hash(numberConta, numberRecebimento);
	}

}

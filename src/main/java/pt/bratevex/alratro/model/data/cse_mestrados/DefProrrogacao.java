/*
 * Maps one row of the extension-definition table to a bean, giving for each course and extension
 * number how many months the extension adds and what it costs. Queries name its properties through
 * the Fields constants or the FK paths, and rows are fetched through the data set that
 * ALRATROFactory returns for this class.
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The definition of the n-th extension a course allows (numero 1 for the first).
 */
@Entity
@Table(name = "T_DEF_PRORROGACAO", schema = "CSE_MESTRADOS")
public class DefProrrogacao extends AbstractBeanAttributes {

	/**
	 * Property names as strings for building queries; values() returns a new array on each call,
	 * so callers may change it without touching the constants.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String CODECURSO = "codeCurso";
		public static final String NUMERO = "numero";
		public static final String NRMESES = "nrMeses";

		public static String[] values() {
			return new String[] { ID, CODECURSO, NUMERO, NRMESES };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String NUMERO() {
			return buildPath(Fields.NUMERO);
		}

		public String NRMESES() {
			return buildPath(Fields.NRMESES);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DefProrrogacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DefProrrogacao.class);
	}

	private Long id;

	private Long codeCurso;

	private Long numero;

	private Long nrMeses;

	/**
	 * No generator is declared, so the key must be set before the row is saved.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "NUMERO")
	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	@Column(name = "NR_MESES")
	public Long getNrMeses() {
		return nrMeses;
	}

	public void setNrMeses(Long nrMeses) {
		this.nrMeses = nrMeses;
	}


	/** The fee of the extension; none (null or zero) when it is free. */
	private java.math.BigDecimal valor;

	/**
	 * As a BigDecimal, a zero fee may come back as 0 or 0.00, and equals treats those two as
	 * different; test for a free extension with a null check and compareTo(BigDecimal.ZERO) == 0.
	 */
	@Column(name = "VALOR")
	public java.math.BigDecimal getValor() {
		return valor;
	}

	public void setValor(java.math.BigDecimal valor) {
		this.valor = valor;
	}
}

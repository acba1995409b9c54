/*
 * Maps a candidate situation of CSS.T_TBSITUACAO: a numeric key, a description and a one-character
 * state. Fields and FK cover only the code and the description, and getDataSetInstance returns
 * ALRATROFactory's data set.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A candidate situation: code and description.
 */
@Entity
@Table(name = "T_TBSITUACAO", schema = "CSS")
public class TableSituacao extends AbstractBeanAttributes {

	/**
	 * values() returns a new array with the two names on each call.
	 */
	public static class Fields {
		public static final String CODESITUACAO = "codeSituacao";
		public static final String DESCSITUACAO = "descSituacao";

		public static String[] values() {
			return new String[] { CODESITUACAO, DESCSITUACAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESITUACAO() {
			return buildPath(Fields.CODESITUACAO);
		}

		public String DESCSITUACAO() {
			return buildPath(Fields.DESCSITUACAO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableSituacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableSituacao.class);
	}

	private Long codeSituacao;

	private String descSituacao;

	/**
	 * The code is the key and is set by the caller; no generator is declared.
	 */
	@Id
	@Column(name = "CD_SITUACAO", nullable = false)
	public Long getCodeSituacao() {
		return codeSituacao;
	}

	public void setCodeSituacao(Long codeSituacao) {
		this.codeSituacao = codeSituacao;
	}

	@Column(name = "DS_SITUACAO")
	public String getDescSituacao() {
		return descSituacao;
	}

	public void setDescSituacao(String descSituacao) {
		this.descSituacao = descSituacao;
	}

	private String estado;

	/**
	 * Declared one character long. It has no Fields constant and no FK method.
	 */
	@javax.persistence.Column(name = "ESTADO", length = 1)
	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

}

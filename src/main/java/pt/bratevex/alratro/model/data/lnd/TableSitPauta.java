/*
 * Maps a row of LND.T_TBSIT_PAUTA, the lookup of grade sheet states that Pautas links to through
 * CD_SITUACAO, keyed by an assigned numeric code with a description; getDataSetInstance returns
 * its data set.
 */
package pt.bratevex.alratro.model.data.lnd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A state of a grade sheet (pauta).
 */
@Entity
@Table(name = "T_TBSIT_PAUTA", schema = "LND")
public class TableSitPauta extends AbstractBeanAttributes {

	public static IDataSet<TableSitPauta> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableSitPauta.class);
	}

	private Long codeSituacao;

	private String descSituacao;

	/**
	 * No generator: set the code before saving.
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

}

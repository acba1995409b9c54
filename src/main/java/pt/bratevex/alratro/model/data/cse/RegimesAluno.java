/*
 * JPA entity for CSE.T_REGIMES_ALUNO: a Long key in CD_REGIME_ALUNO and its description in
 * DS_REGIME_ALUNO. FK exposes only the description path, and getDataSetInstance returns the
 * factory's dataset for the class.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student regime (e.g. ordinary) of a student's year.
 */
@Entity
@Table(name = "T_REGIMES_ALUNO", schema = "CSE")
public class RegimesAluno extends AbstractBeanAttributes {

	/**
	 * Unlike the other Fields classes here, this one has no values() method and names only the
	 * description.
	 */
	public static class Fields {
		public static final String DESCREGIMEALUNO = "descRegimeAluno";
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String DESCREGIMEALUNO() {
			return buildPath(Fields.DESCREGIMEALUNO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<RegimesAluno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(RegimesAluno.class);
	}

	private Long codeRegimeAluno;

	/**
	 * No generator is declared, so the code must be set before persisting.
	 */
	@Id
	@Column(name = "CD_REGIME_ALUNO")
	public Long getCodeRegimeAluno() {
		return codeRegimeAluno;
	}

	public void setCodeRegimeAluno(Long codeRegimeAluno) {
		this.codeRegimeAluno = codeRegimeAluno;
	}

	private String descRegimeAluno;

	@Column(name = "DS_REGIME_ALUNO")
	public String getDescRegimeAluno() {
		return descRegimeAluno;
	}

	public void setDescRegimeAluno(String descRegimeAluno) {
		this.descRegimeAluno = descRegimeAluno;
	}

}

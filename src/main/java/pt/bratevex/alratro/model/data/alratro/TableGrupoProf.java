/*
 * Maps ALRATRO.T_TBGRUPO_PROF, a profession group with a numeric code, a description and three
 * further text columns: ACTIVO, PUBLICO and ALUNO_PODE_ESCOLHER. Fields names all five properties,
 * FK turns each one into a query path, and getDataSetInstance returns the factory's data set. The
 * mapping sits on the getters, so the provider reads and writes through them.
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
 * A group of professions.
 */
@Entity
@Table(name = "T_TBGRUPO_PROF", schema = "ALRATRO")
public class TableGrupoProf extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEGRUPOPROF = "codeGrupoProf";
		public static final String DESCGRUPOPROF = "descGrupoProf";
		public static final String ACTIVO = "activo";
		public static final String PUBLICO = "publico";
		public static final String ALUNOPODEESCOLHER = "alunoPodeEscolher";

		/**
		 * Returns the five names in declaration order, key first, as a new array on every call.
		 */
		public static String[] values() {
			return new String[] { CODEGRUPOPROF, DESCGRUPOPROF, ACTIVO, PUBLICO, ALUNOPODEESCOLHER };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEGRUPOPROF() {
			return buildPath(Fields.CODEGRUPOPROF);
		}

		public String DESCGRUPOPROF() {
			return buildPath(Fields.DESCGRUPOPROF);
		}

		public String ACTIVO() {
			return buildPath(Fields.ACTIVO);
		}

		public String PUBLICO() {
			return buildPath(Fields.PUBLICO);
		}

		public String ALUNOPODEESCOLHER() {
			return buildPath(Fields.ALUNOPODEESCOLHER);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableGrupoProf> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableGrupoProf.class);
	}

	private Long codeGrupoProf;
	private String descGrupoProf;
	/**
	 * The three text values are stored as given. Nothing here restricts them to a fixed set of
	 * values or converts them to booleans.
	 */
	private String activo;
	private String publico;
	private String alunoPodeEscolher;

	@Id
	@Column(name = "CD_GRUPO_PROF", unique = true, nullable = false)
	public Long getCodeGrupoProf() {
		return codeGrupoProf;
	}

	public void setCodeGrupoProf(Long codeGrupoProf) {
		this.codeGrupoProf = codeGrupoProf;
	}

	@Column(name = "DS_GRUPO_PROF")
	public String getDescGrupoProf() {
		return descGrupoProf;
	}

	public void setDescGrupoProf(String descGrupoProf) {
		this.descGrupoProf = descGrupoProf;
	}

	@Column(name = "ACTIVO")
	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

	@Column(name = "PUBLICO")
	public String getPublico() {
		return publico;
	}

	public void setPublico(String publico) {
		this.publico = publico;
	}

	/**
	 * The property name differs from the column name, so queries use alunoPodeEscolher while SQL
	 * uses ALUNO_PODE_ESCOLHER.
	 */
	@Column(name = "ALUNO_PODE_ESCOLHER")
	public String getAlunoPodeEscolher() {
		return alunoPodeEscolher;
	}

	public void setAlunoPodeEscolher(String alunoPodeEscolher) {
		this.alunoPodeEscolher = alunoPodeEscolher;
	}
}

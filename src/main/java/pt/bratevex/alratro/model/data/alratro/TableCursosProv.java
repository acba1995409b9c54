/*
 * Maps ALRATRO.T_TBCURSOS_PROV, a numeric course code with its description, and offers a lookup by
 * that code through the entity's data set. There is no Fields class, so FK spells the property
 * names as literals, and these must track the getter names codeCurso and descCurso.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A course of origin of a qualification.
 */
@Entity
@Table(name = "T_TBCURSOS_PROV", schema = "ALRATRO")
public class TableCursosProv extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath("codeCurso");
		}

		public String DESCCURSO() {
			return buildPath("descCurso");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableCursosProv> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableCursosProv.class);
	}

	/**
	 * A null id returns null without touching the data set. Otherwise the key is the id's decimal
	 * text, so 15L is fetched as "15", and a DataSetException from the lookup reaches the caller
	 * unchanged.
	 */
	public static TableCursosProv getInstance(Long id) throws DataSetException {
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long codeCurso;

	private String descCurso;

	@Id
	@Column(name = "CD_CURSO", nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "DS_CURSO")
	public String getDescCurso() {
		return descCurso;
	}

	public void setDescCurso(String descCurso) {
		this.descCurso = descCurso;
	}
}

/*
 * Maps shifts from CSE.T_TBTURNOS to a bean with a Long code, a description in DS_TURNO and a type
 * in TIPO. Fields lists three property names, while FK builds paths for the code and description
 * from its base path; getDataSetInstance supplies the data set from ALRATROFactory.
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
 * A shift a student attends in a lective year (of type "P", the ones students are placed in).
 */
@Entity
@Table(name = "T_TBTURNOS", schema = "CSE")
public class TableTurnos extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODETURNO = "codeTurno";
		public static final String DESCRICAO = "descricao";
		public static final String TIPO = "tipo";

		/**
		 * New array per call in the order code, description, type; it includes TIPO, for which FK
		 * has no method.
		 */
		public static String[] values() {
			return new String[] { CODETURNO, DESCRICAO, TIPO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODETURNO() {
			return buildPath(Fields.CODETURNO);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableTurnos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableTurnos.class);
	}

	private Long codeTurno;
	private String descricao;
	private String tipo;

	/**
	 * No generator is declared, so the shift code is assigned by the caller before persist.
	 */
	@Id
	@Column(name = "CD_TURNO", unique = true, nullable = false)
	public Long getCodeTurno() {
		return codeTurno;
	}

	public void setCodeTurno(Long codeTurno) {
		this.codeTurno = codeTurno;
	}

	/**
	 * The property is named descricao while the column is DS_TURNO; paths use the property name.
	 */
	@Column(name = "DS_TURNO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "TIPO")
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}

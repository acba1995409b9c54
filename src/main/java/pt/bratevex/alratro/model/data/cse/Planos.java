/*
 * JPA entity for the PLANOS table, which has no schema named, keyed by the embedded PlanosId of
 * course and plan code. It carries the plan name, the CD_ACTIVO and CD_PUBLICO columns, and a lazy
 * read-only link to Cursos over CD_CURSO, a column the key already writes. FK composes query
 * paths: id() steps into PlanosId.FK and cursos() into Cursos.FK. PlanoEspecial, PrescPlano and
 * Ramos join to this table on CD_CURSO and CD_PLANO.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A study plan of a course (the table the SQL names PLANOS).
 */
@Entity
@Table(name = "PLANOS")
public class Planos extends AbstractBeanAttributes {

	public static class Fields {
		public static final String NAMEPLANO = "namePlano";
		public static final String CODEACTIVO = "codeActivo";

		public static String[] values() {
			return new String[] { NAMEPLANO, CODEACTIVO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Paths into the key run through "id", for example FK().id().CODEPLANO() for the plan
		 * code.
		 */
		public PlanosId.FK id() {
			return new PlanosId.FK(buildPath("id"));
		}

		public String NAMEPLANO() {
			return buildPath(Fields.NAMEPLANO);
		}

		public String CODEACTIVO() {
			return buildPath(Fields.CODEACTIVO);
		}

		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}

		public String CODEPUBLICO() {
			return buildPath("codePublico");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Planos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Planos.class);
	}

	private PlanosId id;

	private String namePlano;

	private String codeActivo;

	private Cursos cursos;

	/**
	 * The composite key is replaced as a whole through setId, and its equals and hashCode decide
	 * identity in the persistence context.
	 */
	@EmbeddedId
	public PlanosId getId() {
		return id;
	}

	public void setId(PlanosId id) {
		this.id = id;
	}

	@Column(name = "NM_PLANO")
	public String getNamePlano() {
		return namePlano;
	}

	public void setNamePlano(String namePlano) {
		this.namePlano = namePlano;
	}

	@Column(name = "CD_ACTIVO")
	public String getCodeActivo() {
		return codeActivo;
	}

	public void setCodeActivo(String codeActivo) {
		this.codeActivo = codeActivo;
	}

	/**
	 * CD_CURSO is already written by the key, so this join is read-only. To point a plan at
	 * another course, change id.codeCurso, not cursos.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

	private String codePublico;

	@Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}
}

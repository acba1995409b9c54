/*
 * Maps CSS.T_CURSO_INSTITUIC, a course offered by an institution. The CD_CURSO column is mapped
 * three times: cursoCandId writes it, while cursoCand and cursos read it as lazy relations to two
 * different course entities, so the course changes only through cursoCandId. The institution link
 * writes CD_INSTITUIC through its object. The FK class adds id() and CODECURSO() so paths can be
 * written as if the key held the course code.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A course as offered by an institution.
 */
@Entity
@Table(name = "T_CURSO_INSTITUIC", schema = "CSS")
public class CursoInstituic extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CURSOCANDID = "cursoCandId";

		public static String[] values() {
			return new String[] { ID, CURSOCANDID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CURSOCANDID() {
			return buildPath(Fields.CURSOCANDID);
		}

		public pt.bratevex.alratro.model.data.alratro.TableInstituic.FK tableInstituic() {
			return new pt.bratevex.alratro.model.data.alratro.TableInstituic.FK(buildPath("tableInstituic"));
		}

		/**
		 * Named inline; Fields does not list activo.
		 */
		public String ACTIVO() {
			return buildPath("activo");
		}

		public CursoCand.FK cursoCand() {
			return new CursoCand.FK(buildPath("cursoCand"));
		}

		public pt.bratevex.alratro.model.data.cse.Cursos.FK cursos() {
			return new pt.bratevex.alratro.model.data.cse.Cursos.FK(buildPath("cursos"));
		}

		/** The key's attributes as the code names them: the course is the link's CD_CURSO. */
		public FK id() {
			return this;
		}

		/**
		 * Resolves to the cursoCandId path, so FK().id().CODECURSO() and FK().CURSOCANDID() name
		 * the same attribute.
		 */
		public String CODECURSO() {
			return buildPath(Fields.CURSOCANDID);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CursoInstituic> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CursoInstituic.class);
	}

	/**
	 * Not generated; the caller sets it before saving.
	 */
	private Long id;

	private CursoCand cursoCand;

	private Long cursoCandId;

	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Read-only over CD_CURSO; cursoCandId owns the column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public CursoCand getCursoCand() {
		return cursoCand;
	}

	public void setCursoCand(CursoCand cursoCand) {
		this.cursoCand = cursoCand;
	}

	/**
	 * Declared mid-class; mapped through its getter, which writes CD_INSTITUIC.
	 */
	private pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic;

	/** The institution that offers the course. */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	public pt.bratevex.alratro.model.data.alratro.TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	@Column(name = "CD_CURSO")
	public Long getCursoCandId() {
		return cursoCandId;
	}

	public void setCursoCandId(Long cursoCandId) {
		this.cursoCandId = cursoCandId;
	}

	private String activo;

	/**
	 * Limited to one character in the schema.
	 */
	@javax.persistence.Column(name = "ACTIVO", length = 1)
	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

	private pt.bratevex.alratro.model.data.cse.Cursos cursos;

	/**
	 * Second read-only view of CD_CURSO, pointing at the cse Cursos entity; ForeignKey name "none"
	 * keeps Hibernate's schema tools from adding a constraint for it, as the column already backs
	 * cursoCand.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.cse.Cursos getCursos() {
		return cursos;
	}

	public void setCursos(pt.bratevex.alratro.model.data.cse.Cursos cursos) {
		this.cursos = cursos;
	}
}

/*
 * Maps CSS.T_CURSO_CAND, a course keyed by CD_CURSO, with its name, the CURSO_UCI, PUBLICO and UCI
 * text columns, and a lazy link to another CursoCand through CD_CURSO_UCI. The FK class builds
 * paths to these attributes and through the self-reference, and getInstance reads one record by
 * key through the data set from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.FetchType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A course open to applications.
 */
@Entity
@Table(name = "T_CURSO_CAND", schema = "CSS")
public class CursoCand extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODECURSO = "codeCurso";
		public static final String NAMECURSO = "nameCurso";

		public static String[] values() {
			return new String[] { CODECURSO, NAMECURSO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String NAMECURSO() {
			return buildPath(Fields.NAMECURSO);
		}

		/**
		 * Attribute names written inline here; Fields.values() leaves cursoUci and publico out.
		 */
		public String CURSOUCI() {
			return buildPath("cursoUci");
		}

		public String PUBLICO() {
			return buildPath("publico");
		}

		/**
		 * Follows the self-reference, so paths may chain, e.g. FK().cursoCand().NAMECURSO() names
		 * the linked course's name.
		 */
		public CursoCand.FK cursoCand() {
			return new CursoCand.FK(buildPath("cursoCand"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CursoCand> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CursoCand.class);
	}

	/**
	 * The record with this key; null when there is none. A database failure is raised as an
	 * IllegalStateException.
	 */
	public static CursoCand getInstance(Long id) {
		// The data set key is text, so the Long is turned into its decimal string; a null id
		// becomes the four letters "null".
		try {
			return getDataSetInstance().get(String.valueOf(id));
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			throw new IllegalStateException(e);
		}
	}

	private Long codeCurso;

	private String nameCurso;

	/**
	 * No generator: the course code is assigned by the caller.
	 */
	@Id
	@Column(name = "CD_CURSO", unique = true, nullable = false)
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "NM_CURSO")
	public String getNameCurso() {
		return nameCurso;
	}

	public void setNameCurso(String nameCurso) {
		this.nameCurso = nameCurso;
	}

	private String cursoUci;

	@Column(name = "CURSO_UCI")
	public String getCursoUci() {
		return cursoUci;
	}

	public void setCursoUci(String cursoUci) {
		this.cursoUci = cursoUci;
	}

	private String publico;

	@Column(name = "PUBLICO")
	public String getPublico() {
		return publico;
	}

	public void setPublico(String publico) {
		this.publico = publico;
	}

	private String uci;

	@Column(name = "UCI")
	public String getUci() {
		return uci;
	}

	public void setUci(String uci) {
		this.uci = uci;
	}

	private CursoCand cursoCand;

	/**
	 * Self-reference over CD_CURSO_UCI, a separate column from CURSO_UCI above; ForeignKey name
	 * "none" tells Hibernate's schema tools not to create a constraint for it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO_UCI")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public CursoCand getCursoCand() {
		return cursoCand;
	}

	public void setCursoCand(CursoCand cursoCand) {
		this.cursoCand = cursoCand;
	}
}

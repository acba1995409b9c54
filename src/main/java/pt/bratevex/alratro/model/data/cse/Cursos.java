/*
 * Maps one row of the CSE.T_CURSOS table to a JPA entity keyed by CD_CURSO. The entity has lazy
 * links to an institution, to two degree records and to the set of students that point back to it.
 * Fields lists four core property names, and FK builds property paths through the inherited
 * buildPath, handing each linked path to that type's FK so calls can be chained.
 * getDataSetInstance and getInstance reach stored rows through the ALRATROFactory dataset. Every
 * association reuses a column that no one writes through the association itself.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A course: code, name, abbreviated name and its institution.
 */
@Entity
@Table(name = "T_CURSOS", schema = "CSE")
public class Cursos extends AbstractBeanAttributes {

	/**
	 * values returns the four names in a new array on each call, so a caller can change the array
	 * without affecting later calls.
	 */
	public static class Fields {
		public static final String CODECURSO = "codeCurso";
		public static final String NAMECURSO = "nameCurso";
		public static final String NAMECURABR = "nameCurAbr";
		public static final String CODEINSTITUIC = "codeInstituic";

		public static String[] values() {
			return new String[] { CODECURSO, NAMECURSO, NAMECURABR, CODEINSTITUIC };
		}
	}

	/**
	 * Each method passes one property name to the inherited buildPath. Methods that return another
	 * FK pass the built path to that type's constructor, so a chain such as
	 * Cursos.FK().tableInstituic() continues into the institution's properties. CODEACTIVO and
	 * CODEPUBLICO use literal names because Fields has no constant for them.
	 */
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

		public String NAMECURABR() {
			return buildPath(Fields.NAMECURABR);
		}

		public String CODEINSTITUIC() {
			return buildPath(Fields.CODEINSTITUIC);
		}

		public TableInstituic.FK tableInstituic() {
			return new TableInstituic.FK(buildPath("tableInstituic"));
		}

		public Alunos.FK alunoses() {
			return new Alunos.FK(buildPath("alunoses"));
		}

		public TableGrausCurso.FK tableGrausCursoByCdGrau1() {
			return new TableGrausCurso.FK(buildPath("tableGrausCursoByCdGrau1"));
		}

		public TableGrausCurso.FK tableGrausCursoByCdGrau2() {
			return new TableGrausCurso.FK(buildPath("tableGrausCursoByCdGrau2"));
		}

		public String CODEACTIVO() {
			return buildPath("codeActivo");
		}

		public String CODEPUBLICO() {
			return buildPath("codePublico");
		}
	}

	/**
	 * Starts a chain at this entity by passing null as the path, while the nested methods pass a
	 * built path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Cursos> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Cursos.class);
	}

	/**
	 * The record with this key; null when there is none. A database failure is raised as an
	 * IllegalStateException.
	 */
	public static Cursos getInstance(Long id) {
		// The key becomes text through String.valueOf, so a Long 42 is looked up as "42" and a
		// null id as the text "null".
		try {
			return getDataSetInstance().get(String.valueOf(id));
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			throw new IllegalStateException(e);
		}
	}

	private Long codeCurso;

	private String nameCurso;

	private String nameCurAbr;

	private Long codeInstituic;

	private TableInstituic tableInstituic;

	/**
	 * There is no generator annotation, so the code must be set before the row is saved.
	 */
	@Id
	@Column(name = "CD_CURSO", nullable = false)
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

	@Column(name = "NM_CUR_ABR")
	public String getNameCurAbr() {
		return nameCurAbr;
	}

	public void setNameCurAbr(String nameCurAbr) {
		this.nameCurAbr = nameCurAbr;
	}

	/**
	 * This is the only writable mapping of CD_INSTITUIC. The institution link below shares the
	 * column but is neither insertable nor updatable, so changing the institution means setting
	 * this code.
	 */
	@Column(name = "CD_INSTITUIC")
	public Long getCodeInstituic() {
		return codeInstituic;
	}

	public void setCodeInstituic(Long codeInstituic) {
		this.codeInstituic = codeInstituic;
	}

	/**
	 * Loaded on first access; setTableInstituic changes only the in-memory object, not the stored
	 * code.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC", insertable = false, updatable = false)
	public TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	/**
	 * The code of the curso's instituição (the CD_INSTITUIC column, as getCodeInstituic).
	 */
	@Transient
	public Long getTableInstituicId() {
		return codeInstituic;
	}

	/**
	 * Starts empty, so getAlunoses is not null on a new object. The cursos property of Alunos owns
	 * the mapping, so changes made only to this set are not saved.
	 */
	private java.util.Set<Alunos> alunoses = new java.util.HashSet<Alunos>(0);

	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "cursos")
	public java.util.Set<Alunos> getAlunoses() {
		return alunoses;
	}

	public void setAlunoses(java.util.Set<Alunos> alunoses) {
		this.alunoses = alunoses;
	}

	private TableGrausCurso tableGrausCursoByCdGrau1;

	/**
	 * A read-only link through CD_GRAU1, so setting it does not write the column. The second
	 * degree link further down follows the same rule through CD_GRAU2.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_GRAU1", insertable = false, updatable = false)
	public TableGrausCurso getTableGrausCursoByCdGrau1() {
		return tableGrausCursoByCdGrau1;
	}

	public void setTableGrausCursoByCdGrau1(TableGrausCurso tableGrausCursoByCdGrau1) {
		this.tableGrausCursoByCdGrau1 = tableGrausCursoByCdGrau1;
	}


	private String descGrau1;

	@javax.persistence.Column(name = "DS_GRAU1")
	public String getDescGrau1() {
		return descGrau1;
	}

	public void setDescGrau1(String descGrau1) {
		this.descGrau1 = descGrau1;
	}

	private String descGrau2;

	@javax.persistence.Column(name = "DS_GRAU2")
	public String getDescGrau2() {
		return descGrau2;
	}

	public void setDescGrau2(String descGrau2) {
		this.descGrau2 = descGrau2;
	}

	private String valido;

	@javax.persistence.Column(name = "VALIDO")
	public String getValido() {
		return valido;
	}

	public void setValido(String valido) {
		this.valido = valido;
	}

	private TableGrausCurso tableGrausCursoByCdGrau2;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_GRAU2", insertable = false, updatable = false)
	public TableGrausCurso getTableGrausCursoByCdGrau2() {
		return tableGrausCursoByCdGrau2;
	}

	public void setTableGrausCursoByCdGrau2(TableGrausCurso tableGrausCursoByCdGrau2) {
		this.tableGrausCursoByCdGrau2 = tableGrausCursoByCdGrau2;
	}

	private String codeActivo;

	@Column(name = "CD_ACTIVO")
	public String getCodeActivo() {
		return codeActivo;
	}

	public void setCodeActivo(String codeActivo) {
		this.codeActivo = codeActivo;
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

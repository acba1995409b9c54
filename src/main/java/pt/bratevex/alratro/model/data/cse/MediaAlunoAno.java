/*
 * Maps one row of CSE.T_MEDIA_ALUNO_ANO, keyed by a single ID, holding course and student codes,
 * the CD_A_S_CUR code and the average as plain writable columns. The student association reads the
 * same two code columns and is read-only, so the codes, not the association, decide which student
 * a row belongs to. Fields holds the property names that FK turns into query paths, and
 * getDataSetInstance gives query access through ALRATROFactory.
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
 * A student's average grade for one curricular year of the course.
 */
@Entity
@Table(name = "T_MEDIA_ALUNO_ANO", schema = "CSE")
public class MediaAlunoAno extends AbstractBeanAttributes {

	/**
	 * Unlike the other entities, this Fields class has no values() method; its constants feed the
	 * FK path methods.
	 */
	public static class Fields {
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String CODEASCUR = "codeASCur";
		public static final String MEDIA = "media";
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String CODEASCUR() {
			return buildPath(Fields.CODEASCUR);
		}

		public String MEDIA() {
			return buildPath(Fields.MEDIA);
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<MediaAlunoAno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(MediaAlunoAno.class);
	}

	/**
	 * No generation strategy is declared, so the caller must assign the id before persisting a new
	 * row.
	 */
	private Long id;

	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Writable columns; changing either code moves the row to another student once flushed, and
	 * the alunos link follows on the next load.
	 */
	private Long codeCurso;

	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	private Long codeAluno;

	@Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	private Long codeASCur;

	@Column(name = "CD_A_S_CUR")
	public Long getCodeASCur() {
		return codeASCur;
	}

	public void setCodeASCur(Long codeASCur) {
		this.codeASCur = codeASCur;
	}

	/**
	 * Double, so a null column gives null, and the stored average is not an exact decimal.
	 */
	private Double media;

	@Column(name = "MEDIA")
	public Double getMedia() {
		return media;
	}

	public void setMedia(Double media) {
		this.media = media;
	}


	/**
	 * Read-only join on CD_CURSO and CD_ALUNO, which the code fields above write; setAlunos alone
	 * never changes the stored student.
	 */
	private Alunos alunos;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}


}

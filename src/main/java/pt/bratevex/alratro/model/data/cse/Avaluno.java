/*
 * Maps one row of CSE.T_AVALUNO, keyed by an embedded AvalunoId, and links it lazily to its
 * TableEpoava, TableStaepo and Inscri rows. Every join column is marked insertable=false and
 * updatable=false, so the links are only read. The row's references are written through
 * codeAvalia, codeStaEpo, codeDuracao, codeCurso, codeAluno, codeDiscip and the key. Fields and FK
 * name properties for queries, and getDataSetInstance returns the factory's data set for this
 * type.
 */
package pt.bratevex.alratro.model.data.cse;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student's evaluation (exam) of a course unit he is enrolled in: its epoch, state and date.
 */
@Entity
@Table(name = "T_AVALUNO", schema = "CSE")
public class Avaluno extends AbstractBeanAttributes {

	public static class Fields {
		public static final String NIA = "nia";
		public static final String DATEAVALIA = "dateAvalia";

		public static String[] values() {
			return new String[] { NIA, DATEAVALIA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Passes the path built for "id" to AvalunoId.FK, so that FK's NIA() names the key's nia,
		 * while NIA() in this class names the top-level copy.
		 */
		public AvalunoId.FK id() {
			return new AvalunoId.FK(buildPath("id"));
		}

		public String NIA() {
			return buildPath(Fields.NIA);
		}

		public String DATEAVALIA() {
			return buildPath(Fields.DATEAVALIA);
		}
	}

	/**
	 * Starts a path chain from a null parent path, as the root for this entity.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Avaluno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Avaluno.class);
	}

	private AvalunoId id;
	private Long nia;
	private Date dateAvalia;
	private String codeDuracao;
	private Long codeCurso;
	private Long codeAluno;
	private Long codeDiscip;
	private Long codeAvalia;
	private Long codeStaEpo;
	private TableEpoava tableEpoava;
	private TableStaepo tableStaepo;
	private Inscri inscri;

	@EmbeddedId
	public AvalunoId getId() {
		return id;
	}

	public void setId(AvalunoId id) {
		this.id = id;
	}

	/**
	 * NIA is also a column of the embedded key, and the key does the writing. This copy is
	 * read-only, so setNia changes nothing in the table.
	 */
	@Column(name = "NIA", insertable = false, updatable = false)
	public Long getNia() {
		return nia;
	}

	public void setNia(Long nia) {
		this.nia = nia;
	}

	/**
	 * Stored as a timestamp, so the time of day is kept along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_AVALIA")
	public Date getDateAvalia() {
		return dateAvalia;
	}

	public void setDateAvalia(Date dateAvalia) {
		this.dateAvalia = dateAvalia;
	}

	@Column(name = "CD_DURACAO")
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	@Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	@Column(name = "CD_DISCIP")
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "CD_AVALIA")
	public Long getCodeAvalia() {
		return codeAvalia;
	}

	public void setCodeAvalia(Long codeAvalia) {
		this.codeAvalia = codeAvalia;
	}

	@Column(name = "CD_STA_EPO")
	public Long getCodeStaEpo() {
		return codeStaEpo;
	}

	public void setCodeStaEpo(Long codeStaEpo) {
		this.codeStaEpo = codeStaEpo;
	}

	/**
	 * Joins on CD_GRU_AVA and CD_AVALIA together. Setting this object writes neither column,
	 * because both join columns are read-only.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_GRU_AVA", referencedColumnName = "CD_GRU_AVA", insertable = false, updatable = false),
			@JoinColumn(name = "CD_AVALIA", referencedColumnName = "CD_AVALIA", insertable = false, updatable = false) })
	public TableEpoava getTableEpoava() {
		return tableEpoava;
	}

	public void setTableEpoava(TableEpoava tableEpoava) {
		this.tableEpoava = tableEpoava;
	}

	/**
	 * Shares CD_STA_EPO with codeStaEpo. Change codeStaEpo to point at another state; an already
	 * loaded tableStaepo object stays as it was.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_STA_EPO", insertable = false, updatable = false)
	public TableStaepo getTableStaepo() {
		return tableStaepo;
	}

	public void setTableStaepo(TableStaepo tableStaepo) {
		this.tableStaepo = tableStaepo;
	}

	/**
	 * Five-column join. CD_LECTIVO comes from the key and the other four come from the plain code
	 * properties, so those values decide which Inscri row is linked.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DISCIP", referencedColumnName = "CD_DISCIP", insertable = false, updatable = false) })
	public Inscri getInscri() {
		return inscri;
	}

	public void setInscri(Inscri inscri) {
		this.inscri = inscri;
	}
}

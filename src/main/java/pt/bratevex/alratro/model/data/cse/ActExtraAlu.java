/*
 * Maps a row of CSE.T_ACTIV_EXTRA_ALU: one extracurricular activity of a student, with a generated
 * id, a free description, start and end dates stored as short text, ECTS, a grade and validation
 * data. Unlike ActCurrAlu, its key is a single surrogate id, so CD_CURSO and CD_ALUNO are written
 * through the Alunos relation itself. FK offers paths only into the student and the
 * TableActivExtra entry. Plain property names come from Fields, and getDataSetInstance fetches the
 * dataset from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.cse;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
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
 * An extracurricular activity of a student, with its dates ("MM-yyyy"), ECTS and grade.
 */
@Entity
@Table(name = "T_ACTIV_EXTRA_ALU", schema = "CSE")
public class ActExtraAlu extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String DESCACTEXTRA = "descActExtra";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";
		public static final String ECTS = "ects";
		public static final String CLASSIFICACAO = "classificacao";
		public static final String VALIDO = "valido";
		public static final String DATAVALIDACAO = "dataValidacao";
		public static final String IDFILEBUNDLE = "idFileBundle";

		public static String[] values() {
			// Built anew on each call, with the key first and then the other constants in the
			// order declared above.
			return new String[] { ID, DESCACTEXTRA, DATEINICIO, DATEFIM, ECTS, CLASSIFICACAO, VALIDO, DATAVALIDACAO, IDFILEBUNDLE };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}

		public TableActivExtra.FK tableActivExtra() {
			return new TableActivExtra.FK(buildPath("tableActivExtra"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ActExtraAlu> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ActExtraAlu.class);
	}

	private Long id;

	private Alunos alunos;

	private TableActivExtra tableActivExtra;

	private String descActExtra;

	private String dateInicio;

	private String dateFim;

	private BigDecimal ects;

	private BigDecimal classificacao;

	private String valido;

	private Date dataValidacao;

	private String validacaoUserId;

	private Long idFileBundle;

	@Id
	@GeneratedValue
	@Column(name = "ID_ACTIV_EXTRA_ALU", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * These join columns are writable, so setAlunos determines both CD_CURSO and CD_ALUNO of the
	 * row, and a null student leaves both columns null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO"), @JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO") })
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	/**
	 * CD_ACT_EXTRA holds the code of the chosen TableActivExtra entry and is written from this
	 * relation.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_ACT_EXTRA")
	public TableActivExtra getTableActivExtra() {
		return tableActivExtra;
	}

	public void setTableActivExtra(TableActivExtra tableActivExtra) {
		this.tableActivExtra = tableActivExtra;
	}

	@Column(name = "DS_ACT_EXTRA")
	public String getDescActExtra() {
		return descActExtra;
	}

	public void setDescActExtra(String descActExtra) {
		this.descActExtra = descActExtra;
	}

	/**
	 * The "MM-yyyy" form is exactly seven characters (two month digits, a dash and four year
	 * digits), which matches the column length. The value is plain text, so this class does no
	 * date parsing or checking.
	 */
	@Column(name = "DT_INICIO", length = 7)
	public String getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(String dateInicio) {
		this.dateInicio = dateInicio;
	}

	@Column(name = "DT_FIM", length = 7)
	public String getDateFim() {
		return dateFim;
	}

	public void setDateFim(String dateFim) {
		this.dateFim = dateFim;
	}

	/**
	 * BigDecimal keeps decimal credits and grades exact, so a value such as 7.5 is stored without
	 * binary rounding.
	 */
	@Column(name = "ECTS")
	public BigDecimal getEcts() {
		return ects;
	}

	public void setEcts(BigDecimal ects) {
		this.ects = ects;
	}

	@Column(name = "CLASSIFICACAO")
	public BigDecimal getClassificacao() {
		return classificacao;
	}

	public void setClassificacao(BigDecimal classificacao) {
		this.classificacao = classificacao;
	}

	/**
	 * "S" once staff validated the activity, "N" before.
	 */
	@Column(name = "VALIDO", length = 1)
	public String getValido() {
		return valido;
	}

	public void setValido(String valido) {
		this.valido = valido;
	}

	/**
	 * TIMESTAMP keeps both the date and the time of day in DT_VALIDACAO.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_VALIDACAO")
	public Date getDataValidacao() {
		return dataValidacao;
	}

	public void setDataValidacao(Date dataValidacao) {
		this.dataValidacao = dataValidacao;
	}

	@Column(name = "ID_USER_VALIDACAO")
	public String getValidacaoUserId() {
		return validacaoUserId;
	}

	public void setValidacaoUserId(String validacaoUserId) {
		this.validacaoUserId = validacaoUserId;
	}

	@Column(name = "ID_FILE_BUNDLE")
	public Long getIdFileBundle() {
		return idFileBundle;
	}

	public void setIdFileBundle(Long idFileBundle) {
		this.idFileBundle = idFileBundle;
	}

}

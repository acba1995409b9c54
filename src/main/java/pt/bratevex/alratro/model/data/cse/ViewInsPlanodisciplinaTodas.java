/*
 * Maps rows of CSE.V_INS_PLANODISCIPLINA_TODAS to a bean keyed by a string id. Each row carries
 * course, student, discipline and option codes with their descriptions, internship, project and
 * thesis columns, and an enrolment register id. Fields names every scalar property, and FK builds
 * a path for each of them plus the lazy tableDiscip link, which reuses the CD_DISCIP column of
 * codeDiscip. Instances come from the data set returned by getDataSetInstance.
 */
package pt.bratevex.alratro.model.data.cse;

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
 * A discipline of a student's study plan, with the student's enrolment in it when there is one (inscriRegisterId). The id is "course-plan-0-branch-discipline-group-parent discipline".
 */
@Entity
@Table(name = "V_INS_PLANODISCIPLINA_TODAS", schema = "CSE")
public class ViewInsPlanodisciplinaTodas extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CODECURSO = "codeCurso";
		public static final String CODEALUNO = "codeAluno";
		public static final String CODEDISCIP = "codeDiscip";
		public static final String DESCDISCIP = "descDiscip";
		public static final String CODEOPCAO = "codeOpcao";
		public static final String DESCOPCAO = "descOpcao";
		public static final String CODEESTAGIO = "codeEstagio";
		public static final String CODEPROJECTO = "codeProjecto";
		public static final String TESEDISSERTACAO = "teseDissertacao";
		public static final String INSCRIREGISTERID = "inscriRegisterId";

		/**
		 * Lists all eleven constants in declaration order, which is also the order of the string
		 * accessors in FK below.
		 */
		public static String[] values() {
			return new String[] { ID, CODECURSO, CODEALUNO, CODEDISCIP, DESCDISCIP, CODEOPCAO, DESCOPCAO, CODEESTAGIO, CODEPROJECTO, TESEDISSERTACAO, INSCRIREGISTERID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * Each string accessor passes the matching Fields constant to buildPath, so a property
		 * name is spelled in exactly one place.
		 */
		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String CODEALUNO() {
			return buildPath(Fields.CODEALUNO);
		}

		public String CODEDISCIP() {
			return buildPath(Fields.CODEDISCIP);
		}

		public String DESCDISCIP() {
			return buildPath(Fields.DESCDISCIP);
		}

		public String CODEOPCAO() {
			return buildPath(Fields.CODEOPCAO);
		}

		public String DESCOPCAO() {
			return buildPath(Fields.DESCOPCAO);
		}

		public String CODEESTAGIO() {
			return buildPath(Fields.CODEESTAGIO);
		}

		public String CODEPROJECTO() {
			return buildPath(Fields.CODEPROJECTO);
		}

		public String TESEDISSERTACAO() {
			return buildPath(Fields.TESEDISSERTACAO);
		}

		public String INSCRIREGISTERID() {
			return buildPath(Fields.INSCRIREGISTERID);
		}

		/**
		 * Chains into TableDiscip.FK so query paths can continue into discipline properties from
		 * FK().tableDiscip().
		 */
		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ViewInsPlanodisciplinaTodas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ViewInsPlanodisciplinaTodas.class);
	}

	private String id;

	private Long codeCurso;

	private Long codeAluno;

	private Long codeDiscip;

	private String descDiscip;

	private Long codeOpcao;

	private String descOpcao;

	private String codeEstagio;

	private String codeProjecto;

	private String teseDissertacao;

	private Long inscriRegisterId;

	private TableDiscip tableDiscip;

	/**
	 * The key is a string, not a number, and no generator is declared, so any new instance needs
	 * its id set by the caller.
	 */
	@Id
	@Column(name = "ID")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	/**
	 * CD_DISCIP is written through codeDiscip. Changing codeDiscip does not update a tableDiscip
	 * that is already loaded in memory.
	 */
	@Column(name = "CD_DISCIP")
	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	@Column(name = "DS_DISCIP")
	public String getDescDiscip() {
		return descDiscip;
	}

	public void setDescDiscip(String descDiscip) {
		this.descDiscip = descDiscip;
	}

	@Column(name = "CD_OPCAO")
	public Long getCodeOpcao() {
		return codeOpcao;
	}

	public void setCodeOpcao(Long codeOpcao) {
		this.codeOpcao = codeOpcao;
	}

	@Column(name = "DS_OPCAO")
	public String getDescOpcao() {
		return descOpcao;
	}

	public void setDescOpcao(String descOpcao) {
		this.descOpcao = descOpcao;
	}

	@Column(name = "CD_ESTAGIO")
	public String getCodeEstagio() {
		return codeEstagio;
	}

	public void setCodeEstagio(String codeEstagio) {
		this.codeEstagio = codeEstagio;
	}

	@Column(name = "CD_PROJECTO")
	public String getCodeProjecto() {
		return codeProjecto;
	}

	public void setCodeProjecto(String codeProjecto) {
		this.codeProjecto = codeProjecto;
	}

	@Column(name = "TESE_DISSERTACAO")
	public String getTeseDissertacao() {
		return teseDissertacao;
	}

	public void setTeseDissertacao(String teseDissertacao) {
		this.teseDissertacao = teseDissertacao;
	}

	/**
	 * Declared as a Long wrapper, so it holds null whenever the column is null.
	 */
	@Column(name = "INSCRI_REGISTER_ID")
	public Long getInscriRegisterId() {
		return inscriRegisterId;
	}

	public void setInscriRegisterId(Long inscriRegisterId) {
		this.inscriRegisterId = inscriRegisterId;
	}

	/**
	 * Read-only mirror of CD_DISCIP, fetched lazily. setTableDiscip never changes the stored
	 * discipline; only codeDiscip does.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

}

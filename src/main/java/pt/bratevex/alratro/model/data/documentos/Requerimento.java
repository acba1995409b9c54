/*
 * Maps a row of DOCUMENTOS.T_REQUERIMENTOS: an assigned id, two free-text business process fields,
 * and lazy links to the candidate, student or staff member behind the request. The candidate and
 * the student are each reached through a two-column key, and all three links own their columns, so
 * setting a link is what writes those columns. FK has no scalar paths, only entry points that
 * chain into Candidatos.FK, Alunos.FK and Funcionarios.FK.
 */
package pt.bratevex.alratro.model.data.documentos;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A request (requerimento) made by a candidate, a student or a staff member, optionally within a business
 * process (type and instance).
 */
@Entity
@Table(name = "T_REQUERIMENTOS", schema = "DOCUMENTOS")
public class Requerimento extends AbstractBeanAttributes {

	/**
	 * Holds only relation paths; there is no Fields class here, so the id and process columns have
	 * no named constants.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public Candidatos.FK candidatos() {
			return new Candidatos.FK(buildPath("candidatos"));
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Requerimento> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Requerimento.class);
	}

	private Long id;

	private String businessProcessType;

	private String businessProcessInstance;

	private Candidatos candidatos;

	private Alunos alunos;

	private Funcionarios funcionarios;

	/**
	 * No generator: the id must be set before saving.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "BUSINESS_PROCESS_TYPE")
	public String getBusinessProcessType() {
		return businessProcessType;
	}

	public void setBusinessProcessType(String businessProcessType) {
		this.businessProcessType = businessProcessType;
	}

	@Column(name = "BUSINESS_PROCESS_INSTANCE")
	public String getBusinessProcessInstance() {
		return businessProcessInstance;
	}

	public void setBusinessProcessInstance(String businessProcessInstance) {
		this.businessProcessInstance = businessProcessInstance;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		// A candidate is identified by year and candidate code together, and both columns are
		// written from the linked Candidatos key.
		@JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO"),
		@JoinColumn(name = "CD_CANDIDATO", referencedColumnName = "CD_CANDIDATO") })
	public Candidatos getCandidatos() {
		return candidatos;
	}

	public void setCandidatos(Candidatos candidatos) {
		this.candidatos = candidatos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		// A student is keyed by course and student code, so CD_CURSO here belongs to that link and
		// is written from the Alunos key.
		@JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO"),
		@JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO") })
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	/**
	 * A single-column link; CD_FUNCIONARIO is written from the staff member's key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO")
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}
}

/*
 * Maps T_PROJ_PARTICIPANTES, rows that tie a project to a teacher through CD_DOCENTE, as a
 * Funcionarios entity, and to a student through CD_CURSO plus CD_ALUNO, as an Alunos entity. The
 * student columns are mapped twice: codeCurso and codeAluno write them, and the alunos association
 * only reads them. Projeto holds the other side of the projeto link as its projParticipantes set.
 * Every association here loads lazily.
 */
package pt.bratevex.alratro.model.data.web_projeto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A participant (student or teacher) of a research project.
 */
@Entity
@Table(name = "T_PROJ_PARTICIPANTES", schema = "WEB_PROJETO")
public class ProjParticipantes extends AbstractBeanAttributes {

	/**
	 * Empty: this entity exposes no plain property names, only FK paths to its links.
	 */
	public static class Fields {
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public pt.bratevex.alratro.model.data.csp.Funcionarios.FK funcionariosByCdDocente() {
			return new pt.bratevex.alratro.model.data.csp.Funcionarios.FK(buildPath("funcionariosByCdDocente"));
		}

		public pt.bratevex.alratro.model.data.cse.Alunos.FK alunos() {
			return new pt.bratevex.alratro.model.data.cse.Alunos.FK(buildPath("alunos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ProjParticipantes> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ProjParticipantes.class);
	}

	private Long id;

	/**
	 * No generator is declared, so the caller has to set the id.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	/**
	 * The writable side of CD_CURSO; together with codeAluno it selects the Alunos row that
	 * getAlunos reads.
	 */
	private Long codeCurso;

	@javax.persistence.Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	private Long codeAluno;

	@javax.persistence.Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}

	private Projeto projeto;

	/**
	 * The owning side of the project link: ID_PROJETO is written from this field, not from the set
	 * in Projeto.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_PROJETO")
	public Projeto getProjeto() {
		return projeto;
	}

	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}

	private pt.bratevex.alratro.model.data.csp.Funcionarios funcionariosByCdDocente;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_DOCENTE")
	public pt.bratevex.alratro.model.data.csp.Funcionarios getFuncionariosByCdDocente() {
		return funcionariosByCdDocente;
	}

	public void setFuncionariosByCdDocente(pt.bratevex.alratro.model.data.csp.Funcionarios funcionariosByCdDocente) {
		this.funcionariosByCdDocente = funcionariosByCdDocente;
	}

	private pt.bratevex.alratro.model.data.cse.Alunos alunos;

	/**
	 * Both join columns are neither insertable nor updatable, so changing alunos alone leaves
	 * CD_CURSO and CD_ALUNO unchanged; set codeCurso and codeAluno to move the link. For example,
	 * codeCurso 10 and codeAluno 300 make getAlunos resolve the Alunos row with those two codes.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumns({ @javax.persistence.JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@javax.persistence.JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.cse.Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(pt.bratevex.alratro.model.data.cse.Alunos alunos) {
		this.alunos = alunos;
	}


}

/*
 * Maps one extension-request period with its course, active flag and start and end dates, plus a
 * lazy, read-only link to the course row on the same CD_CURSO column. Rows are reached through the
 * factory's data set. The FK builder lets queries filter on the period fields or chain into the
 * course.
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A period when extensions may be requested, for every course (no course) or for one; active when "S".
 */
@Entity
@Table(name = "T_PERIODO_PRORROGACAO", schema = "CSE_MESTRADOS")
public class PeriodoProrrogacao extends AbstractBeanAttributes {

	/**
	 * values() lists the five scalar names; the cursos association is reached through FK.cursos().
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String CODECURSO = "codeCurso";
		public static final String ATIVO = "ativo";
		public static final String DATAINICIO = "dataInicio";
		public static final String DATAFIM = "dataFim";

		public static String[] values() {
			return new String[] { ID, CODECURSO, ATIVO, DATAINICIO, DATAFIM };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODECURSO() {
			return buildPath(Fields.CODECURSO);
		}

		public String ATIVO() {
			return buildPath(Fields.ATIVO);
		}

		public String DATAINICIO() {
			return buildPath(Fields.DATAINICIO);
		}

		public String DATAFIM() {
			return buildPath(Fields.DATAFIM);
		}

		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PeriodoProrrogacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PeriodoProrrogacao.class);
	}

	private Long id;

	private Long codeCurso;

	private String ativo;

	private Date dataInicio;

	private Date dataFim;

	private Cursos cursos;

	/**
	 * No generator is declared, so the key must be set before saving.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	/**
	 * The flag is a plain string; "S".equals(getAtivo()) treats null as inactive.
	 */
	@Column(name = "ATIVO")
	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	/**
	 * Nothing here checks that dataInicio is not after dataFim, and either end may be null. Code
	 * that tests whether a date falls in the period must deal with both.
	 */
	@Column(name = "DT_INICIO")
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@Column(name = "DT_FIM")
	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	/**
	 * This join is read-only: a null codeCurso leaves the association null. To change the course,
	 * call setCodeCurso, because setCursos writes nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

}

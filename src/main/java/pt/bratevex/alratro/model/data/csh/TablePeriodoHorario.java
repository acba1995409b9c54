/*
 * Maps a row of T_TBPERIODO_HORARIO to an id, a description, and start and end dates, plus the
 * PeriodoHorario rows that refer to it. getInstance looks up one row by id through the factory's
 * dataset and turns the checked DataSetException into an unchecked exception. periodoHorarios is
 * the inverse side of PeriodoHorario.tablePeriodoHorario, so it is read but never written through.
 */
package pt.bratevex.alratro.model.data.csh;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A timetable period (the dates a timetable holds).
 */
@Entity
@Table(name = "T_TBPERIODO_HORARIO", schema = "CSH")
public class TablePeriodoHorario extends AbstractBeanAttributes {

	/**
	 * Lists only the scalar properties. periodoHorarios is reachable through FK but is not named
	 * in values().
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String DESCRICAO = "descricao";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";

		public static String[] values() {
			return new String[] { ID, DESCRICAO, DATEINICIO, DATEFIM };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}

		public String DATEINICIO() {
			return buildPath(Fields.DATEINICIO);
		}

		public String DATEFIM() {
			return buildPath(Fields.DATEFIM);
		}
		/**
		 * Chains into PeriodoHorario.FK so a query can filter on the periods' key parts, such as
		 * the lective year or institution.
		 */
		public PeriodoHorario.FK periodoHorarios() {
			return new PeriodoHorario.FK(buildPath("periodoHorarios"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TablePeriodoHorario> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TablePeriodoHorario.class);
	}

	/**
	 * The record with this key; null when there is none. A database failure is raised as an
	 * IllegalStateException.
	 */
	public static TablePeriodoHorario getInstance(Long id) {
		try {
			// The dataset takes its key as text, so the id is converted with String.valueOf. A
			// null id becomes the text "null".
			return getDataSetInstance().get(String.valueOf(id));
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			// Keeps the DataSetException as the cause, so the stack trace still shows the
			// underlying data error.
			throw new IllegalStateException(e);
		}
	}

	private Long id;
	private String descricao;
	private Date dateInicio;
	private Date dateFim;

	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Start and end of the period. Either may be null, since neither column is declared non-null.
	 */
	@Column(name = "DT_INICIO")
	public Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	@Column(name = "DT_FIM")
	public Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(Date dateFim) {
		this.dateFim = dateFim;
	}

	/**
	 * Starts empty so an unsaved period can be iterated without a null check.
	 */
	private java.util.Set<pt.bratevex.alratro.model.data.csh.PeriodoHorario> periodoHorarios = new java.util.HashSet<pt.bratevex.alratro.model.data.csh.PeriodoHorario>(0);

	/**
	 * PeriodoHorario owns this link, and its side is itself read-only, so the stored relation
	 * changes only through the idPeriodoHorario of PeriodoHorarioId.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "tablePeriodoHorario")
	public java.util.Set<pt.bratevex.alratro.model.data.csh.PeriodoHorario> getPeriodoHorarios() {
		return periodoHorarios;
	}

	public void setPeriodoHorarios(java.util.Set<pt.bratevex.alratro.model.data.csh.PeriodoHorario> periodoHorarios) {
		this.periodoHorarios = periodoHorarios;
	}

}

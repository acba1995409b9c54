/*
 * Maps a row of T_PERIODO_HORARIO, keyed by the three-part PeriodoHorarioId, and links it
 * read-only to the TablePeriodoHorario row whose ID equals the key's idPeriodoHorario. FK reaches
 * the key parts through id() and the period through tablePeriodoHorario().
 */
package pt.bratevex.alratro.model.data.csh;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A timetable period in use by an institution in a lective year.
 */
@Entity
@Table(name = "T_PERIODO_HORARIO", schema = "CSH")
public class PeriodoHorario extends AbstractBeanAttributes {

	/**
	 * There are no scalar properties besides the key, so values() returns an empty array and
	 * queries name the key parts through FK().id().
	 */
	public static class Fields {

		public static String[] values() {
			return new String[] {  };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PeriodoHorarioId.FK id() {
			return new PeriodoHorarioId.FK(buildPath("id"));
		}

		public TablePeriodoHorario.FK tablePeriodoHorario() {
			return new TablePeriodoHorario.FK(buildPath("tablePeriodoHorario"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PeriodoHorario> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PeriodoHorario.class);
	}

	private PeriodoHorarioId id;
	private TablePeriodoHorario tablePeriodoHorario;

	/**
	 * The key's columns are declared in PeriodoHorarioId, and lookups and identity rely on its
	 * equals and hashCode.
	 */
	@EmbeddedId
	public PeriodoHorarioId getId() {
		return id;
	}

	public void setId(PeriodoHorarioId id) {
		this.id = id;
	}

	/**
	 * ID_PERIODO_HORARIO is also a key column, so this mapping is neither inserted nor updated. To
	 * change the linked period, set idPeriodoHorario on the key; setTablePeriodoHorario only
	 * changes the link in memory.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "ID_PERIODO_HORARIO", referencedColumnName = "ID", insertable = false, updatable = false) })
	public TablePeriodoHorario getTablePeriodoHorario() {
		return tablePeriodoHorario;
	}

	public void setTablePeriodoHorario(TablePeriodoHorario tablePeriodoHorario) {
		this.tablePeriodoHorario = tablePeriodoHorario;
	}
}

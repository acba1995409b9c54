/*
 * Maps a row of the CSE.T_PERIODOLECTIVO table: one period of a school year, keyed by the pair
 * held in TablePeriodolectivoId. It carries enrolment and public flags and start and end dates.
 * The school year and the period kind are lazy read-only associations over the key's own columns,
 * so the embedded id alone decides the stored key. FK builds paths to the key parts, both
 * associations and some plain properties. Rows come from the data set that ALRATROFactory
 * supplies.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A period (duration) of a lective year.
 */
@Entity
@Table(name = "T_PERIODOLECTIVO", schema = "CSE")
public class TablePeriodolectivo extends AbstractBeanAttributes {

	public static class Fields {
		/**
		 * Returns an empty array, so no property names are listed for this entity through Fields.
		 */
		public static String[] values() {
			return new String[] {};
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * The literals must match the getter-derived property names. dateFim has no path here.
		 */
		public String CODEINSCRICAO() {
			return buildPath("codeInscricao");
		}

		public TablePeriodolectivoId.FK id() {
			return new TablePeriodolectivoId.FK(buildPath("id"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public TablePeriodos.FK tablePeriodos() {
			return new TablePeriodos.FK(buildPath("tablePeriodos"));
		}

		public String CODEPUBLICO() {
			return buildPath("codePublico");
		}

		public String DATEINICIO() {
			return buildPath("dateInicio");
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TablePeriodolectivo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TablePeriodolectivo.class);
	}

	private TablePeriodolectivoId id;

	/** The academic year of the period (the key's year). */
	@javax.persistence.Transient
	public String getTableLectivoId() {
		return id == null ? null : id.getCodeLectivo();
	}

	private TableLectivo tableLectivo;

	private TablePeriodos tablePeriodos;

	private String codeInscricao;

	@EmbeddedId
	public TablePeriodolectivoId getId() {
		return id;
	}

	public void setId(TablePeriodolectivoId id) {
		this.id = id;
	}

	/**
	 * CD_LECTIVO is already written by the embedded id, so this association is read-only.
	 * setTableLectivo alone does not move the row to another year, which needs a new id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	/**
	 * CD_DURACAO is shared with the key's codeDuracao the same way, so set the id to change which
	 * period this row is.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DURACAO", insertable = false, updatable = false)
	public TablePeriodos getTablePeriodos() {
		return tablePeriodos;
	}

	public void setTablePeriodos(TablePeriodos tablePeriodos) {
		this.tablePeriodos = tablePeriodos;
	}

	/** "S" when the period takes enrolments. */
	@javax.persistence.Column(name = "CD_INSCRICAO")
	public String getCodeInscricao() {
		return codeInscricao;
	}

	public void setCodeInscricao(String codeInscricao) {
		this.codeInscricao = codeInscricao;
	}

	private String codePublico;

	/** "S" when the period is public. */
	@javax.persistence.Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	/**
	 * java.util.Date with no Temporal annotation. The provider's default mapping for it applies to
	 * both dates.
	 */
	private java.util.Date dateInicio;

	@javax.persistence.Column(name = "DT_INICIO")
	public java.util.Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(java.util.Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	private java.util.Date dateFim;

	@javax.persistence.Column(name = "DT_FIM")
	public java.util.Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(java.util.Date dateFim) {
		this.dateFim = dateFim;
	}


}

/*
 * Maps one row of CSE.T_CALENDARIO_ESCOLAR: a described span of dates for a period of a school
 * year and an institution, with an active flag. The provider's generator supplies the id. The year
 * and period codes are written as plain strings and read back as a TablePeriodolectivo link over
 * the same two columns. The institution is written only through the TableInstituic link. Fields
 * names the properties for queries, FK offers only the two links, and getDataSetInstance returns
 * the factory's data set for the type.
 */
package pt.bratevex.alratro.model.data.cse;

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
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An entry of an institution's school calendar: what happens from one date to another in a period
 * of an academic year, and whether it is active ("S").
 */
@Entity
@Table(name = "T_CALENDARIO_ESCOLAR", schema = "CSE")
public class CalendarioEscolar extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String TABLELECTIVOID = "tableLectivoId";
		public static final String CODEDURACAO = "codeDuracao";
		public static final String DESCRICAO = "descricao";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";
		public static final String ACTIVO = "activo";

		/**
		 * Builds a new array on each call, listing all seven property names in declaration order.
		 */
		public static String[] values() {
			return new String[] { ID, TABLELECTIVOID, CODEDURACAO, DESCRICAO, DATEINICIO, DATEFIM, ACTIVO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TablePeriodolectivo.FK tablePeriodolectivo() {
			return new TablePeriodolectivo.FK(buildPath("tablePeriodolectivo"));
		}

		public TableInstituic.FK tableInstituic() {
			return new TableInstituic.FK(buildPath("tableInstituic"));
		}
	}

	/**
	 * Root of the path chain, built from a null parent path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CalendarioEscolar> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CalendarioEscolar.class);
	}

	private Long id;

	private String tableLectivoId;

	private String codeDuracao;

	private String descricao;

	private Date dateInicio;

	private Date dateFim;

	private String activo;

	private TablePeriodolectivo tablePeriodolectivo;

	private TableInstituic tableInstituic;

	@Id
	@GeneratedValue
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Together with codeDuracao this forms the join key of tablePeriodolectivo. Setting the two
	 * moves the entry to another period, because the link itself is read-only.
	 */
	@Column(name = "CD_LECTIVO")
	public String getTableLectivoId() {
		return tableLectivoId;
	}

	public void setTableLectivoId(String tableLectivoId) {
		this.tableLectivoId = tableLectivoId;
	}

	@Column(name = "CD_DURACAO")
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	@Column(name = "DS_CALENDARIO", length = 4000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is not stored;
	 * the same holds for dateFim.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DT_INICIO")
	public Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DT_FIM")
	public Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(Date dateFim) {
		this.dateFim = dateFim;
	}

	@Column(name = "CD_ACTIVO", length = 1)
	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

	/**
	 * Both join columns are also mapped by tableLectivoId and codeDuracao, which is why this side
	 * is marked read-only.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false) })
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}

	/**
	 * Unlike the other link, CD_INSTITUIC is writable here and no other property maps it, so
	 * setTableInstituic is how the institution gets stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	public TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

}

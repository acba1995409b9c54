/*
 * Maps a row of CSD.T_HISTORICO_DOCENTES, keyed by year and teacher through HistoricoDocentesId.
 * The row holds a start date, an end date and two hour amounts kept as BigDecimal. The teacher is
 * also reachable as a lazy Funcionarios, joined from CD_DOCENTE to that table's CD_FUNCIONARIO
 * column; this link is read-only because the key already writes CD_DOCENTE. Fields covers the four
 * value properties, FK adds paths into the key and the teacher, and getDataSetInstance returns the
 * factory's data set for this type.
 */
package pt.bratevex.alratro.model.data.csd;

import java.math.BigDecimal;
import java.util.Date;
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
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A teacher's yearly record: contract dates and contracted hours.
 */
@Entity
@Table(name = "T_HISTORICO_DOCENTES", schema = "CSD")
public class HistoricoDocentes extends AbstractBeanAttributes {

	/**
	 * Omits the key and the relation, so values() returns only these four names and never id or
	 * funcionarios.
	 */
	public static class Fields {
		public static final String DATEINICIAL = "dateInicial";
		public static final String DATEFINAL = "dateFinal";
		public static final String HORASCONTPERIODO = "horasContPeriodo";
		public static final String HORASCONTRATADAS = "horasContratadas";

		public static String[] values() {
			return new String[] { DATEINICIAL, DATEFINAL, HORASCONTPERIODO, HORASCONTRATADAS };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public HistoricoDocentesId.FK id() {
			return new HistoricoDocentesId.FK(buildPath("id"));
		}

		public String DATEINICIAL() {
			return buildPath(Fields.DATEINICIAL);
		}

		public String DATEFINAL() {
			return buildPath(Fields.DATEFINAL);
		}

		public String HORASCONTPERIODO() {
			return buildPath(Fields.HORASCONTPERIODO);
		}

		public String HORASCONTRATADAS() {
			return buildPath(Fields.HORASCONTRATADAS);
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<HistoricoDocentes> getDataSetInstance() {
		return ALRATROFactory.getDataSet(HistoricoDocentes.class);
	}

	private HistoricoDocentesId id;
	private Date dateInicial;
	private Date dateFinal;
	/**
	 * BigDecimal keeps decimal hours exact: 7.5 stays 7.5 rather than becoming a binary
	 * approximation. Compare amounts with compareTo, because equals also checks scale and treats
	 * 7.5 and 7.50 as different.
	 */
	private BigDecimal horasContPeriodo;
	private BigDecimal horasContratadas;
	private Funcionarios funcionarios;

	/**
	 * The key must be set before saving, because nothing generates it.
	 */
	@EmbeddedId
	public HistoricoDocentesId getId() {
		return id;
	}

	public void setId(HistoricoDocentesId id) {
		this.id = id;
	}

	@Column(name = "DT_INICIAL")
	public Date getDateInicial() {
		return dateInicial;
	}

	public void setDateInicial(Date dateInicial) {
		this.dateInicial = dateInicial;
	}

	@Column(name = "DT_FINAL")
	public Date getDateFinal() {
		return dateFinal;
	}

	public void setDateFinal(Date dateFinal) {
		this.dateFinal = dateFinal;
	}

	@Column(name = "HORAS_CONT_PERIODO")
	public BigDecimal getHorasContPeriodo() {
		return horasContPeriodo;
	}

	public void setHorasContPeriodo(BigDecimal horasContPeriodo) {
		this.horasContPeriodo = horasContPeriodo;
	}

	@Column(name = "HORAS_CONTRATADAS")
	public BigDecimal getHorasContratadas() {
		return horasContratadas;
	}

	public void setHorasContratadas(BigDecimal horasContratadas) {
		this.horasContratadas = horasContratadas;
	}

	/**
	 * Joins this table's CD_DOCENTE to the teacher's CD_FUNCIONARIO column. Because insertable and
	 * updatable are false, writes to CD_DOCENTE go only through codeDocente in the key, and
	 * setting funcionarios alone never changes the stored teacher.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_DOCENTE", referencedColumnName = "CD_FUNCIONARIO", insertable = false, updatable = false) })
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}
}

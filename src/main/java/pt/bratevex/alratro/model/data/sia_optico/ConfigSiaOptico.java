/*
 * Maps one settings row of T_CONFIG_SIA_OPTICO to a bean whose getters carry the JPA annotations,
 * so the persistence provider reads and writes through these accessors. getDataSetInstance returns
 * the project's data set for querying such rows.
 */
package pt.bratevex.alratro.model.data.sia_optico;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The settings of the online enrolments (SIA óptico): the enrolment period and whether enrolments
 * are open.
 */
@Entity
@Table(name = "T_CONFIG_SIA_OPTICO", schema = "SIA_OPTICO")
public class ConfigSiaOptico extends AbstractBeanAttributes {

	/**
	 * Delegates to ALRATROFactory, keyed by this class.
	 */
	public static IDataSet<ConfigSiaOptico> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ConfigSiaOptico.class);
	}

	private Long id;
	private String modoInscricoes;
	private TablePeriodolectivo tablePeriodolectivo;

	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stored in a one-character column, so only a single character fits.
	 */
	@Column(name = "MODO_INSCRICOES", length = 1)
	public String getModoInscricoes() {
		return modoInscricoes;
	}

	public void setModoInscricoes(String modoInscricoes) {
		this.modoInscricoes = modoInscricoes;
	}

	/**
	 * Unlike the other entities of this package, these join columns are insertable and updatable.
	 * Setting tablePeriodolectivo is therefore what writes CD_LECTIVO and CD_DURACAO, since the
	 * class has no separate fields for them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO"),
			@JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO") })
	public TablePeriodolectivo getTablePeriodolectivo() {
		return tablePeriodolectivo;
	}

	public void setTablePeriodolectivo(TablePeriodolectivo tablePeriodolectivo) {
		this.tablePeriodolectivo = tablePeriodolectivo;
	}
}

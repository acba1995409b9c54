/*
 * Maps a row of LND.T_CFG_EPO_DISP with an assigned configuration id and lazy links to an
 * institution and a course. Both links write their own join columns, so setting or clearing them
 * changes CD_INSTITUIC and CD_CURSO. It has no Fields or FK helpers, only getDataSetInstance for
 * loading and storing rows.
 */
package pt.bratevex.alratro.model.data.lnd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A configuration of the evaluations open for grading, for an institution and/or a course.
 */
@Entity
@Table(name = "T_CFG_EPO_DISP", schema = "LND")
public class CfgEpoDisp extends AbstractBeanAttributes {

	public static IDataSet<CfgEpoDisp> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CfgEpoDisp.class);
	}

	private Long idConfig;

	private TableInstituic tableInstituic;

	private Cursos cursos;

	/**
	 * No generator: set idConfig before saving.
	 */
	@Id
	@Column(name = "ID_CONFIG", nullable = false)
	public Long getIdConfig() {
		return idConfig;
	}

	public void setIdConfig(Long idConfig) {
		this.idConfig = idConfig;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	public TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO")
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

}

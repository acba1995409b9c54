/*
 * JPA entity for rows of CSE.T_PLANO_EDICAO: a Long ID key and a start date in DT_INICIO. Fields
 * and FK expose the two property names for queries, and FK() gives the root builder with a null
 * path. getDataSetInstance returns the dataset that ALRATROFactory supplies for the class.
 */
package pt.bratevex.alratro.model.data.cse;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The plan of a course edition.
 */
@Entity
@Table(name = "T_PLANO_EDICAO", schema = "CSE")
public class PlanoEdicao extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String DATEINICIO = "dateInicio";

		public static String[] values() {
			return new String[] { ID, DATEINICIO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DATEINICIO() {
			return buildPath(Fields.DATEINICIO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PlanoEdicao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PlanoEdicao.class);
	}

	private Long id;

	private Date dateInicio;

	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so the time part of dateInicio is
	 * stored along with the day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_INICIO")
	public Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(Date dateInicio) {
		this.dateInicio = dateInicio;
	}
}

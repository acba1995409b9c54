package pt.bratevex.alratro.model.data.cse;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A student type (e.g. working student) a student holds in a lective year.
 */
@Entity
@Table(name = "T_TIPALUNO", schema = "CSE")
public class Tipaluno extends AbstractBeanAttributes {

	public static class Fields {

		public static String[] values() {
			return new String[] {  };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TipalunoId.FK id() {
			return new TipalunoId.FK(buildPath("id"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Tipaluno> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Tipaluno.class);
	}

	private TipalunoId id;

	@EmbeddedId
	public TipalunoId getId() {
		return id;
	}

	public void setId(TipalunoId id) {
		this.id = id;
	}

}

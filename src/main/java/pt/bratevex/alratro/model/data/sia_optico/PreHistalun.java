package pt.bratevex.alratro.model.data.sia_optico;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.HistalunId;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The yearly record of a student being enrolled online, before it becomes his history record.
 */
@Entity
@Table(name = "T_PRE_HISTALUN", schema = "SIA_OPTICO")
public class PreHistalun extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public Alunos.FK alunos() {
			return new Alunos.FK(buildPath("alunos"));
		}
	}

	public static IDataSet<PreHistalun> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PreHistalun.class);
	}

	private HistalunId id;
	private Alunos alunos;

	@EmbeddedId
	public HistalunId getId() {
		return id;
	}

	public void setId(HistalunId id) {
		this.id = id;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO", insertable = false, updatable = false) })
	public Alunos getAlunos() {
		return alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}
}

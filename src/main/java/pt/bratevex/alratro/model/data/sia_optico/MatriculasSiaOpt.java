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
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An online enrolment of a student in a lective year.
 */
@Entity
@Table(name = "T_MATRICULAS_SIA_OPT", schema = "SIA_OPTICO")
public class MatriculasSiaOpt extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public PreHistalun.FK preHistalun() {
			return new PreHistalun.FK(buildPath("preHistalun"));
		}
	}

	public static IDataSet<MatriculasSiaOpt> getDataSetInstance() {
		return ALRATROFactory.getDataSet(MatriculasSiaOpt.class);
	}

	private Long id;
	private PreHistalun preHistalun;

	@Id
	@Column(name = "ID_MATRICULA", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO"),
			@JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO"),
			@JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO") })
	public PreHistalun getPreHistalun() {
		return preHistalun;
	}

	public void setPreHistalun(PreHistalun preHistalun) {
		this.preHistalun = preHistalun;
	}
}

/*
 * Maps CSS.T_CANDIDATURA_PESSOA, linking one application to an individual under a generated id.
 * Each of the two links is held twice over one column: the Long ids candidaturaId and individuoId
 * are the writable columns, and the lazy candidatura and individuo relations only read them.
 * Queries name these attributes through the nested FK class, and getDataSetInstance hands out the
 * data set from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A person named in an application, with or without an individual record.
 */
@Entity
@Table(name = "T_CANDIDATURA_PESSOA", schema = "CSS")
public class CandidaturaPessoa extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CANDIDATURAID = "candidaturaId";
		public static final String INDIVIDUOID = "individuoId";

		public static String[] values() {
			return new String[] { ID, CANDIDATURAID, INDIVIDUOID };
		}
	}

	/**
	 * Builds paths to the scalar ids and on into the linked application and individual, e.g.
	 * FK().candidatura().DATECANDIDATURA().
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CANDIDATURAID() {
			return buildPath(Fields.CANDIDATURAID);
		}

		public String INDIVIDUOID() {
			return buildPath(Fields.INDIVIDUOID);
		}

		public Candidatura.FK candidatura() {
			return new Candidatura.FK(buildPath("candidatura"));
		}

		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CandidaturaPessoa> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CandidaturaPessoa.class);
	}

	private Long id;

	private Candidatura candidatura;

	private Long candidaturaId;

	private Individuo individuo;

	private Long individuoId;

	/**
	 * Filled by the provider on insert; a new object has a null id until it is persisted.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Read-only over ID_CANDIDATURA; set candidaturaId to change the link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CANDIDATURA", insertable = false, updatable = false)
	public Candidatura getCandidatura() {
		return candidatura;
	}

	public void setCandidatura(Candidatura candidatura) {
		this.candidatura = candidatura;
	}

	@Column(name = "ID_CANDIDATURA")
	public Long getCandidaturaId() {
		return candidaturaId;
	}

	public void setCandidaturaId(Long candidaturaId) {
		this.candidaturaId = candidaturaId;
	}

	/**
	 * Read-only over ID_INDIVIDUO, which individuoId writes; a null individuoId leaves this
	 * relation null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO", insertable = false, updatable = false)
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	@Column(name = "ID_INDIVIDUO")
	public Long getIndividuoId() {
		return individuoId;
	}

	public void setIndividuoId(Long individuoId) {
		this.individuoId = individuoId;
	}
}

/*
 * Maps one row of T_SUMARIO_FAVANCADA in the CSE_MESTRADOS schema to a bean with a generated id, a
 * timestamp, a HORA number, and lazy links to a Mestrados row, a teacher in Funcionarios and a
 * SumariosAulas record. Fields lists the simple property names. FK hands those names to buildPath
 * and chains into the linked entities' own FK classes, so one query path can cross several tables.
 * getDataSetInstance returns the dataset the factory keeps for this class. The two transient
 * getters expose the keys of the linked rows without being mapped to any column.
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csd.SumariosAulas;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scheduled session of an advanced training, and the summary recorded for it.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_SUMARIO_FAVANCADA", schema = "CSE_MESTRADOS")
public class SumarioFavancada extends AbstractBeanAttributes {

	/**
	 * Names the scalar properties only, so values() yields just id, data and hora and leaves out
	 * the three relations.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String DATA = "data";
		public static final String HORA = "hora";

		public static String[] values() {
			return new String[] { ID, DATA, HORA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DATA() {
			return buildPath(Fields.DATA);
		}

		public String HORA() {
			return buildPath(Fields.HORA);
		}

		/**
		 * Each relation accessor wraps the built path in the target entity's FK, so calls can be
		 * chained across entities, for example FK().mestrados() followed by any accessor of
		 * Mestrados.FK.
		 */
		public Mestrados.FK mestrados() {
			return new Mestrados.FK(buildPath("mestrados"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public SumariosAulas.FK sumariosAulas() {
			return new SumariosAulas.FK(buildPath("sumariosAulas"));
		}

	}

	/**
	 * Starts a chain from a null path, the root that every accessor above builds on.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<SumarioFavancada> getDataSetInstance() {
		return ALRATROFactory.getDataSet(SumarioFavancada.class);
	}

	private Long id;

	/**
	 * The id is produced by the generator registered under NextIdGenerator.NAME when the row is
	 * persisted, so new instances do not need to set it.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdSumarioFavancada")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdSumarioFavancada", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private java.util.Date data;

	/**
	 * TIMESTAMP keeps both the date and the time of day in DATA. HORA is stored apart as a Long.
	 */
	@javax.persistence.Column(name = "DATA")
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	public java.util.Date getData() {
		return data;
	}

	public void setData(java.util.Date data) {
		this.data = data;
	}

	private Long hora;

	@javax.persistence.Column(name = "HORA")
	public Long getHora() {
		return hora;
	}

	public void setHora(Long hora) {
		this.hora = hora;
	}

	private Mestrados mestrados;

	/**
	 * Lazy, so the Mestrados row is loaded only on first use, which may need an open persistence
	 * session. The ID_FAVANCADA column is written from this association.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_FAVANCADA")
	public Mestrados getMestrados() {
		return mestrados;
	}

	public void setMestrados(Mestrados mestrados) {
		this.mestrados = mestrados;
	}

	private Funcionarios funcionarios;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_DOCENTE")
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	private SumariosAulas sumariosAulas;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_SUMARIO")
	public SumariosAulas getSumariosAulas() {
		return sumariosAulas;
	}

	public void setSumariosAulas(SumariosAulas sumariosAulas) {
		this.sumariosAulas = sumariosAulas;
	}

	/**
	 * @return the id of the advanced training
	 */
	@javax.persistence.Transient
	public Long getMestradosId() {
		// Returns null instead of throwing when no Mestrados row is linked.
		return mestrados == null ? null : mestrados.getId();
	}

	/**
	 * @return the code of the teacher of the session
	 */
	@javax.persistence.Transient
	public Long getFuncionariosId() {
		// Returns the employee's CD_FUNCIONARIO code, which is the Funcionarios primary key, or
		// null when no teacher is linked.
		return funcionarios == null ? null : funcionarios.getCodeFuncionario();
	}

}

/*
 * JPA entity for CSE.T_SUMARIO_ESTAGIO: one dated session of an internship with an hour value. It
 * has lazy links to Estagios (ID_ESTAGIO), Funcionarios (CD_DOCENTE), DocjuriExt (CD_DOCJURI_EXT)
 * and SumariosAulas (CD_SUMARIO). Unlike most links in this package, all four joins are writable,
 * so setting the linked object is what stores its column. The key is generated on persist, and two
 * transient getters expose the internship id and the Funcionarios code without the caller stepping
 * through the links.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csd.SumariosAulas;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A scheduled session of an internship, and the summary recorded for it (by a teacher or the external supervisor).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_SUMARIO_ESTAGIO", schema = "CSE")
public class SumarioEstagio extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String DATA = "data";
		public static final String HORA = "hora";

		public static String[] values() {
			return new String[] { ID, DATA, HORA };
		}
	}

	/**
	 * Besides the scalar paths, each link method starts a nested FK from its own property name, so
	 * paths can reach into Estagios, Funcionarios, DocjuriExt and SumariosAulas.
	 */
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

		public Estagios.FK estagios() {
			return new Estagios.FK(buildPath("estagios"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public DocjuriExt.FK docjuriExt() {
			return new DocjuriExt.FK(buildPath("docjuriExt"));
		}

		public SumariosAulas.FK sumariosAulas() {
			return new SumariosAulas.FK(buildPath("sumariosAulas"));
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<SumarioEstagio> getDataSetInstance() {
		return ALRATROFactory.getDataSet(SumarioEstagio.class);
	}

	private Long id;

	/**
	 * The id comes from the generator registered as "nextIdSumarioEstagio", whose strategy is the
	 * class named by NextIdGenerator.NAME. It is filled in when the entity is persisted.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdSumarioEstagio")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdSumarioEstagio", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private java.util.Date data;

	/**
	 * TIMESTAMP keeps the time of day as well as the date, and hora is a separate Long column.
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

	private Estagios estagios;

	/**
	 * A null estagios stores NULL in ID_ESTAGIO, and LAZY means the internship is loaded only when
	 * it is used.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_ESTAGIO")
	public Estagios getEstagios() {
		return estagios;
	}

	public void setEstagios(Estagios estagios) {
		this.estagios = estagios;
	}

	private Funcionarios funcionarios;

	/**
	 * The Funcionarios and DocjuriExt links are independent nullable columns, and nothing in this
	 * class requires exactly one of them to be set.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_DOCENTE")
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	private DocjuriExt docjuriExt;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_DOCJURI_EXT")
	public DocjuriExt getDocjuriExt() {
		return docjuriExt;
	}

	public void setDocjuriExt(DocjuriExt docjuriExt) {
		this.docjuriExt = docjuriExt;
	}

	private SumariosAulas sumariosAulas;

	/**
	 * This is an optional link to a SumariosAulas row by CD_SUMARIO, and setting it writes that
	 * column.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_SUMARIO")
	public SumariosAulas getSumariosAulas() {
		return sumariosAulas;
	}

	public void setSumariosAulas(SumariosAulas sumariosAulas) {
		this.sumariosAulas = sumariosAulas;
	}

	/**
	 * @return the id of the internship
	 */
	@javax.persistence.Transient
	public Long getEstagiosId() {
		// It returns null rather than throwing when no internship is linked, and otherwise reads
		// the id through the linked object, which may be a lazy proxy. The transient mark keeps
		// the value from being mapped.
		return estagios == null ? null : estagios.getId();
	}

	/**
	 * @return the code of the teacher of the session
	 */
	@javax.persistence.Transient
	public Long getFuncionariosId() {
		// It uses the same null guard as getEstagiosId. The value is the Funcionarios code from
		// getCodeFuncionario.
		return funcionarios == null ? null : funcionarios.getCodeFuncionario();
	}

}

/*
 * Maps CSE.T_ESTAGIOS_JURI, which links an internship to a staff member and a jury-function code.
 * Each link is mapped twice: once as a scalar id column that JPA writes, and once as a lazy,
 * read-only relation on the same column. Setting a relation copies its key into the scalar field,
 * so code that sets only the object still gets the column written. Setting only the scalar id
 * writes the column but leaves any loaded relation object as it was. Fields holds property names,
 * which the FK methods pass to buildPath to form query paths.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A member of the jury of an internship.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_ESTAGIOS_JURI", schema = "CSE")
public class EstagiosJuri extends AbstractBeanAttributes {

	/**
	 * Property-name constants for queries. values builds a new array on each call, so changing the
	 * returned array does not affect later calls.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String ESTAGIOSID = "estagiosId";
		public static final String FUNCIONARIOSID = "funcionariosId";

		public static String[] values() {
			return new String[] { ID, ESTAGIOSID, FUNCIONARIOSID };
		}
	}

	/**
	 * Query-path builder. The String methods name scalar properties through Fields, and the
	 * relation methods return the target entity's FK, so a path such as FK().funcionarios() can go
	 * on with the staff member's own paths.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String ESTAGIOSID() {
			return buildPath(Fields.ESTAGIOSID);
		}

		public String FUNCIONARIOSID() {
			return buildPath(Fields.FUNCIONARIOSID);
		}

		public Estagios.FK estagios() {
			return new Estagios.FK(buildPath("estagios"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public pt.bratevex.alratro.model.data.cse_mestrados.TableFuncJuri.FK tableFuncJuri() {
			return new pt.bratevex.alratro.model.data.cse_mestrados.TableFuncJuri.FK(buildPath("tableFuncJuri"));
		}

		}

	/**
	 * Root of a path chain, built with a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<EstagiosJuri> getDataSetInstance() {
		return ALRATROFactory.getDataSet(EstagiosJuri.class);
	}

	private Long id;

	/**
	 * The key comes from the generator named nextIdEstagiosJuri, whose strategy is
	 * NextIdGenerator.NAME.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdEstagiosJuri")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdEstagiosJuri", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Long estagiosId;

	/**
	 * With annotations on getters, JPA reads this getter when it writes ID_ESTAGIO, so the
	 * fallback also decides the stored value. A row whose estagios object has id 42 but whose
	 * estagiosId was never set is saved with 42.
	 */
	@javax.persistence.Column(name = "ID_ESTAGIO")
	public Long getEstagiosId() {
		// A grid's new row names its internship by the relation (estagios.id).
		if (estagiosId == null && estagios != null)
			return estagios.getId();
		return estagiosId;
	}

	public void setEstagiosId(Long estagiosId) {
		this.estagiosId = estagiosId;
	}

	private Long funcionariosId;

	@javax.persistence.Column(name = "CD_FUNCIONARIO")
	public Long getFuncionariosId() {
		return funcionariosId;
	}

	public void setFuncionariosId(Long funcionariosId) {
		this.funcionariosId = funcionariosId;
	}

	private Estagios estagios;

	/**
	 * This relation shares ID_ESTAGIO with estagiosId but is neither inserted nor updated, so only
	 * estagiosId decides the stored value.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_ESTAGIO", insertable = false, updatable = false)
	public Estagios getEstagios() {
		return estagios;
	}

	public void setEstagios(Estagios estagios) {
		this.estagios = estagios;
		// Copies the internship's key when an internship is given. Passing null clears only the
		// object and keeps the earlier estagiosId. If the internship has no id yet, estagiosId
		// becomes null and getEstagiosId falls back to the relation.
		if (estagios != null)
			this.estagiosId = estagios.getId();
	}

	private Funcionarios funcionarios;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_FUNCIONARIO", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
		// The staff member's key is taken from getCodeFuncionario. Unlike getEstagiosId,
		// getFuncionariosId has no fallback to the relation, so if that code is null here the
		// column is written as null.
		if (funcionarios != null)
			this.funcionariosId = funcionarios.getCodeFuncionario();
	}

	private Long tableFuncJuriId;

	@javax.persistence.Column(name = "CD_FUNC_JURI")
	public Long getTableFuncJuriId() {
		return tableFuncJuriId;
	}

	public void setTableFuncJuriId(Long tableFuncJuriId) {
		this.tableFuncJuriId = tableFuncJuriId;
	}

	private pt.bratevex.alratro.model.data.cse_mestrados.TableFuncJuri tableFuncJuri;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_FUNC_JURI", insertable = false, updatable = false)
	public pt.bratevex.alratro.model.data.cse_mestrados.TableFuncJuri getTableFuncJuri() {
		return tableFuncJuri;
	}

	public void setTableFuncJuri(pt.bratevex.alratro.model.data.cse_mestrados.TableFuncJuri tableFuncJuri) {
		this.tableFuncJuri = tableFuncJuri;
		// Same pattern for the jury function: its getCodeFuncJuri value fills tableFuncJuriId,
		// which alone writes CD_FUNC_JURI. A null argument keeps the earlier id.
		if (tableFuncJuri != null)
			this.tableFuncJuriId = tableFuncJuri.getCodeFuncJuri();
	}

}

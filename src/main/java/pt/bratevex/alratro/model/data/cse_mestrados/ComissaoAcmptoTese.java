/*
 * Maps CSE_MESTRADOS.T_COMISSAO_ACMPTO_TESE rows, each holding a Mestrados id, a staff code, an
 * external member code and a TableFuncJuri code. Every one of these four codes is mapped twice: as
 * a writable Long column and as a lazy read-only association on the same column. Writes therefore
 * go through the codes, and the associations only load the referenced rows. The id comes from a
 * named Hibernate generator, and Fields and FK give names and chainable query paths for all of
 * these properties.
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A member (staff or external teacher) of the thesis accompanying committee of an advanced-training record.
 */
@Entity
@Table(name = "T_COMISSAO_ACMPTO_TESE", schema = "CSE_MESTRADOS")
public class ComissaoAcmptoTese extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String MESTRADOSID = "mestradosId";
		public static final String CODEFUNCIONARIO = "codeFuncionario";
		public static final String CODEDOCJURIEXT = "codeDocjuriExt";
		public static final String CODEFUNCJURI = "codeFuncJuri";

		/**
		 * Returns the five constants in declaration order, matching the first five FK accessors.
		 */
		public static String[] values() {
			return new String[] { ID, MESTRADOSID, CODEFUNCIONARIO, CODEDOCJURIEXT, CODEFUNCJURI };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String MESTRADOSID() {
			return buildPath(Fields.MESTRADOSID);
		}

		public String CODEFUNCIONARIO() {
			return buildPath(Fields.CODEFUNCIONARIO);
		}

		public String CODEDOCJURIEXT() {
			return buildPath(Fields.CODEDOCJURIEXT);
		}

		public String CODEFUNCJURI() {
			return buildPath(Fields.CODEFUNCJURI);
		}

		/**
		 * Each relation accessor wraps its path in the target's FK, so query paths can continue
		 * into Mestrados, Funcionarios, DocjuriExt or TableFuncJuri.
		 */
		public Mestrados.FK mestrados() {
			return new Mestrados.FK(buildPath("mestrados"));
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public DocjuriExt.FK docjuriExt() {
			return new DocjuriExt.FK(buildPath("docjuriExt"));
		}

		public TableFuncJuri.FK tableFuncJuri() {
			return new TableFuncJuri.FK(buildPath("tableFuncJuri"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ComissaoAcmptoTese> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ComissaoAcmptoTese.class);
	}

	/**
	 * Filled by the generator named on getId. The four Long fields that follow hold the raw column
	 * values behind the four associations.
	 */
	private Long id;

	private Long mestradosId;

	private Long codeFuncionario;

	private Long codeDocjuriExt;

	private Long codeFuncJuri;

	private Mestrados mestrados;

	private Funcionarios funcionarios;

	private DocjuriExt docjuriExt;

	private TableFuncJuri tableFuncJuri;

	/**
	 * The generator name must be the same in GeneratedValue and GenericGenerator. Its strategy is
	 * taken from NextIdGenerator.NAME, so new rows get their id from that generator.
	 */
	@Id
	@javax.persistence.GeneratedValue(generator = "nextIdComissaoAcmptoTese")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdComissaoAcmptoTese", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * ID_MESTRADO is written through this property; the mestrados association maps the same column
	 * read-only.
	 */
	@Column(name = "ID_MESTRADO")
	public Long getMestradosId() {
		return mestradosId;
	}

	public void setMestradosId(Long mestradosId) {
		this.mestradosId = mestradosId;
	}

	@Column(name = "CD_FUNCIONARIO")
	public Long getCodeFuncionario() {
		return codeFuncionario;
	}

	public void setCodeFuncionario(Long codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	@Column(name = "CD_DOCJURI_EXT")
	public Long getCodeDocjuriExt() {
		return codeDocjuriExt;
	}

	public void setCodeDocjuriExt(Long codeDocjuriExt) {
		this.codeDocjuriExt = codeDocjuriExt;
	}

	@Column(name = "CD_FUNC_JURI")
	public Long getCodeFuncJuri() {
		return codeFuncJuri;
	}

	public void setCodeFuncJuri(Long codeFuncJuri) {
		this.codeFuncJuri = codeFuncJuri;
	}

	/**
	 * Each association shares its column with a Long field above and is marked insertable = false
	 * and updatable = false. Setting the object alone therefore never changes the row: set the
	 * code, then reload to see the new target.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MESTRADO", insertable = false, updatable = false)
	public Mestrados getMestrados() {
		return mestrados;
	}

	public void setMestrados(Mestrados mestrados) {
		this.mestrados = mestrados;
	}

	/**
	 * Same pattern for CD_FUNCIONARIO: codeFuncionario holds the value that is actually stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	/**
	 * Same pattern for CD_DOCJURI_EXT, which is written only through codeDocjuriExt.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DOCJURI_EXT", insertable = false, updatable = false)
	public DocjuriExt getDocjuriExt() {
		return docjuriExt;
	}

	public void setDocjuriExt(DocjuriExt docjuriExt) {
		this.docjuriExt = docjuriExt;
	}

	/**
	 * Same pattern for CD_FUNC_JURI, which is written only through codeFuncJuri.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNC_JURI", insertable = false, updatable = false)
	public TableFuncJuri getTableFuncJuri() {
		return tableFuncJuri;
	}

	public void setTableFuncJuri(TableFuncJuri tableFuncJuri) {
		this.tableFuncJuri = tableFuncJuri;
	}

}

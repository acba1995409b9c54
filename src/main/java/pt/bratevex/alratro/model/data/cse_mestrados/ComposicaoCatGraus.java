/*
 * Maps CSE_MESTRADOS.T_COMPOSICAO_CAT_GRAUS rows: for a TableFuncJuri code and a degree code, a
 * string flag for final evaluation. The role code is mapped twice, as a writable Long and as a
 * lazy read-only association on CD_FUNC_JURI. The degree code is a plain Long with no association.
 * Fields and FK name the four scalar properties, and FK also chains into TableFuncJuri.FK.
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
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * What an accompanying committee role may do for a degree: evaluate at the end ("S").
 */
@Entity
@Table(name = "T_COMPOSICAO_CAT_GRAUS", schema = "CSE_MESTRADOS")
public class ComposicaoCatGraus extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String CODEFUNCJURI = "codeFuncJuri";
		public static final String CODEGRAU = "codeGrau";
		public static final String AVALIADORFINAL = "avaliadorFinal";

		/**
		 * Returns the four constants in declaration order.
		 */
		public static String[] values() {
			return new String[] { ID, CODEFUNCJURI, CODEGRAU, AVALIADORFINAL };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String CODEFUNCJURI() {
			return buildPath(Fields.CODEFUNCJURI);
		}

		public String CODEGRAU() {
			return buildPath(Fields.CODEGRAU);
		}

		public String AVALIADORFINAL() {
			return buildPath(Fields.AVALIADORFINAL);
		}

		public TableFuncJuri.FK tableFuncJuri() {
			return new TableFuncJuri.FK(buildPath("tableFuncJuri"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ComposicaoCatGraus> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ComposicaoCatGraus.class);
	}

	private Long id;

	private Long codeFuncJuri;

	private Long codeGrau;

	private String avaliadorFinal;

	private TableFuncJuri tableFuncJuri;

	/**
	 * No generator is declared, so the id must be set before a new row is stored.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CD_FUNC_JURI")
	public Long getCodeFuncJuri() {
		return codeFuncJuri;
	}

	public void setCodeFuncJuri(Long codeFuncJuri) {
		this.codeFuncJuri = codeFuncJuri;
	}

	@Column(name = "CD_GRAU")
	public Long getCodeGrau() {
		return codeGrau;
	}

	public void setCodeGrau(Long codeGrau) {
		this.codeGrau = codeGrau;
	}

	/**
	 * Stored as a raw string; this class does no conversion to a boolean.
	 */
	@Column(name = "AVALIADOR_FINAL")
	public String getAvaliadorFinal() {
		return avaliadorFinal;
	}

	public void setAvaliadorFinal(String avaliadorFinal) {
		this.avaliadorFinal = avaliadorFinal;
	}

	/**
	 * Read-only on CD_FUNC_JURI: setting tableFuncJuri never alters the row, while codeFuncJuri
	 * does.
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

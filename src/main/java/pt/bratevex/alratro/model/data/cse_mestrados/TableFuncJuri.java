/*
 * Maps a row of T_TBFUNC_JURI to a code and a description, and exposes the ComposicaoJuriGraus and
 * ComposicaoCatGraus rows that point at it through their tableFuncJuri property. FK builds query
 * paths for the two columns and continues into both linked entities' FK classes.
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A role a member holds on a jury or accompanying committee.
 */
@Entity
@Table(name = "T_TBFUNC_JURI", schema = "CSE_MESTRADOS")
public class TableFuncJuri extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEFUNCJURI = "codeFuncJuri";
		public static final String DESCFUNCJURI = "descFuncJuri";

		public static String[] values() {
			return new String[] { CODEFUNCJURI, DESCFUNCJURI };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEFUNCJURI() {
			return buildPath(Fields.CODEFUNCJURI);
		}

		public String DESCFUNCJURI() {
			return buildPath(Fields.DESCFUNCJURI);
		}

		public ComposicaoJuriGraus.FK composicaoJuriGraus() {
			return new ComposicaoJuriGraus.FK(buildPath("composicaoJuriGraus"));
		}

		public ComposicaoCatGraus.FK composicaoCatGraus() {
			return new ComposicaoCatGraus.FK(buildPath("composicaoCatGraus"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableFuncJuri> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableFuncJuri.class);
	}

	private Long codeFuncJuri;

	private String descFuncJuri;

	/**
	 * Starts empty so an unsaved instance can be iterated or added to without a null check. When
	 * the entity is loaded, the persistence provider may put its own collection here.
	 */
	private Set<ComposicaoJuriGraus> composicaoJuriGraus = new HashSet<ComposicaoJuriGraus>(0);

	private Set<ComposicaoCatGraus> composicaoCatGraus = new HashSet<ComposicaoCatGraus>(0);

	/**
	 * No generator is declared, so the code must be set before the row is saved.
	 */
	@Id
	@Column(name = "CD_FUNC_JURI")
	public Long getCodeFuncJuri() {
		return codeFuncJuri;
	}

	public void setCodeFuncJuri(Long codeFuncJuri) {
		this.codeFuncJuri = codeFuncJuri;
	}

	@Column(name = "DS_FUNC_JURI")
	public String getDescFuncJuri() {
		return descFuncJuri;
	}

	public void setDescFuncJuri(String descFuncJuri) {
		this.descFuncJuri = descFuncJuri;
	}

	/**
	 * mappedBy makes ComposicaoJuriGraus the owner of the foreign key. Adding to this set alone
	 * stores nothing, so set tableFuncJuri on the child row instead.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "tableFuncJuri")
	public Set<ComposicaoJuriGraus> getComposicaoJuriGraus() {
		return composicaoJuriGraus;
	}

	public void setComposicaoJuriGraus(Set<ComposicaoJuriGraus> composicaoJuriGraus) {
		this.composicaoJuriGraus = composicaoJuriGraus;
	}

	/**
	 * Same inverse mapping, owned by the tableFuncJuri property of ComposicaoCatGraus. Only
	 * changes made on that side are written.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "tableFuncJuri")
	public Set<ComposicaoCatGraus> getComposicaoCatGraus() {
		return composicaoCatGraus;
	}

	public void setComposicaoCatGraus(Set<ComposicaoCatGraus> composicaoCatGraus) {
		this.composicaoCatGraus = composicaoCatGraus;
	}

}

/*
 * Maps ALRATRO.T_ASSOC_PROF_GRUPO, whose key is the group and profession pair held in an embedded
 * AssocProfGrupoId. The two lazy many-to-one joins read the same columns as that key. FK builds
 * query paths through both relations, and getDataSetInstance returns a dataset from the shared
 * factory.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A profession's membership of a profession group.
 */
@Entity
@Table(name = "T_ASSOC_PROF_GRUPO", schema = "ALRATRO")
public class AssocProfGrupo extends AbstractBeanAttributes {

	/**
	 * FK().tableGrupoProf() hands TableGrupoProf.FK the path "tableGrupoProf", and likewise for
	 * tableProfissoes.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public TableGrupoProf.FK tableGrupoProf() {
			return new TableGrupoProf.FK(buildPath("tableGrupoProf"));
		}

		public TableProfissoes.FK tableProfissoes() {
			return new TableProfissoes.FK(buildPath("tableProfissoes"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<AssocProfGrupo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(AssocProfGrupo.class);
	}

	private AssocProfGrupoId id;
	private TableGrupoProf tableGrupoProf;
	private TableProfissoes tableProfissoes;

	/**
	 * The key's two codes are what gets written to CD_GRUPO_PROF and CD_PROFISSAO.
	 */
	@EmbeddedId
	public AssocProfGrupoId getId() {
		return id;
	}

	public void setId(AssocProfGrupoId id) {
		this.id = id;
	}

	/**
	 * The column is also part of the key, so it is read-only here: the stored group comes from
	 * id.codeGrupoProf, and calling setTableGrupoProf alone changes nothing in the row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_GRUPO_PROF", insertable = false, updatable = false)
	public TableGrupoProf getTableGrupoProf() {
		return tableGrupoProf;
	}

	public void setTableGrupoProf(TableGrupoProf tableGrupoProf) {
		this.tableGrupoProf = tableGrupoProf;
	}

	/**
	 * Read-only for the same reason, since the stored profession comes from id.codeProfissao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_PROFISSAO", insertable = false, updatable = false)
	public TableProfissoes getTableProfissoes() {
		return tableProfissoes;
	}

	public void setTableProfissoes(TableProfissoes tableProfissoes) {
		this.tableProfissoes = tableProfissoes;
	}
}

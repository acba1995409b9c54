/*
 * Maps T_TBPROJ_PROG_FIN, financing programmes with a name and a description. Each points to a
 * financing type through ID_TIPO_FIN and to a scope through ID_AMBITO, both loaded lazily, and
 * TableProjRubDespesa rows refer to a programme through ID_PROG_FIN. FK offers paths for the plain
 * columns and chains on into TableProjTipoFin and TableProjAmbito. A query can thus filter
 * programmes by, for example, the description of their scope.
 */
package pt.bratevex.alratro.model.data.web_projeto;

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
 * A financing programme of projects.
 */
@Entity
@Table(name = "T_TBPROJ_PROG_FIN", schema = "WEB_PROJETO")
public class TableProjProgFin extends AbstractBeanAttributes {

	/**
	 * Plain property names only; values() returns them as a new three-element array.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String NOME = "nome";
		public static final String DESCRICAO = "descricao";

		public static String[] values() {
			return new String[] { ID, NOME, DESCRICAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String NOME() {
			return buildPath(Fields.NOME);
		}

		public String DESCRICAO() {
			return buildPath(Fields.DESCRICAO);
		}

		/**
		 * Returns a TableProjTipoFin path rooted at this programme's tableProjTipoFin property, so
		 * that class's own FK methods extend the path from there.
		 */
		public TableProjTipoFin.FK tableProjTipoFin() {
			return new TableProjTipoFin.FK(buildPath("tableProjTipoFin"));
		}

		public TableProjAmbito.FK tableProjAmbito() {
			return new TableProjAmbito.FK(buildPath("tableProjAmbito"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableProjProgFin> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableProjProgFin.class);
	}

	private Long id;
	private String nome;
	private String descricao;
	private TableProjTipoFin tableProjTipoFin;
	private TableProjAmbito tableProjAmbito;

	/**
	 * No generator is declared, so the caller assigns the id.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "NOME")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy many-to-one: the type row is loaded on first access, which needs the session that
	 * loaded this programme to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_FIN")
	public TableProjTipoFin getTableProjTipoFin() {
		return tableProjTipoFin;
	}

	public void setTableProjTipoFin(TableProjTipoFin tableProjTipoFin) {
		this.tableProjTipoFin = tableProjTipoFin;
	}

	/**
	 * The scope, read through ID_AMBITO, loads lazily in the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_AMBITO")
	public TableProjAmbito getTableProjAmbito() {
		return tableProjAmbito;
	}

	public void setTableProjAmbito(TableProjAmbito tableProjAmbito) {
		this.tableProjAmbito = tableProjAmbito;
	}
}

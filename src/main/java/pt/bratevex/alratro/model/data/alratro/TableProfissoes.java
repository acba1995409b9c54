/*
 * Maps a row of ALRATRO.T_TBPROFISSOES as a JPA entity keyed by a numeric profession code, with a
 * description and a public flag. Fields holds the three property names, and FK turns each name
 * into a path through the buildPath method inherited from Relations. getDataSetInstance obtains
 * the data set for this class from ALRATROFactory. The annotations on the getters make JPA use
 * property access.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A profession, public when codePublico is "S".
 */
@Entity
@Table(name = "T_TBPROFISSOES", schema = "ALRATRO")
public class TableProfissoes extends AbstractBeanAttributes {

	/**
	 * values() returns the three names in declaration order.
	 */
	public static class Fields {
		public static final String CODEPROFISSAO = "codeProfissao";
		public static final String DESCPROFISSAO = "descProfissao";
		public static final String CODEPUBLICO = "codePublico";

		public static String[] values() {
			return new String[] { CODEPROFISSAO, DESCPROFISSAO, CODEPUBLICO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEPROFISSAO() {
			return buildPath(Fields.CODEPROFISSAO);
		}

		public String DESCPROFISSAO() {
			return buildPath(Fields.DESCPROFISSAO);
		}

		public String CODEPUBLICO() {
			return buildPath(Fields.CODEPUBLICO);
		}
	}

	/**
	 * Builds root paths by giving FK a null base path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableProfissoes> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableProfissoes.class);
	}

	private Long codeProfissao;
	private String descProfissao;
	private String codePublico;

	/**
	 * The key is declared unique and not null, so it must be set before a row is stored.
	 */
	@Id
	@Column(name = "CD_PROFISSAO", unique = true, nullable = false)
	public Long getCodeProfissao() {
		return codeProfissao;
	}

	public void setCodeProfissao(Long codeProfissao) {
		this.codeProfissao = codeProfissao;
	}

	@Column(name = "DS_PROFISSAO")
	public String getDescProfissao() {
		return descProfissao;
	}

	public void setDescProfissao(String descProfissao) {
		this.descProfissao = descProfissao;
	}

	/**
	 * No length is set on this column, unlike the CD_PUBLICO mappings in the other tables here.
	 */
	@Column(name = "CD_PUBLICO")
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}
}

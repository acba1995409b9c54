/*
 * Embeddable composite key of an institution code and a funcionário code for TableInstfunc,
 * compared and hashed on both values. It is Serializable and has a no-argument constructor, as JPA
 * requires of embedded keys. Its Fields and FK name the two parts for queries.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a funcionário's link to an instituição: instituição and funcionário codes.
 */
@Embeddable
public class TableInstfuncId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODEINSTITUICAO = "codeInstituicao";
		public static final String CODEFUNCIONARIO = "codeFuncionario";

		public static String[] values() {
			return new String[] { CODEINSTITUICAO, CODEFUNCIONARIO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEINSTITUICAO() {
			return buildPath(Fields.CODEINSTITUICAO);
		}

		public String CODEFUNCIONARIO() {
			return buildPath(Fields.CODEFUNCIONARIO);
		}
	}

	private Long codeInstituicao;

	private Long codeFuncionario;

	public TableInstfuncId() {}

	/**
	 * The institution comes first and the funcionário second. Both are Long, so swapped arguments
	 * still compile and build a different key.
	 */
	public TableInstfuncId(Long codeInstituicao, Long codeFuncionario) {
		this.codeInstituicao = codeInstituicao;
		this.codeFuncionario = codeFuncionario;
	}

	@Column(name = "CD_INSTITUICAO", nullable = false)
	public Long getCodeInstituicao() {
		return codeInstituicao;
	}

	public void setCodeInstituicao(Long codeInstituicao) {
		this.codeInstituicao = codeInstituicao;
	}

	@Column(name = "CD_FUNCIONARIO", nullable = false)
	public Long getCodeFuncionario() {
		return codeFuncionario;
	}

	public void setCodeFuncionario(Long codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	@Override
	public boolean equals(Object other) {
		// Both codes must match, with a null equal to a null.
		return other instanceof TableInstfuncId && java.util.Objects.equals(codeInstituicao, ((TableInstfuncId) other).codeInstituicao)
				&& java.util.Objects.equals(codeFuncionario, ((TableInstfuncId) other).codeFuncionario);
	}

	@Override
	public int hashCode() {
		// For codes 1 and 2, the Long hash codes are 1 and 2, so the result is 31*(31*1+1)+2 =
		// 994.
		return java.util.Objects.hash(codeInstituicao, codeFuncionario);
	}

}

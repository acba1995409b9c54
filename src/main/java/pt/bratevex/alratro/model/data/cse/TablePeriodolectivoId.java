/*
 * Defines the composite key of a school-year period: the year code in CD_LECTIVO and the period
 * code in CD_DURACAO, both Strings. TablePeriodolectivo embeds it, and its joins to TableLectivo
 * and TablePeriodos read these same two columns. It is Serializable with value-based equals and
 * hashCode over both fields, as a JPA composite key needs.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a period of a lective year: lective year and period (duration).
 */
@Embeddable
public class TablePeriodolectivoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODELECTIVO = "codeLectivo";
		public static final String CODEDURACAO = "codeDuracao";

		public static String[] values() {
			return new String[] { CODELECTIVO, CODEDURACAO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODELECTIVO() {
			return buildPath(Fields.CODELECTIVO);
		}

		public String CODEDURACAO() {
			return buildPath(Fields.CODEDURACAO);
		}
	}

	private String codeLectivo;

	private String codeDuracao;

	/**
	 * JPA creates the embeddable through this constructor and then fills it with the setters.
	 */
	public TablePeriodolectivoId() {}

	/**
	 * The arguments go in the order year, then period, so new TablePeriodolectivoId("201920",
	 * "S1") has codeLectivo "201920" and codeDuracao "S1".
	 */
	public TablePeriodolectivoId(String codeLectivo, String codeDuracao) {
		this.codeLectivo = codeLectivo;
		this.codeDuracao = codeDuracao;
	}

	@Column(name = "CD_LECTIVO", nullable = false)
	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	@Column(name = "CD_DURACAO", nullable = false)
	public String getCodeDuracao() {
		return codeDuracao;
	}

	public void setCodeDuracao(String codeDuracao) {
		this.codeDuracao = codeDuracao;
	}

	@Override
	public boolean equals(Object other) {
		// A null or non-matching type gives false. Otherwise both parts are compared with
		// Objects.equals, which is null-safe, so two ids holding the same two strings are equal
		// even as different objects.
		return other instanceof TablePeriodolectivoId && java.util.Objects.equals(codeLectivo, ((TablePeriodolectivoId) other).codeLectivo)
				&& java.util.Objects.equals(codeDuracao, ((TablePeriodolectivoId) other).codeDuracao);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal keys land in the same bucket
		// of a HashSet or HashMap.
		return java.util.Objects.hash(codeLectivo, codeDuracao);
	}

}

/*
 * Defines the composite key of an evaluation epoch, made of the CD_GRU_AVA and CD_AVALIA columns,
 * embedded in TableEpoava. It is Serializable and value-compared, as JPA requires of a composite
 * key class. equals and hashCode are built from the same two fields, so equal keys hash alike in
 * sets and persistence-context lookups.
 */
package pt.bratevex.alratro.model.data.cse;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of an evaluation epoch: its group (epoch) and evaluation code.
 */
@Embeddable
public class TableEpoavaId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Fields {
		public static final String CODEGRUAVA = "codeGruAva";
		public static final String CODEAVALIA = "codeAvalia";

		public static String[] values() {
			return new String[] { CODEGRUAVA, CODEAVALIA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEGRUAVA() {
			return buildPath("codeGruAva");
		}

		public String CODEAVALIA() {
			return buildPath("codeAvalia");
		}
	}

	/**
	 * Both parts are Long, so they compare by value in equals, not by identity.
	 */
	private Long codeGruAva;

	private Long codeAvalia;

	/**
	 * JPA builds the embeddable through this no-argument constructor and then fills it with the
	 * setters.
	 */
	public TableEpoavaId() {
	}

	public TableEpoavaId(Long codeGruAva, Long codeAvalia) {
		this.codeGruAva = codeGruAva;
		this.codeAvalia = codeAvalia;
	}

	@Column(name = "CD_GRU_AVA", nullable = false)
	public Long getCodeGruAva() {
		return codeGruAva;
	}

	public void setCodeGruAva(Long codeGruAva) {
		this.codeGruAva = codeGruAva;
	}

	@Column(name = "CD_AVALIA", nullable = false)
	public Long getCodeAvalia() {
		return codeAvalia;
	}

	public void setCodeAvalia(Long codeAvalia) {
		this.codeAvalia = codeAvalia;
	}

	/**
	 * A null or non-TableEpoavaId argument gives false. Otherwise both parts are compared
	 * null-safely, so new TableEpoavaId(3L, 1L) equals another new TableEpoavaId(3L, 1L), and two
	 * keys with both parts null are also equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TableEpoavaId))
			return false;
		TableEpoavaId that = (TableEpoavaId) other;
		return java.util.Objects.equals(codeGruAva, that.codeGruAva) && java.util.Objects.equals(codeAvalia, that.codeAvalia);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so the equals and hashCode contract holds.
		return java.util.Objects.hash(codeGruAva, codeAvalia);
	}
}

/*
 * The composite key of a field change: an operation id and a field name, both in non-null columns.
 * It supplies property names and FK paths for queries, and equality over both parts.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The key of a field change of the audit log: the operation and the field.
 */
@Embeddable
public class DetOperacaoId extends AbstractBeanAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no values() method here, unlike the entities' Fields classes.
	 */
	public static class Fields {
		public static final String OPERID = "operId";
		public static final String CAMPO = "campo";
	}

	/**
	 * When reached through DetOperacao.FK.id(), paths carry the "id." prefix; with a null path,
	 * CAMPO() gives just "campo".
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String OPERID() {
			return buildPath(Fields.OPERID);
		}

		public String CAMPO() {
			return buildPath(Fields.CAMPO);
		}
	}

	private Long operId;

	private String campo;

	/**
	 * A no-argument constructor so Hibernate can create the key.
	 */
	public DetOperacaoId() {}

	public DetOperacaoId(Long operId, String campo) {
		this.operId = operId;
		this.campo = campo;
	}

	@Column(name = "OPER_ID", nullable = false)
	public Long getOperId() {
		return operId;
	}

	public void setOperId(Long operId) {
		this.operId = operId;
	}

	@Column(name = "CAMPO", nullable = false)
	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	@Override
	public boolean equals(Object other) {
		// Null-safe equality over both parts, with the field name compared case-sensitively, so
		// (5, "nome") equals (5, "nome") but not (5, "Nome").
		return other instanceof DetOperacaoId && java.util.Objects.equals(operId, ((DetOperacaoId) other).operId)
				&& java.util.Objects.equals(campo, ((DetOperacaoId) other).campo);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares.
		return java.util.Objects.hash(operId, campo);
	}

}

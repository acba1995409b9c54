/*
 * Maps rows of CSE.T_PEDIDO_ANULA_INSC_UC, each a request with a Long id that points at one
 * inscription row. The inscription is joined by five columns and loaded lazily, and getInscriId
 * reads its key through that link. Fields names the properties, FK builds query paths from those
 * names and on into Inscri's own paths, and getDataSetInstance returns the factory's dataset for
 * this class.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A request to cancel a student's inscription in a course unit.
 */
@Entity
@Table(name = "T_PEDIDO_ANULA_INSC_UC", schema = "CSE")
public class PedidoAnulaInscUc extends AbstractBeanAttributes {

	/**
	 * Property names as constants. values() builds a fresh array on each call, holding only ID, so
	 * a caller that changes it affects no later call.
	 */
	public static class Fields {
		public static final String ID = "id";

		public static String[] values() {
			return new String[] { ID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		/**
		 * Passes this builder's "inscri" path to Inscri.FK, so an inscription's fields can be
		 * named starting from a request.
		 */
		public Inscri.FK inscri() {
			return new Inscri.FK(buildPath("inscri"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PedidoAnulaInscUc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PedidoAnulaInscUc.class);
	}

	private Long id;

	private Inscri inscri;

	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * These five join columns are writable, so the inscription set here decides what is stored in
	 * all five columns of the request row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
			@JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO"),
			@JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO"),
			@JoinColumn(name = "CD_CURSO", referencedColumnName = "CD_CURSO"),
			@JoinColumn(name = "CD_ALUNO", referencedColumnName = "CD_ALUNO"),
			@JoinColumn(name = "CD_DISCIP", referencedColumnName = "CD_DISCIP")
	})
	public Inscri getInscri() {
		return inscri;
	}

	public void setInscri(Inscri inscri) {
		this.inscri = inscri;
	}

	/**
	 * @return the key of the inscription the request cancels
	 */
	@Transient
	public InscriId getInscriId() {
		// Null while no inscription is set; otherwise the key comes from the lazy link.
		return inscri == null ? null : inscri.getId();
	}
}

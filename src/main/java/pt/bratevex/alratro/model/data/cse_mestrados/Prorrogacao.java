/*
 * Maps one extension row that ties together two training records: the one the extension applies to
 * and the original record, along with the paid flag. Both links point at the Mestrados table from
 * different columns; each is written through its id field and read through a lazy association on
 * the same column. getInstance fetches a row by key through the factory's data set, and the FK
 * builder can chain into either record.
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A request to extend an advanced-training record: the record it extends, the original record, and when it was approved.
 */
@Entity
@Table(name = "T_PRORROGACAO", schema = "CSE_MESTRADOS")
public class Prorrogacao extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String MESTRADOID = "mestradoId";
		public static final String ORIGINALMESTRADOID = "originalMestradoId";
		public static final String DATAAPROVACAO = "dataAprovacao";

		public static String[] values() {
			return new String[] { ID, MESTRADOID, ORIGINALMESTRADOID, DATAAPROVACAO };
		}
	}

	/**
	 * The two relation methods give distinct paths into the same entity type, so one query can
	 * filter on both the extended and the original record, as in
	 * Prorrogacao.FK().mestradosByOriginalMestradoId().ID().
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String MESTRADOID() {
			return buildPath(Fields.MESTRADOID);
		}

		public String ORIGINALMESTRADOID() {
			return buildPath(Fields.ORIGINALMESTRADOID);
		}

		public String DATAAPROVACAO() {
			return buildPath(Fields.DATAAPROVACAO);
		}

		public Mestrados.FK mestradosByMestradoId() {
			return new Mestrados.FK(buildPath("mestradosByMestradoId"));
		}

		public Mestrados.FK mestradosByOriginalMestradoId() {
			return new Mestrados.FK(buildPath("mestradosByOriginalMestradoId"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Prorrogacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Prorrogacao.class);
	}

	/**
	 * The record with the given key, or null.
	 */
	public static Prorrogacao getInstance(Long id) throws DataSetException {
		// A null id returns null without touching the data set. Other keys are passed as their
		// decimal string, and a DataSetException reaches the caller unwrapped.
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long id;

	private Long mestradoId;

	private Long originalMestradoId;

	private Date dataAprovacao;

	private Mestrados mestradosByMestradoId;

	private Mestrados mestradosByOriginalMestradoId;

	/**
	 * No generator is declared, so the key must be set before saving.
	 */
	@Id
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_MESTRADO")
	public Long getMestradoId() {
		return mestradoId;
	}

	public void setMestradoId(Long mestradoId) {
		this.mestradoId = mestradoId;
	}

	@Column(name = "ID_MESTRADO_ORIGINAL")
	public Long getOriginalMestradoId() {
		return originalMestradoId;
	}

	public void setOriginalMestradoId(Long originalMestradoId) {
		this.originalMestradoId = originalMestradoId;
	}

	@Column(name = "DT_APROVACAO")
	public Date getDataAprovacao() {
		return dataAprovacao;
	}

	public void setDataAprovacao(Date dataAprovacao) {
		this.dataAprovacao = dataAprovacao;
	}

	/**
	 * This join on ID_MESTRADO is read-only; to change the record, set mestradoId.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MESTRADO", insertable = false, updatable = false)
	public Mestrados getMestradosByMestradoId() {
		return mestradosByMestradoId;
	}

	public void setMestradosByMestradoId(Mestrados mestradosByMestradoId) {
		this.mestradosByMestradoId = mestradosByMestradoId;
	}

	/**
	 * This join on ID_MESTRADO_ORIGINAL is read-only; the column has the same name Mestrados uses
	 * for its own original-record link. Write it through originalMestradoId.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MESTRADO_ORIGINAL", insertable = false, updatable = false)
	public Mestrados getMestradosByOriginalMestradoId() {
		return mestradosByOriginalMestradoId;
	}

	public void setMestradosByOriginalMestradoId(Mestrados mestradosByOriginalMestradoId) {
		this.mestradosByOriginalMestradoId = mestradosByOriginalMestradoId;
	}


	/** "S" once the fee of the extension is paid. */
	private String pago;

	/**
	 * Compare with "S".equals(getPago()) so that a null value reads as unpaid.
	 */
	@Column(name = "PAGO")
	public String getPago() {
		return pago;
	}

	public void setPago(String pago) {
		this.pago = pago;
	}
}

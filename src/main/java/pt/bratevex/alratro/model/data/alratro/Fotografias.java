/*
 * Maps ALRATRO.T_FOTOGRAFIAS, one row per individual id, where the primary key column ID_INDIVIDUO
 * is also the lazy join to Individuo. Two Blob columns hold the current and the pending image,
 * beside a one-character state, two timestamps and a refusal text. Fields lists the property
 * names, FK builds paths through the individual, and getDataSetInstance returns a dataset from the
 * shared factory.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.sql.Blob;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The photo of an individual (keyed by the individual's id): the approved photo, a photo pending
 * validation, its state ("P" pending, "A" approved, "R" refused), the request and validation dates
 * and the reason of a refusal.
 */
@Entity
@Table(name = "T_FOTOGRAFIAS", schema = "ALRATRO")
public class Fotografias extends AbstractBeanAttributes {

	/**
	 * Lists the column-backed properties only, so individuo is reached through FK instead.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String FOTOGRAFIA = "fotografia";
		public static final String FOTOGRAFIAPENDENTE = "fotografiaPendente";
		public static final String ESTADO = "estado";
		public static final String DATA = "data";
		public static final String DATEVALIDACAO = "dateValidacao";
		public static final String RAZAOREPROVADO = "razaoReprovado";

		public static String[] values() {
			return new String[] { ID, FOTOGRAFIA, FOTOGRAFIAPENDENTE, ESTADO, DATA, DATEVALIDACAO, RAZAOREPROVADO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * FK().individuo() hands Individuo.FK the path "individuo".
		 */
		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Fotografias> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Fotografias.class);
	}

	private Long id;

	private Individuo individuo;

	private Blob fotografia;

	private Blob fotografiaPendente;

	private String estado;

	private Date data;

	private Date dateValidacao;

	private String razaoReprovado;

	/**
	 * Assigned, not generated: the individual's id must be set here, because the join below never
	 * writes this column.
	 */
	@Id
	@Column(name = "ID_INDIVIDUO", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A read-only view of the id column, so setIndividuo alone does not link the row to an
	 * individual.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO", insertable = false, updatable = false)
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	/**
	 * Held as a java.sql.Blob rather than a byte array, so the image is read through the Blob's
	 * stream.
	 */
	@Lob
	@Column(name = "BL_FOTOGRAFIA")
	public Blob getFotografia() {
		return fotografia;
	}

	public void setFotografia(Blob fotografia) {
		this.fotografia = fotografia;
	}

	/**
	 * A separate column from BL_FOTOGRAFIA, so setting a pending image leaves the current one
	 * unchanged.
	 */
	@Lob
	@Column(name = "BL_FOTOGRAFIA_PENDENTE")
	public Blob getFotografiaPendente() {
		return fotografiaPendente;
	}

	public void setFotografiaPendente(Blob fotografiaPendente) {
		this.fotografiaPendente = fotografiaPendente;
	}

	/**
	 * length = 1 fits the single-letter state codes.
	 */
	@Column(name = "CD_ESTADO", length = 1)
	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_FOTOGRAFIA")
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Also a full timestamp, set apart from the photo's own date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_VALIDACAO")
	public Date getDateValidacao() {
		return dateValidacao;
	}

	public void setDateValidacao(Date dateValidacao) {
		this.dateValidacao = dateValidacao;
	}

	/**
	 * Free text with no length given in the mapping, so the provider's default column length
	 * applies.
	 */
	@Column(name = "DS_RAZAO_REPROVADO")
	public String getRazaoReprovado() {
		return razaoReprovado;
	}

	public void setRazaoReprovado(String razaoReprovado) {
		this.razaoReprovado = razaoReprovado;
	}

}

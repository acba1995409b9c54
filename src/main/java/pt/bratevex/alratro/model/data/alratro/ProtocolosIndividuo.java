/*
 * Maps rows of ALRATRO.T_PROTOCOLOS_INDIVIDUO to a JPA entity mapped through getters. Each row
 * links a person to a protocol and a school year, with candidate or student codes. The person and
 * protocol links are each mapped twice: as a written Long id column and as a lazy read-only
 * relation on the same column. The school-year link is a single writable relation.
 * Individuo.getProtocolosIndividuos is the inverse side of the individuo relation here.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An individual's request to be associated with a protocol or statute.
 */
@Entity
@Table(name = "T_PROTOCOLOS_INDIVIDUO", schema = "ALRATRO")
public class ProtocolosIndividuo extends AbstractBeanAttributes {

	/**
	 * INDIVIDUOID and PROTOCOLOID name the id properties, which are the ones JPA writes; the
	 * relation objects are reached through FK instead.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String DESCNOVOPROTOCOLO = "descNovoProtocolo";
		public static final String INDIVIDUOID = "individuoId";
		public static final String PROTOCOLOID = "protocoloId";

		public static String[] values() {
			return new String[] { ID, DESCNOVOPROTOCOLO, INDIVIDUOID, PROTOCOLOID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DESCNOVOPROTOCOLO() {
			return buildPath(Fields.DESCNOVOPROTOCOLO);
		}

		public String INDIVIDUOID() {
			return buildPath(Fields.INDIVIDUOID);
		}

		public String PROTOCOLOID() {
			return buildPath(Fields.PROTOCOLOID);
		}

		/**
		 * Relation paths wrap the target's FK so they chain, as in
		 * ProtocolosIndividuo.FK().individuo().NOME().
		 */
		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}

		public Protocolo.FK protocolo() {
			return new Protocolo.FK(buildPath("protocolo"));
		}

		public pt.bratevex.alratro.model.data.cse.TableLectivo.FK tableLectivo() {
			return new pt.bratevex.alratro.model.data.cse.TableLectivo.FK(buildPath("tableLectivo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<ProtocolosIndividuo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(ProtocolosIndividuo.class);
	}

	private Long id;

	private String descNovoProtocolo;

	/**
	 * individuo and individuoId share ID_INDIVIDUO, and only individuoId is written. Set both
	 * together, or the loaded object will disagree with the id until the entity is reloaded.
	 */
	private Individuo individuo;

	private Long individuoId;

	private Protocolo protocolo;

	private Long protocoloId;

	/**
	 * Declared unique as well as being the key; with no generator, the caller assigns it.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DS_NOVO_PROTOCOLO")
	public String getDescNovoProtocolo() {
		return descNovoProtocolo;
	}

	public void setDescNovoProtocolo(String descNovoProtocolo) {
		this.descNovoProtocolo = descNovoProtocolo;
	}

	/**
	 * Read-only: setIndividuo alone leaves ID_INDIVIDUO unchanged in the database, while
	 * setIndividuoId stores the link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDIVIDUO", insertable = false, updatable = false)
	public Individuo getIndividuo() {
		return individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	@Column(name = "ID_INDIVIDUO")
	public Long getIndividuoId() {
		return individuoId;
	}

	public void setIndividuoId(Long individuoId) {
		this.individuoId = individuoId;
	}

	/**
	 * Same split for ID_PROTOCOLO: setProtocoloId stores the link, and this relation only reads
	 * it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROTOCOLO", insertable = false, updatable = false)
	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	@Column(name = "ID_PROTOCOLO")
	public Long getProtocoloId() {
		return protocoloId;
	}

	public void setProtocoloId(Long protocoloId) {
		this.protocoloId = protocoloId;
	}

	private pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo;

	/**
	 * Unlike the two links above, CD_LECTIVO is written through this relation. The Hibernate
	 * ForeignKey name "none" tells schema generation to create no foreign-key constraint for it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.cse.TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	/**
	 * Plain code columns with no relation mapping; nothing here checks them against candidate,
	 * course or student rows.
	 */
	private Long codeCandidato;

	/** The candidate (of the request's school year) who asks, when a candidate asks. */
	@Column(name = "CD_CANDIDATO")
	public Long getCodeCandidato() {
		return codeCandidato;
	}

	public void setCodeCandidato(Long codeCandidato) {
		this.codeCandidato = codeCandidato;
	}

	private Long codeCurso;

	private Long codeAluno;

	/** The course of the student who asks, when a student asks. */
	@Column(name = "CD_CURSO")
	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	/**
	 * Pairs with codeCurso; both are plain Long columns.
	 */
	@Column(name = "CD_ALUNO")
	public Long getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(Long codeAluno) {
		this.codeAluno = codeAluno;
	}
}

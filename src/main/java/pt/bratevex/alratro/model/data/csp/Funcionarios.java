/*
 * Maps a row of T_FUNCIONARIOS: an employee code as key, the individual's id, teacher and active
 * flags, a Ciência Vitae timestamp and the institution. ID_INDIVIDUO is mapped twice, as the plain
 * idIndividuo number and as a read-only lazy link to Individuo, so the number is the side that is
 * stored. Six inverse collections (juris, comissaoAcmptoTeses, orientadors, regDocentes,
 * contascorrenteses, historicoDocentes) list the rows of other entities that point here through
 * their funcionarios property. FK chains into each linked entity's FK to build query paths across
 * them.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.alratro.model.data.cse_mestrados.Juri;
import pt.bratevex.alratro.model.data.cse_mestrados.ComissaoAcmptoTese;
import pt.bratevex.alratro.model.data.cse_mestrados.Orientador;
import pt.bratevex.alratro.model.data.csd.RegDocente;
import pt.bratevex.alratro.model.data.csd.HistoricoDocentes;

/**
 * An employee: code and the individual it belongs to.
 */
@Entity
@Table(name = "T_FUNCIONARIOS", schema = "CSP")
public class Funcionarios extends AbstractBeanAttributes {

	/**
	 * Only the key and the individual id are listed. The activo, docente, timestamp and relation
	 * properties are not in values().
	 */
	public static class Fields {
		public static final String CODEFUNCIONARIO = "codeFuncionario";
		public static final String IDINDIVIDUO = "idIndividuo";

		public static String[] values() {
			return new String[] { CODEFUNCIONARIO, IDINDIVIDUO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEFUNCIONARIO() {
			return buildPath(Fields.CODEFUNCIONARIO);
		}

		public String IDINDIVIDUO() {
			return buildPath(Fields.IDINDIVIDUO);
		}

		public pt.bratevex.alratro.model.data.alratro.TableInstituic.FK tableInstituic() {
			return new pt.bratevex.alratro.model.data.alratro.TableInstituic.FK(buildPath("tableInstituic"));
		}

		/**
		 * The path names passed to buildPath follow the collection getters, for example
		 * contascorrenteses, and must match them exactly.
		 */
		public Contascorrentes.FK contascorrenteses() {
			return new Contascorrentes.FK(buildPath("contascorrenteses"));
		}

		public Individuo.FK individuo() {
			return new Individuo.FK(buildPath("individuo"));
		}

		/**
		 * Collections chain like single links, so a path can run from an employee into the fields
		 * of its Juri rows.
		 */
		public Juri.FK juris() {
			return new Juri.FK(buildPath("juris"));
		}

		public ComissaoAcmptoTese.FK comissaoAcmptoTeses() {
			return new ComissaoAcmptoTese.FK(buildPath("comissaoAcmptoTeses"));
		}

		public Orientador.FK orientadors() {
			return new Orientador.FK(buildPath("orientadors"));
		}

		public RegDocente.FK regDocentes() {
			return new RegDocente.FK(buildPath("regDocentes"));
		}
		public HistoricoDocentes.FK historicoDocentes() {
			return new HistoricoDocentes.FK(buildPath("historicoDocentes"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Funcionarios> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Funcionarios.class);
	}

	/**
	 * The key has no generator, so the employee code must be set before saving.
	 */
	private Long codeFuncionario;

	private Long idIndividuo;

	private Individuo individuo;

	/**
	 * A Character rather than a char, so a null ACTIVO column can be held without failing to load.
	 */
	private Character activo;

	/**
	 * java.sql.Timestamp is mapped directly and keeps fractional seconds, so it needs no Temporal
	 * annotation.
	 */
	private java.sql.Timestamp cienciaLastUpdateDate;

	private pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic;

	@Id
	@Column(name = "CD_FUNCIONARIO", nullable = false)
	public Long getCodeFuncionario() {
		return codeFuncionario;
	}

	public void setCodeFuncionario(Long codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	/**
	 * This is the written mapping of ID_INDIVIDUO. The Individuo association below reads the same
	 * column but never writes it.
	 */
	@Column(name = "ID_INDIVIDUO")
	public Long getIdIndividuo() {
		return idIndividuo;
	}

	public void setIdIndividuo(Long idIndividuo) {
		this.idIndividuo = idIndividuo;
	}

	/**
	 * The same value as getIdIndividuo, under the name some callers use.
	 */
	@javax.persistence.Transient
	public Long getIndividuoId() {
		// Reads the field and not the Individuo link, so it reflects setIdIndividuo at once, even
		// while an association loaded earlier still points elsewhere.
		return idIndividuo;
	}

	private Character docente;

	/**
	 * 'S' when the employee is a teacher.
	 */
	@Column(name = "DOCENTE", length = 1)
	public Character getDocente() {
		return docente;
	}

	public void setDocente(Character docente) {
		this.docente = docente;
	}

	/**
	 * insertable and updatable false mean setIndividuo changes only the object in memory. To store
	 * a different individual, call setIdIndividuo, and keep both in step if the same instance is
	 * used afterwards.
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
	 * Each collection starts empty so a new employee can be iterated without a null check.
	 */
	private java.util.Set<Juri> juris = new java.util.HashSet<Juri>(0);

	/**
	 * Inverse side owned by Juri.funcionarios. Adding a Juri here does not create the link in the
	 * database.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "funcionarios")
	public java.util.Set<Juri> getJuris() {
		return juris;
	}

	public void setJuris(java.util.Set<Juri> juris) {
		this.juris = juris;
	}

	private java.util.Set<ComissaoAcmptoTese> comissaoAcmptoTeses = new java.util.HashSet<ComissaoAcmptoTese>(0);

	/**
	 * Owned by ComissaoAcmptoTese.funcionarios. Changes must be made on that side to be stored.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "funcionarios")
	public java.util.Set<ComissaoAcmptoTese> getComissaoAcmptoTeses() {
		return comissaoAcmptoTeses;
	}

	public void setComissaoAcmptoTeses(java.util.Set<ComissaoAcmptoTese> comissaoAcmptoTeses) {
		this.comissaoAcmptoTeses = comissaoAcmptoTeses;
	}

	private java.util.Set<Orientador> orientadors = new java.util.HashSet<Orientador>(0);

	/**
	 * Owned by Orientador.funcionarios, with the same rule as juris.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "funcionarios")
	public java.util.Set<Orientador> getOrientadors() {
		return orientadors;
	}

	public void setOrientadors(java.util.Set<Orientador> orientadors) {
		this.orientadors = orientadors;
	}

	private java.util.Set<RegDocente> regDocentes = new java.util.HashSet<RegDocente>(0);

	/**
	 * Owned by RegDocente.funcionarios, with the same rule as juris.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "funcionarios")
	public java.util.Set<RegDocente> getRegDocentes() {
		return regDocentes;
	}

	public void setRegDocentes(java.util.Set<RegDocente> regDocentes) {
		this.regDocentes = regDocentes;
	}

	/** 'S' when the employee is active. */
	@Column(name = "ACTIVO", length = 1)
	public Character getActivo() {
		return activo;
	}

	public void setActivo(Character activo) {
		this.activo = activo;
	}

	/** When the employee's Ciência Vitae curriculum last changed, as last synchronised. */
	@Column(name = "DT_CIENCIA_LAST_UPDATE")
	public java.sql.Timestamp getCienciaLastUpdateDate() {
		return cienciaLastUpdateDate;
	}

	public void setCienciaLastUpdateDate(java.sql.Timestamp cienciaLastUpdateDate) {
		this.cienciaLastUpdateDate = cienciaLastUpdateDate;
	}

	/** The institution the employee belongs to. */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	public pt.bratevex.alratro.model.data.alratro.TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	/**
	 * CD_INSTITUIC is written from this association, so setting a different institution here is
	 * stored, unlike setIndividuo.
	 */
	public void setTableInstituic(pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	private java.util.Set<Contascorrentes> contascorrenteses = new java.util.HashSet<Contascorrentes>(0);

	/**
	 * Owned by Contascorrentes.funcionarios. Only that side writes the link.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "funcionarios")
	public java.util.Set<Contascorrentes> getContascorrenteses() {
		return contascorrenteses;
	}

	public void setContascorrenteses(java.util.Set<Contascorrentes> contascorrenteses) {
		this.contascorrenteses = contascorrenteses;
	}

	private java.util.Set<pt.bratevex.alratro.model.data.csd.HistoricoDocentes> historicoDocentes = new java.util.HashSet<pt.bratevex.alratro.model.data.csd.HistoricoDocentes>(0);

	/**
	 * Owned by HistoricoDocentes.funcionarios, with the same inverse rule as the other
	 * collections.
	 */
	@javax.persistence.OneToMany(fetch = javax.persistence.FetchType.LAZY, mappedBy = "funcionarios")
	public java.util.Set<pt.bratevex.alratro.model.data.csd.HistoricoDocentes> getHistoricoDocentes() {
		return historicoDocentes;
	}

	public void setHistoricoDocentes(java.util.Set<pt.bratevex.alratro.model.data.csd.HistoricoDocentes> historicoDocentes) {
		this.historicoDocentes = historicoDocentes;
	}

}

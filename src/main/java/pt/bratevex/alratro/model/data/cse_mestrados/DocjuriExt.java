/*
 * Maps an external teacher row and exposes the jury, accompanying-committee and supervisor rows
 * that point back at it; these are read-only from this side. getInstance looks a teacher up by
 * code through the factory's data set. The FK builder lets queries walk from a teacher into those
 * three relations by chaining path calls, as in DocjuriExt.FK().juris().ID().
 */
package pt.bratevex.alratro.model.data.cse_mestrados;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An external teacher who may sit on juries, accompanying committees or supervise.
 */
@Entity
@Table(name = "T_DOCJURI_EXT", schema = "CSE_MESTRADOS")
public class DocjuriExt extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEDOCJURIEXT = "codeDocjuriExt";
		public static final String NAMEDOCJURIEXT = "nameDocjuriExt";
		public static final String DESCEMAIL = "descEmail";

		public static String[] values() {
			return new String[] { CODEDOCJURIEXT, NAMEDOCJURIEXT, DESCEMAIL };
		}
	}

	/**
	 * Each method returns a property path built from the path this builder was created with; the
	 * relation methods pass that path to the target entity's builder, so further calls extend it.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEDOCJURIEXT() {
			return buildPath(Fields.CODEDOCJURIEXT);
		}

		public String NAMEDOCJURIEXT() {
			return buildPath(Fields.NAMEDOCJURIEXT);
		}

		public String DESCEMAIL() {
			return buildPath(Fields.DESCEMAIL);
		}

		public Juri.FK juris() {
			return new Juri.FK(buildPath("juris"));
		}

		public ComissaoAcmptoTese.FK comissaoAcmptoTeses() {
			return new ComissaoAcmptoTese.FK(buildPath("comissaoAcmptoTeses"));
		}

		public Orientador.FK orientadors() {
			return new Orientador.FK(buildPath("orientadors"));
		}
		public String NUMBERTELEFONE() {
			return buildPath("numberTelefone");
		}

		public String NUMBERTELEMOVEL() {
			return buildPath("numberTelemovel");
		}

		}

	/**
	 * Starts a builder with a null prefix, for paths that begin at this entity.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DocjuriExt> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DocjuriExt.class);
	}

	/**
	 * The external teacher with the given code, or null. A database failure is raised as an
	 * IllegalStateException.
	 */
	public static DocjuriExt getInstance(Long codeDocjuriExt) {
		try {
			// The code is passed to the data set as its decimal string, so 42L becomes "42"; a
			// null code skips the lookup entirely.
			return codeDocjuriExt == null ? null : getDataSetInstance().get(codeDocjuriExt.toString());
		} catch (DataSetException e) {
			throw new IllegalStateException(e);
		}
	}

	private Long codeDocjuriExt;

	private String nameDocjuriExt;

	private String descEmail;

	/**
	 * The sets start empty rather than null, so a teacher built in code can be iterated before any
	 * relation is loaded.
	 */
	private Set<Juri> juris = new HashSet<Juri>(0);

	private Set<ComissaoAcmptoTese> comissaoAcmptoTeses = new HashSet<ComissaoAcmptoTese>(0);

	private Set<Orientador> orientadors = new HashSet<Orientador>(0);

	@Id
	@Column(name = "CD_DOCJURI_EXT")
	public Long getCodeDocjuriExt() {
		return codeDocjuriExt;
	}

	public void setCodeDocjuriExt(Long codeDocjuriExt) {
		this.codeDocjuriExt = codeDocjuriExt;
	}

	@Column(name = "NM_DOCJURI_EXT")
	public String getNameDocjuriExt() {
		return nameDocjuriExt;
	}

	public void setNameDocjuriExt(String nameDocjuriExt) {
		this.nameDocjuriExt = nameDocjuriExt;
	}

	@Column(name = "DS_EMAIL")
	public String getDescEmail() {
		return descEmail;
	}

	public void setDescEmail(String descEmail) {
		this.descEmail = descEmail;
	}

	/**
	 * mappedBy makes the Juri side own the link: adding to or removing from this set writes
	 * nothing, because the CD_DOCJURI_EXT value on each Juri is what is stored. LAZY means the set
	 * is read on first access, which needs an open session.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "docjuriExt")
	public Set<Juri> getJuris() {
		return juris;
	}

	public void setJuris(Set<Juri> juris) {
		this.juris = juris;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "docjuriExt")
	public Set<ComissaoAcmptoTese> getComissaoAcmptoTeses() {
		return comissaoAcmptoTeses;
	}

	public void setComissaoAcmptoTeses(Set<ComissaoAcmptoTese> comissaoAcmptoTeses) {
		this.comissaoAcmptoTeses = comissaoAcmptoTeses;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "docjuriExt")
	public Set<Orientador> getOrientadors() {
		return orientadors;
	}

	public void setOrientadors(Set<Orientador> orientadors) {
		this.orientadors = orientadors;
	}

	/**
	 * Phone numbers are kept as text, so leading zeros and signs survive as entered.
	 */
	private String numberTelefone;

	@javax.persistence.Column(name = "NR_TELEFONE")
	public String getNumberTelefone() {
		return numberTelefone;
	}

	public void setNumberTelefone(String numberTelefone) {
		this.numberTelefone = numberTelefone;
	}

	private String numberTelemovel;

	@javax.persistence.Column(name = "NR_TELEMOVEL")
	public String getNumberTelemovel() {
		return numberTelemovel;
	}

	public void setNumberTelemovel(String numberTelemovel) {
		this.numberTelemovel = numberTelemovel;
	}

}

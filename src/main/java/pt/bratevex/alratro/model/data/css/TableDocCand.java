/*
 * Maps a document type of CSS.T_TBDOC_CAND: its numeric code and its description. DocInscricao
 * refers to it by CD_DOCUMENTO. Fields and FK give property names and query paths, and
 * getDataSetInstance returns ALRATROFactory's data set for the class.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A type of candidature document.
 */
@Entity
@Table(name = "T_TBDOC_CAND", schema = "CSS")
public class TableDocCand extends AbstractBeanAttributes {

	/**
	 * values() lists only the description; the code's path comes from a literal in FK.
	 */
	public static class Fields {
		public static final String DESCDOCUMENTO = "descDocumento";

		public static String[] values() {
			return new String[] { DESCDOCUMENTO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEDOCUMENTO() {
			return buildPath("codeDocumento");
		}

		public String DESCDOCUMENTO() {
			return buildPath(Fields.DESCDOCUMENTO);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableDocCand> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableDocCand.class);
	}

	private Long codeDocumento;

	private String descDocumento;

	/**
	 * The code is the key and is set by the caller; no generator is declared.
	 */
	@Id
	@Column(name = "CD_DOCUMENTO", nullable = false)
	public Long getCodeDocumento() {
		return codeDocumento;
	}

	public void setCodeDocumento(Long codeDocumento) {
		this.codeDocumento = codeDocumento;
	}

	@Column(name = "DS_DOCUMENTO")
	public String getDescDocumento() {
		return descDocumento;
	}

	public void setDescDocumento(String descDocumento) {
		this.descDocumento = descDocumento;
	}
}

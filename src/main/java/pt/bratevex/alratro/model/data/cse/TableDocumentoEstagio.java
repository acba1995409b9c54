/*
 * Maps a row of the CSE.T_TBDOCUMENTO_ESTAGIO table, a document kind with a numeric code and a
 * description. It has no Fields class, so the property names appear only as literals in FK.
 * getDataSetInstance returns this class's data set from ALRATROFactory. There is no getInstance
 * helper here, so callers go to that data set directly.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A kind of document that an internship keeps (protocol, report, ...).
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_TBDOCUMENTO_ESTAGIO", schema = "CSE")
public class TableDocumentoEstagio extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * "codeDocumento" and "descDocumento" must match the getter-derived property names, since
		 * nothing else checks them.
		 */
		public String CODEDOCUMENTO() {
			return buildPath("codeDocumento");
		}

		public String DESCDOCUMENTO() {
			return buildPath("descDocumento");
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableDocumentoEstagio> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableDocumentoEstagio.class);
	}

	private Long codeDocumento;

	/**
	 * The code is the primary key and may not be null in the column.
	 */
	@javax.persistence.Id
	@javax.persistence.Column(name = "CD_DOCUMENTO", nullable = false)
	public Long getCodeDocumento() {
		return codeDocumento;
	}

	public void setCodeDocumento(Long codeDocumento) {
		this.codeDocumento = codeDocumento;
	}

	private String descDocumento;

	@javax.persistence.Column(name = "DS_DOCUMENTO")
	public String getDescDocumento() {
		return descDocumento;
	}

	public void setDescDocumento(String descDocumento) {
		this.descDocumento = descDocumento;
	}

}

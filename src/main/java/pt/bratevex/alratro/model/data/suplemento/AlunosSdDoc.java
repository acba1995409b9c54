/*
 * Maps one row of the SUPLEMENTO table T_ALUNOS_SD_DOC to an entity whose identity is the embedded
 * AlunosSdDocId and whose only data is the DOCUMENTO column, held as a Blob. FK gives query paths
 * into the key, and getDataSetInstance returns the ALRATROFactory dataset used to load and save
 * these rows.
 */
package pt.bratevex.alratro.model.data.suplemento;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A printed diploma supplement of a student, with its document once it is generated.
 */
@Entity
@Table(name = "T_ALUNOS_SD_DOC", schema = "SUPLEMENTO")
public class AlunosSdDoc extends AbstractBeanAttributes {

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public AlunosSdDocId.FK id() {
			return new AlunosSdDocId.FK(buildPath("id"));
		}
	}

	/**
	 * Root path builder: it starts with a null path, and id() derives the key's path from it.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<AlunosSdDoc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(AlunosSdDoc.class);
	}

	private AlunosSdDocId id;

	private java.sql.Blob documento;

	@EmbeddedId
	public AlunosSdDocId getId() {
		return id;
	}

	public void setId(AlunosSdDocId id) {
		this.id = id;
	}

	/**
	 * The value is a JDBC Blob handle rather than the bytes themselves, so its content may have to
	 * be read within the transaction that loaded the row.
	 */
	@Column(name = "DOCUMENTO")
	public java.sql.Blob getDocumento() {
		return documento;
	}

	public void setDocumento(java.sql.Blob documento) {
		this.documento = documento;
	}
}

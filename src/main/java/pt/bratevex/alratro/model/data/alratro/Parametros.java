/*
 * Maps the PARAMETROS table, one row per program name with its release string, to a JPA entity. No
 * schema is given, so the table is looked up in the connection's default schema, and there are no
 * Fields or FK helpers.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A program of the installation and its release.
 */
@Entity
@Table(name = "PARAMETROS")
public class Parametros extends AbstractBeanAttributes {

	public static IDataSet<Parametros> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Parametros.class);
	}

	private String programa;

	private String numberRelease;

	/**
	 * The program name itself is the key, up to 50 characters, and must be set before persisting.
	 */
	@Id
	@Column(name = "PROGRAMA", nullable = false, length = 50)
	public String getPrograma() {
		return programa;
	}

	public void setPrograma(String programa) {
		this.programa = programa;
	}

	@Column(name = "NR_RELEASE", length = 50)
	public String getNumberRelease() {
		return numberRelease;
	}

	public void setNumberRelease(String numberRelease) {
		this.numberRelease = numberRelease;
	}

}

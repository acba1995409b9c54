/*
 * Maps the CSE.T_TBQUALITA lookup table to a bean holding a Long code key and a description. Since
 * @Id sits on a getter, JPA reads and writes the state through the getters and setters, so mapping
 * annotations belong on getters here. Fields and FK name the description property for path
 * building, and getDataSetInstance asks ALRATROFactory for the data set typed to this entity.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A qualitative grade (e.g. Good) given beside a numeric grade.
 */
@Entity
@Table(name = "T_TBQUALITA", schema = "CSE")
public class TableQualita extends AbstractBeanAttributes {

	public static class Fields {
		public static final String DESCQUALITA = "descQualita";
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String DESCQUALITA() {
			return buildPath(Fields.DESCQUALITA);
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableQualita> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableQualita.class);
	}

	/**
	 * No generator is declared, so the caller sets the code before persisting.
	 */
	private Long codeQualita;

	@Id
	@Column(name = "CD_QUALITA")
	public Long getCodeQualita() {
		return codeQualita;
	}

	public void setCodeQualita(Long codeQualita) {
		this.codeQualita = codeQualita;
	}

	private String descQualita;

	@Column(name = "DS_QUALITA")
	public String getDescQualita() {
		return descQualita;
	}

	public void setDescQualita(String descQualita) {
		this.descQualita = descQualita;
	}

}

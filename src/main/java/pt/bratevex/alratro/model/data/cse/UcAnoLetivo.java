package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A curricular unit in a lective year.
 */
@Entity
@Table(name = "T_UC_ANO_LETIVO", schema = "CSE")
public class UcAnoLetivo extends AbstractBeanAttributes {

	private Long id;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}

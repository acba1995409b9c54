/*
 * Maps one row of CSE.T_AVATURMA, keyed by the six-column AvaturmaId, with an optional
 * description. Its links to TableEpoava and Turma join only on columns of that key and are
 * read-only. So the evaluation and class a row belongs to change by setting a new id, not by
 * setting the linked objects. Unlike the other entities here it has no Fields or FK helpers;
 * getDataSetInstance returns the factory's data set for the type.
 */
package pt.bratevex.alratro.model.data.cse;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An evaluation (epoch) of a class, with its own description when it has one.
 */
@Entity
@Table(name = "T_AVATURMA", schema = "CSE")
public class Avaturma extends AbstractBeanAttributes {

	public static IDataSet<Avaturma> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Avaturma.class);
	}

	private AvaturmaId id;

	private String descAvalia;

	private TableEpoava tableEpoava;

	private Turma turma;

	@EmbeddedId
	public AvaturmaId getId() {
		return id;
	}

	public void setId(AvaturmaId id) {
		this.id = id;
	}

	@Column(name = "DS_AVALIA")
	public String getDescAvalia() {
		return descAvalia;
	}

	public void setDescAvalia(String descAvalia) {
		this.descAvalia = descAvalia;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_GRU_AVA", referencedColumnName = "CD_GRU_AVA", insertable = false, updatable = false),
			@JoinColumn(name = "CD_AVALIA", referencedColumnName = "CD_AVALIA", insertable = false, updatable = false) })
	public TableEpoava getTableEpoava() {
		return tableEpoava;
	}

	public void setTableEpoava(TableEpoava tableEpoava) {
		this.tableEpoava = tableEpoava;
	}

	/**
	 * CD_LECTIVO, CD_DURACAO, CD_DISCIP and CD_TURMA are all parts of the key, so the linked class
	 * always follows the key's values.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_LECTIVO", referencedColumnName = "CD_LECTIVO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DURACAO", referencedColumnName = "CD_DURACAO", insertable = false, updatable = false),
			@JoinColumn(name = "CD_DISCIP", referencedColumnName = "CD_DISCIP", insertable = false, updatable = false),
			@JoinColumn(name = "CD_TURMA", referencedColumnName = "CD_TURMA", insertable = false, updatable = false) })
	public Turma getTurma() {
		return turma;
	}

	public void setTurma(Turma turma) {
		this.turma = turma;
	}

}

/*
 * Maps a row of FUC.T_FUC: an assigned id plus lazy links to a lective year, a subject and a
 * course. Each link's join column is marked not insertable and not updatable, and no scalar field
 * maps those columns here, so through this class the links are only read. Fields and FK give the
 * id path, and FK chains into TableLectivo.FK, TableDiscip.FK and Cursos.FK for queries across the
 * links.
 */
package pt.bratevex.alratro.model.data.fuc;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * The sheet of a curricular unit (FUC) of a lective year, optionally for one course.
 */
@Entity
@Table(name = "T_FUC", schema = "FUC")
public class Fuc extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";

		/**
		 * A fresh array on each call, holding only the id.
		 */
		public static String[] values() {
			return new String[] { ID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public TableDiscip.FK tableDiscip() {
			return new TableDiscip.FK(buildPath("tableDiscip"));
		}

		public Cursos.FK cursos() {
			return new Cursos.FK(buildPath("cursos"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Fuc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Fuc.class);
	}

	private Long id;

	private TableLectivo tableLectivo;

	private TableDiscip tableDiscip;

	private Cursos cursos;

	/**
	 * Assigned, unique and non-null; no generator fills it.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Read-only: changing tableLectivo here does not change CD_LECTIVO in the database.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO", insertable = false, updatable = false)
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	/**
	 * Read-only like the year link; CD_DISCIP is not written from it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP", insertable = false, updatable = false)
	public TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	/**
	 * Read-only; CD_CURSO is not written from this link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO", insertable = false, updatable = false)
	public Cursos getCursos() {
		return cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

}

/*
 * Maps a row of CSD.T_DOCENTE_UC that links a teacher, a curricular unit and an academic year
 * through lazy many-to-one relations. Each relation writes its own column. The id is assigned, not
 * generated, so the caller sets it before saving. FK provides the id path and chains into the FK
 * builders of the three related types, and getDataSetInstance returns the factory's data set for
 * this type.
 */
package pt.bratevex.alratro.model.data.csd;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A teacher of a curricular unit in an academic year.
 */
@Entity
@Table(name = "T_DOCENTE_UC", schema = "CSD")
public class DocenteUc extends AbstractBeanAttributes {

	/**
	 * There is no Fields class here, so the id path is a literal string and must match the
	 * property name of getId.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath("id");
		}

		public pt.bratevex.alratro.model.data.csp.Funcionarios.FK funcionarios() {
			return new pt.bratevex.alratro.model.data.csp.Funcionarios.FK(buildPath("funcionarios"));
		}

		public pt.bratevex.alratro.model.data.cse.TableDiscip.FK tableDiscip() {
			return new pt.bratevex.alratro.model.data.cse.TableDiscip.FK(buildPath("tableDiscip"));
		}

		public pt.bratevex.alratro.model.data.cse.TableLectivo.FK tableLectivo() {
			return new pt.bratevex.alratro.model.data.cse.TableLectivo.FK(buildPath("tableLectivo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DocenteUc> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DocenteUc.class);
	}

	private Long id;

	private pt.bratevex.alratro.model.data.csp.Funcionarios funcionarios;

	private pt.bratevex.alratro.model.data.cse.TableDiscip tableDiscip;

	private pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo;

	/**
	 * There is no GeneratedValue, so the provider does not fill in the key; callers choose it and
	 * set it before persisting.
	 */
	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Each of the three relations owns its column, so setting the related object is how
	 * CD_DOCENTE, CD_DISCIP and CD_LECTIVO are written. All three load lazily, on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DOCENTE")
	public pt.bratevex.alratro.model.data.csp.Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(pt.bratevex.alratro.model.data.csp.Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP")
	public pt.bratevex.alratro.model.data.cse.TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(pt.bratevex.alratro.model.data.cse.TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO")
	public pt.bratevex.alratro.model.data.cse.TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}
}

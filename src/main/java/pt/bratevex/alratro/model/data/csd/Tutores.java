/*
 * Maps a row of CSD.T_TUTORES that ties a staff member, joined by CD_DOCENTE, to a lective year,
 * joined by CD_LECTIVO, together with an active flag. FK extends paths across both links by
 * passing the path built for each relation to the related entity's own FK. A query can therefore
 * name a nested property through one chain of calls. getDataSetInstance returns the dataset from
 * ALRATROFactory.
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
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A docente acting as tutor of students, per lective year; ativo "S" when active.
 */
@Entity
@Table(name = "T_TUTORES", schema = "CSD")
public class Tutores extends AbstractBeanAttributes {

	public static class Fields {
		public static final String ID = "id";
		public static final String ATIVO = "ativo";

		public static String[] values() {
			return new String[] { ID, ATIVO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String ATIVO() {
			return buildPath(Fields.ATIVO);
		}

		/**
		 * The returned Funcionarios.FK starts from this path plus "funcionarios", so its methods
		 * name properties of the joined staff record.
		 */
		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<Tutores> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Tutores.class);
	}

	private Long id;

	private String ativo;

	private Funcionarios funcionarios;

	private TableLectivo tableLectivo;

	@Id
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ATIVO")
	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	/**
	 * Lazy, so Hibernate loads the staff record only when it is first reached, and it must be
	 * reached while the session is still open. Both join columns are writable, so these setters
	 * decide CD_DOCENTE and CD_LECTIVO when the record is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DOCENTE")
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO")
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

}

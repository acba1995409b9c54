/*
 * Maps a row of T_TBSALA to a room code, a description, an NR_LOTACAO number and a CD_ACTIVA text.
 * It also has lazy links to a TableEdificio through CD_EDIFICIO and to a TableCategoriaSala
 * through CD_CATEGORIA. FK builds query paths for the four columns and chains into the building's
 * and category's FK, so a query can filter rooms on their codes or descriptions.
 * getDataSetInstance returns the factory's dataset for the class.
 */
package pt.bratevex.alratro.model.data.csh;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.csh.TableCategoriaSala;
import pt.bratevex.alratro.model.data.csh.TableEdificio;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A room where lessons take place.
 */
@Entity
@Table(name = "T_TBSALA", schema = "CSH")
public class TableSala extends AbstractBeanAttributes {

	/**
	 * The two relations are left out, so values() holds only the four column properties.
	 */
	public static class Fields {
		public static final String CODESALA = "codeSala";
		public static final String DESCSALA = "descSala";
		public static final String NUMBERLOTACAO = "numberLotacao";
		public static final String CODEACTIVA = "codeActiva";

		public static String[] values() {
			return new String[] { CODESALA, DESCSALA, NUMBERLOTACAO, CODEACTIVA };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODESALA() {
			return buildPath(Fields.CODESALA);
		}

		public String DESCSALA() {
			return buildPath(Fields.DESCSALA);
		}

		public String NUMBERLOTACAO() {
			return buildPath(Fields.NUMBERLOTACAO);
		}

		public String CODEACTIVA() {
			return buildPath(Fields.CODEACTIVA);
		}

		public TableEdificio.FK tableEdificio() {
			return new TableEdificio.FK(buildPath("tableEdificio"));
		}

		public TableCategoriaSala.FK tableCategoriaSala() {
			return new TableCategoriaSala.FK(buildPath("tableCategoriaSala"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableSala> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableSala.class);
	}

	private Long codeSala;
	private String descSala;
	/**
	 * A Long, so a null NR_LOTACAO loads as null and readers must allow for it.
	 */
	private Long numberLotacao;
	/**
	 * Kept as free text, and nothing here limits which values it may hold.
	 */
	private String codeActiva;
	private TableEdificio tableEdificio;
	private TableCategoriaSala tableCategoriaSala;

	/**
	 * No generator is declared, so the room code is set by hand before saving.
	 */
	@Id
	@Column(name = "CD_SALA", unique = true, nullable = false)
	public Long getCodeSala() {
		return codeSala;
	}

	public void setCodeSala(Long codeSala) {
		this.codeSala = codeSala;
	}

	@Column(name = "DS_SALA")
	public String getDescSala() {
		return descSala;
	}

	public void setDescSala(String descSala) {
		this.descSala = descSala;
	}

	@Column(name = "NR_LOTACAO")
	public Long getNumberLotacao() {
		return numberLotacao;
	}

	public void setNumberLotacao(Long numberLotacao) {
		this.numberLotacao = numberLotacao;
	}

	@Column(name = "CD_ACTIVA")
	public String getCodeActiva() {
		return codeActiva;
	}

	public void setCodeActiva(String codeActiva) {
		this.codeActiva = codeActiva;
	}

	/**
	 * Lazy, so the building is read on first use. CD_EDIFICIO is written from this association, so
	 * setting a different TableEdificio changes the stored building, unlike the read-only links in
	 * PeriodoHorario and Funcionarios.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_EDIFICIO")
	public TableEdificio getTableEdificio() {
		return tableEdificio;
	}

	public void setTableEdificio(TableEdificio tableEdificio) {
		this.tableEdificio = tableEdificio;
	}

	/**
	 * CD_CATEGORIA is written from this association in the same way. Setting null stores a null
	 * column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CATEGORIA")
	public TableCategoriaSala getTableCategoriaSala() {
		return tableCategoriaSala;
	}

	public void setTableCategoriaSala(TableCategoriaSala tableCategoriaSala) {
		this.tableCategoriaSala = tableCategoriaSala;
	}
}

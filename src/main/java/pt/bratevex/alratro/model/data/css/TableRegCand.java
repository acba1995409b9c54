/*
 * Maps an application regime of CSS.T_TBREG_CAND: its key code, descriptions, text fields, a
 * maximum course count, an active flag, and the student type and provenance it reports under.
 * Those last two are held as plain ids, which write CD_TIP_ALU and ID_REG_PROV_CAND, and also as
 * lazy read-only links over the same columns. The link setters copy the linked id into the plain
 * field so the two stay in step. Fields lists every scalar property name, FK builds query paths
 * including chains into TableTipalu and TableRegProvCand, and getDataSetInstance returns
 * ALRATROFactory's data set.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An application regime: code and description.
 */
@Entity
@Table(name = "T_TBREG_CAND", schema = "CSS")
public class TableRegCand extends AbstractBeanAttributes {

	/**
	 * Each constant must match a bean property name. values() returns a new array of all of them,
	 * in the order shown.
	 */
	public static class Fields {
		public static final String CODEREGCAND = "codeRegCand";
		public static final String DESCREGCAND = "descRegCand";

		public static final String DESCREGABBR = "descRegAbbr";
		public static final String DESCRITIVO = "descritivo";
		public static final String DIPLOMA = "diploma";
		public static final String URL = "url";
		public static final String TIPOSGRAUDISPONIVEIS = "tiposGrauDisponiveis";
		public static final String MAXCURSOS = "maxCursos";
		public static final String ACTIVO = "activo";
		public static final String PUBLICO = "publico";
		public static final String CLASSIFICACOES = "classificacoes";
		public static final String PERCURSOACADEMICO = "percursoAcademico";
		public static final String TABLETIPALUID = "tableTipaluId";
		public static final String TABLEREGPROVCANDID = "tableRegProvCandId";

		public static String[] values() {
			return new String[] { CODEREGCAND, DESCREGCAND, DESCREGABBR, DESCRITIVO, DIPLOMA, URL, TIPOSGRAUDISPONIVEIS, MAXCURSOS, ACTIVO, PUBLICO, CLASSIFICACOES, PERCURSOACADEMICO, TABLETIPALUID, TABLEREGPROVCANDID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEREGCAND() {
			return buildPath(Fields.CODEREGCAND);
		}

		public String DESCREGCAND() {
			return buildPath(Fields.DESCREGCAND);
		}

		public pt.bratevex.alratro.model.data.cse.TableTipalu.FK tableTipalu() {
			return new pt.bratevex.alratro.model.data.cse.TableTipalu.FK(buildPath("tableTipalu"));
		}

		public TableRegProvCand.FK tableRegProvCand() {
			return new TableRegProvCand.FK(buildPath("tableRegProvCand"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableRegCand> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableRegCand.class);
	}

	private Long codeRegCand;

	private String descRegCand;

	/**
	 * The code is the key and is set by the caller; no generator is declared.
	 */
	@Id
	@Column(name = "CD_REG_CAND", nullable = false)
	public Long getCodeRegCand() {
		return codeRegCand;
	}

	public void setCodeRegCand(Long codeRegCand) {
		this.codeRegCand = codeRegCand;
	}

	@Column(name = "DS_REG_CAND")
	public String getDescRegCand() {
		return descRegCand;
	}

	public void setDescRegCand(String descRegCand) {
		this.descRegCand = descRegCand;
	}

	private String descRegAbbr;

	@Column(name = "DS_REG_ABBR")
	public String getDescRegAbbr() {
		return descRegAbbr;
	}

	public void setDescRegAbbr(String descRegAbbr) {
		this.descRegAbbr = descRegAbbr;
	}

	private String descritivo;

	@Column(name = "DESCRITIVO")
	public String getDescritivo() {
		return descritivo;
	}

	public void setDescritivo(String descritivo) {
		this.descritivo = descritivo;
	}

	private String diploma;

	@Column(name = "DIPLOMA")
	public String getDiploma() {
		return diploma;
	}

	public void setDiploma(String diploma) {
		this.diploma = diploma;
	}

	private String url;

	@Column(name = "URL")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String tiposGrauDisponiveis;

	@Column(name = "TIPOS_GRAU_DISPONIVEIS")
	public String getTiposGrauDisponiveis() {
		return tiposGrauDisponiveis;
	}

	public void setTiposGrauDisponiveis(String tiposGrauDisponiveis) {
		this.tiposGrauDisponiveis = tiposGrauDisponiveis;
	}

	/**
	 * A nullable Long column, stored as given with no range check.
	 */
	private Long maxCursos;

	@Column(name = "MAX_CURSOS")
	public Long getMaxCursos() {
		return maxCursos;
	}

	public void setMaxCursos(Long maxCursos) {
		this.maxCursos = maxCursos;
	}

	private String publico;

	@Column(name = "PUBLICO")
	public String getPublico() {
		return publico;
	}

	public void setPublico(String publico) {
		this.publico = publico;
	}

	private String classificacoes;

	@Column(name = "CLASSIFICACOES")
	public String getClassificacoes() {
		return classificacoes;
	}

	public void setClassificacoes(String classificacoes) {
		this.classificacoes = classificacoes;
	}

	private String percursoAcademico;

	@Column(name = "PERCURSO_ACADEMICO")
	public String getPercursoAcademico() {
		return percursoAcademico;
	}

	public void setPercursoAcademico(String percursoAcademico) {
		this.percursoAcademico = percursoAcademico;
	}

	/**
	 * This field, not the tableTipalu link, writes CD_TIP_ALU. Changing it alone does not update a
	 * link object that is already loaded.
	 */
	private Long tableTipaluId;

	@Column(name = "CD_TIP_ALU")
	public Long getTableTipaluId() {
		return tableTipaluId;
	}

	public void setTableTipaluId(Long tableTipaluId) {
		this.tableTipaluId = tableTipaluId;
	}

	/**
	 * Writes ID_REG_PROV_CAND. Changing it alone does not update a tableRegProvCand that is
	 * already loaded.
	 */
	private Long tableRegProvCandId;

	@Column(name = "ID_REG_PROV_CAND")
	public Long getTableRegProvCandId() {
		return tableRegProvCandId;
	}

	public void setTableRegProvCandId(Long tableRegProvCandId) {
		this.tableRegProvCandId = tableRegProvCandId;
	}

	private pt.bratevex.alratro.model.data.cse.TableTipalu tableTipalu;

	/**
	 * Read-only over CD_TIP_ALU, so the stored student type follows tableTipaluId.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_TIP_ALU", insertable = false, updatable = false)
	public pt.bratevex.alratro.model.data.cse.TableTipalu getTableTipalu() {
		return tableTipalu;
	}

	public void setTableTipalu(pt.bratevex.alratro.model.data.cse.TableTipalu tableTipalu) {
		this.tableTipalu = tableTipalu;
		// Copies the linked code so the change reaches CD_TIP_ALU on save. A null link is not
		// copied, so the old id stays and the column keeps its value unless setTableTipaluId(null)
		// is also called.
		if (tableTipalu != null)
			this.tableTipaluId = tableTipalu.getCodeTipAlu();
	}

	private TableRegProvCand tableRegProvCand;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_REG_PROV_CAND", insertable = false, updatable = false)
	public TableRegProvCand getTableRegProvCand() {
		return tableRegProvCand;
	}

	public void setTableRegProvCand(TableRegProvCand tableRegProvCand) {
		this.tableRegProvCand = tableRegProvCand;
		// Same rule as setTableTipalu. The id comes from TableRegProvCand.getId(), which is null
		// on a new provenance until its generator assigns one, so the provenance row must have its
		// id before it is linked.
		if (tableRegProvCand != null)
			this.tableRegProvCandId = tableRegProvCand.getId();
	}

	private String activo;

	/**
	 * Declared one character long.
	 */
	@javax.persistence.Column(name = "ACTIVO", length = 1)
	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

}

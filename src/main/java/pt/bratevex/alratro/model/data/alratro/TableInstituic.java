/*
 * Maps ALRATRO.T_TBINSTITUIC, an institution with these columns: a numeric code, a full and an
 * abbreviated name, a parent institution code, two one-character indicators, the time its page
 * last changed, and a series of page texts, each with an En twin. Two lazy inverse sets list the
 * Cursos rows and the TableInstfunc rows that point at it through their tableInstituic property.
 * Fields and FK serve queries, getDataSetInstance returns the factory's data set, and getInstance
 * wraps a lookup by code. The mapping annotations sit on the getters, so the provider reads and
 * writes through them.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An institution: code, name and abbreviated name.
 */
@Entity
@Table(name = "T_TBINSTITUIC", schema = "ALRATRO")
public class TableInstituic extends AbstractBeanAttributes {

	/**
	 * Only the code and the two names are listed. The parent code, indicators, date and page texts
	 * have no constant here, so a caller that relies on values() never sees them.
	 */
	public static class Fields {
		public static final String CODEINSTITUIC = "codeInstituic";
		public static final String DESCINSTITUIC = "descInstituic";
		public static final String DESCINSTABR = "descInstAbr";

		public static String[] values() {
			// A new array is built on each call, so one caller's edits never reach the next
			// caller.
			return new String[] { CODEINSTITUIC, DESCINSTITUIC, DESCINSTABR };
		}
	}

	/**
	 * Each method hands its property name to the inherited buildPath. The two collection methods
	 * wrap that path in the target's own FK, so a chain can continue into Cursos or TableInstfunc
	 * properties.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEINSTITUIC() {
			return buildPath(Fields.CODEINSTITUIC);
		}

		public String DESCINSTITUIC() {
			return buildPath(Fields.DESCINSTITUIC);
		}

		public String DESCINSTABR() {
			return buildPath(Fields.DESCINSTABR);
		}

		/**
		 * The literal "cursoses" must stay equal to the property name taken from getCursoses.
		 */
		public pt.bratevex.alratro.model.data.cse.Cursos.FK cursoses() {
			return new pt.bratevex.alratro.model.data.cse.Cursos.FK(buildPath("cursoses"));
		}

		public TableInstfunc.FK tableInstfuncs() {
			return new TableInstfunc.FK(buildPath("tableInstfuncs"));
		}
	}

	/**
	 * Starts from a null path instead of a parent's path, unlike the nested FK methods.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableInstituic> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableInstituic.class);
	}

	/**
	 * The institution with this code; null when there is none. A database failure is raised as an
	 * IllegalStateException.
	 */
	public static TableInstituic getInstance(Long codeInstituic) {
		// String.valueOf turns 12L into "12". There is no null check, so a null code becomes the
		// text "null" and is looked up as that key.
		try {
			return getDataSetInstance().get(String.valueOf(codeInstituic));
		} catch (pt.bratevex.dif.model.dataset.DataSetException e) {
			// Wrapping the checked DataSetException means callers need no throws clause, and the
			// original exception stays available as the cause.
			throw new IllegalStateException(e);
		}
	}

	private Long codeInstituic;

	private String descInstituic;

	private String descInstAbr;

	@Id
	@Column(name = "CD_INSTITUIC", nullable = false)
	public Long getCodeInstituic() {
		return codeInstituic;
	}

	public void setCodeInstituic(Long codeInstituic) {
		this.codeInstituic = codeInstituic;
	}

	@Column(name = "DS_INSTITUIC")
	public String getDescInstituic() {
		return descInstituic;
	}

	public void setDescInstituic(String descInstituic) {
		this.descInstituic = descInstituic;
	}

	@Column(name = "DS_INST_ABR")
	public String getDescInstAbr() {
		return descInstAbr;
	}

	public void setDescInstAbr(String descInstAbr) {
		this.descInstAbr = descInstAbr;
	}

	/**
	 * The parent is held as a plain number, not an association, so reading it loads nothing. When
	 * the value is not null, the parent itself can be fetched with getInstance(getCodeInstMae()).
	 */
	private Long codeInstMae;

	/** The code of the parent instituição (the SQL of the user preferences reads CD_INST_MAE). */
	@Column(name = "CD_INST_MAE")
	public Long getCodeInstMae() {
		return codeInstMae;
	}

	public void setCodeInstMae(Long codeInstMae) {
		this.codeInstMae = codeInstMae;
	}

	/**
	 * The column is declared one character long, but the setter accepts any string, so the length
	 * is enforced only by the column and not here.
	 */
	private String codePublico;

	/** Whether the institution is public ("S"). */
	@Column(name = "CD_PUBLICO", length = 1)
	public String getCodePublico() {
		return codePublico;
	}

	public void setCodePublico(String codePublico) {
		this.codePublico = codePublico;
	}

	/**
	 * The same one-character declaration as codePublico applies here, and the setter does not
	 * check the length either.
	 */
	private String pagInstPub;

	/** Whether the institution's page is published ("S"). */
	@Column(name = "CD_PAG_INST_PUB", length = 1)
	public String getPagInstPub() {
		return pagInstPub;
	}

	public void setPagInstPub(String pagInstPub) {
		this.pagInstPub = pagInstPub;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	private java.util.Date dateAltPagInst;

	/** When the institution's page was last changed. */
	@javax.persistence.Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@Column(name = "DT_ALT_PAG_INST")
	public java.util.Date getDateAltPagInst() {
		// This returns the stored Date object itself. Date is mutable, so changing it in place
		// alters this entity's value.
		return dateAltPagInst;
	}

	/**
	 * No copy is taken, so the caller's Date and the entity share one object.
	 */
	public void setDateAltPagInst(java.util.Date dateAltPagInst) {
		this.dateAltPagInst = dateAltPagInst;
	}
	// The texts of the institution's page, in Portuguese and in English.

	private String descricaoGeral;

	/**
	 * Each page text below follows one pattern. A Portuguese property and its En twin each have
	 * their own column, declared 4000 long, and their setters store the value unchecked. Nothing
	 * ties the two languages together, so either one may be null while the other is set.
	 */
	@Column(name = "DESCRICAO_GERAL", length = 4000)
	public String getDescricaoGeral() {
		return descricaoGeral;
	}

	public void setDescricaoGeral(String descricaoGeral) {
		this.descricaoGeral = descricaoGeral;
	}

	/**
	 * This is the English counterpart of descricaoGeral. Filling one does not fill the other.
	 */
	private String descricaoGeralEn;

	@Column(name = "DESCRICAO_GERAL_EN", length = 4000)
	public String getDescricaoGeralEn() {
		return descricaoGeralEn;
	}

	public void setDescricaoGeralEn(String descricaoGeralEn) {
		this.descricaoGeralEn = descricaoGeralEn;
	}

	/**
	 * The admission and enrolment texts come as two language pairs. Adding a language would need a
	 * further column and property for each text, because nothing here picks a language at run
	 * time.
	 */
	private String procedimentosAdmissao;

	@Column(name = "PROCEDIMENTOS_ADMISSAO", length = 4000)
	public String getProcedimentosAdmissao() {
		return procedimentosAdmissao;
	}

	public void setProcedimentosAdmissao(String procedimentosAdmissao) {
		this.procedimentosAdmissao = procedimentosAdmissao;
	}

	private String procedimentosAdmissaoEn;

	@Column(name = "PROCEDIMENTOS_ADMISSAO_EN", length = 4000)
	public String getProcedimentosAdmissaoEn() {
		return procedimentosAdmissaoEn;
	}

	public void setProcedimentosAdmissaoEn(String procedimentosAdmissaoEn) {
		this.procedimentosAdmissaoEn = procedimentosAdmissaoEn;
	}

	private String procedimentosInscricao;

	@Column(name = "PROCEDIMENTOS_INSCRICAO", length = 4000)
	public String getProcedimentosInscricao() {
		return procedimentosInscricao;
	}

	public void setProcedimentosInscricao(String procedimentosInscricao) {
		this.procedimentosInscricao = procedimentosInscricao;
	}

	private String procedimentosInscricaoEn;

	@Column(name = "PROCEDIMENTOS_INSCRICAO_EN", length = 4000)
	public String getProcedimentosInscricaoEn() {
		return procedimentosInscricaoEn;
	}

	public void setProcedimentosInscricaoEn(String procedimentosInscricaoEn) {
		this.procedimentosInscricaoEn = procedimentosInscricaoEn;
	}

	/**
	 * The 4000 is the length declared for schema generation. This class does not trim or check
	 * text to make it fit.
	 */
	private String infoMobilidade;

	@Column(name = "INFO_MOBILIDADE", length = 4000)
	public String getInfoMobilidade() {
		return infoMobilidade;
	}

	public void setInfoMobilidade(String infoMobilidade) {
		this.infoMobilidade = infoMobilidade;
	}

	private String infoMobilidadeEn;

	@Column(name = "INFO_MOBILIDADE_EN", length = 4000)
	public String getInfoMobilidadeEn() {
		return infoMobilidadeEn;
	}

	public void setInfoMobilidadeEn(String infoMobilidadeEn) {
		this.infoMobilidadeEn = infoMobilidadeEn;
	}

	private String servicosDeApoio;

	@Column(name = "SERVICOS_DE_APOIO", length = 4000)
	public String getServicosDeApoio() {
		return servicosDeApoio;
	}

	public void setServicosDeApoio(String servicosDeApoio) {
		this.servicosDeApoio = servicosDeApoio;
	}

	private String servicosDeApoioEn;

	@Column(name = "SERVICOS_DE_APOIO_EN", length = 4000)
	public String getServicosDeApoioEn() {
		return servicosDeApoioEn;
	}

	public void setServicosDeApoioEn(String servicosDeApoioEn) {
		this.servicosDeApoioEn = servicosDeApoioEn;
	}

	/**
	 * As with the other texts, null and empty strings are stored exactly as given, and no default
	 * is applied here.
	 */
	private String bibliotecas;

	@Column(name = "BIBLIOTECAS", length = 4000)
	public String getBibliotecas() {
		return bibliotecas;
	}

	public void setBibliotecas(String bibliotecas) {
		this.bibliotecas = bibliotecas;
	}

	private String bibliotecasEn;

	@Column(name = "BIBLIOTECAS_EN", length = 4000)
	public String getBibliotecasEn() {
		return bibliotecasEn;
	}

	public void setBibliotecasEn(String bibliotecasEn) {
		this.bibliotecasEn = bibliotecasEn;
	}

	private String outrosEquipamentos;

	@Column(name = "OUTROS_EQUIPAMENTOS", length = 4000)
	public String getOutrosEquipamentos() {
		return outrosEquipamentos;
	}

	public void setOutrosEquipamentos(String outrosEquipamentos) {
		this.outrosEquipamentos = outrosEquipamentos;
	}

	private String outrosEquipamentosEn;

	@Column(name = "OUTROS_EQUIPAMENTOS_EN", length = 4000)
	public String getOutrosEquipamentosEn() {
		return outrosEquipamentosEn;
	}

	public void setOutrosEquipamentosEn(String outrosEquipamentosEn) {
		this.outrosEquipamentosEn = outrosEquipamentosEn;
	}

	private String programasIntercambio;

	@Column(name = "PROGRAMAS_INTERCAMBIO", length = 4000)
	public String getProgramasIntercambio() {
		return programasIntercambio;
	}

	public void setProgramasIntercambio(String programasIntercambio) {
		this.programasIntercambio = programasIntercambio;
	}

	private String programasIntercambioEn;

	@Column(name = "PROGRAMAS_INTERCAMBIO_EN", length = 4000)
	public String getProgramasIntercambioEn() {
		return programasIntercambioEn;
	}

	public void setProgramasIntercambioEn(String programasIntercambioEn) {
		this.programasIntercambioEn = programasIntercambioEn;
	}

	private String estagios;

	@Column(name = "ESTAGIOS", length = 4000)
	public String getEstagios() {
		return estagios;
	}

	public void setEstagios(String estagios) {
		this.estagios = estagios;
	}

	private String estagiosEn;

	@Column(name = "ESTAGIOS_EN", length = 4000)
	public String getEstagiosEn() {
		return estagiosEn;
	}

	public void setEstagiosEn(String estagiosEn) {
		this.estagiosEn = estagiosEn;
	}

	private String premiosBolsas;

	@Column(name = "PREMIOS_BOLSAS", length = 4000)
	public String getPremiosBolsas() {
		return premiosBolsas;
	}

	public void setPremiosBolsas(String premiosBolsas) {
		this.premiosBolsas = premiosBolsas;
	}

	private String premiosBolsasEn;

	@Column(name = "PREMIOS_BOLSAS_EN", length = 4000)
	public String getPremiosBolsasEn() {
		return premiosBolsasEn;
	}

	public void setPremiosBolsasEn(String premiosBolsasEn) {
		this.premiosBolsasEn = premiosBolsasEn;
	}

	private String cursosLinguas;

	@Column(name = "CURSOS_LINGUAS", length = 4000)
	public String getCursosLinguas() {
		return cursosLinguas;
	}

	public void setCursosLinguas(String cursosLinguas) {
		this.cursosLinguas = cursosLinguas;
	}

	private String cursosLinguasEn;

	@Column(name = "CURSOS_LINGUAS_EN", length = 4000)
	public String getCursosLinguasEn() {
		return cursosLinguasEn;
	}

	public void setCursosLinguasEn(String cursosLinguasEn) {
		this.cursosLinguasEn = cursosLinguasEn;
	}

	private String refeicoes;

	@Column(name = "REFEICOES", length = 4000)
	public String getRefeicoes() {
		return refeicoes;
	}

	public void setRefeicoes(String refeicoes) {
		this.refeicoes = refeicoes;
	}

	private String refeicoesEn;

	@Column(name = "REFEICOES_EN", length = 4000)
	public String getRefeicoesEn() {
		return refeicoesEn;
	}

	public void setRefeicoesEn(String refeicoesEn) {
		this.refeicoesEn = refeicoesEn;
	}

	private String necessidadesEduEspeciais;

	@Column(name = "NECESSIDADES_EDU_ESPECIAIS", length = 4000)
	public String getNecessidadesEduEspeciais() {
		return necessidadesEduEspeciais;
	}

	public void setNecessidadesEduEspeciais(String necessidadesEduEspeciais) {
		this.necessidadesEduEspeciais = necessidadesEduEspeciais;
	}

	private String necessidadesEduEspeciaisEn;

	@Column(name = "NECESSIDADES_EDU_ESPECIAIS_EN", length = 4000)
	public String getNecessidadesEduEspeciaisEn() {
		return necessidadesEduEspeciaisEn;
	}

	public void setNecessidadesEduEspeciaisEn(String necessidadesEduEspeciaisEn) {
		this.necessidadesEduEspeciaisEn = necessidadesEduEspeciaisEn;
	}

	private String actExtraCurricularLazer;

	@Column(name = "ACT_EXTRA_CURRICULAR_LAZER", length = 4000)
	public String getActExtraCurricularLazer() {
		return actExtraCurricularLazer;
	}

	public void setActExtraCurricularLazer(String actExtraCurricularLazer) {
		this.actExtraCurricularLazer = actExtraCurricularLazer;
	}

	private String actExtraCurricularLazerEn;

	@Column(name = "ACT_EXTRA_CURRICULAR_LAZER_EN", length = 4000)
	public String getActExtraCurricularLazerEn() {
		return actExtraCurricularLazerEn;
	}

	public void setActExtraCurricularLazerEn(String actExtraCurricularLazerEn) {
		this.actExtraCurricularLazerEn = actExtraCurricularLazerEn;
	}

	private String associacaoEstudantes;

	@Column(name = "ASSOCIACAO_ESTUDANTES", length = 4000)
	public String getAssociacaoEstudantes() {
		return associacaoEstudantes;
	}

	public void setAssociacaoEstudantes(String associacaoEstudantes) {
		this.associacaoEstudantes = associacaoEstudantes;
	}

	private String associacaoEstudantesEn;

	@Column(name = "ASSOCIACAO_ESTUDANTES_EN", length = 4000)
	public String getAssociacaoEstudantesEn() {
		return associacaoEstudantesEn;
	}

	public void setAssociacaoEstudantesEn(String associacaoEstudantesEn) {
		this.associacaoEstudantesEn = associacaoEstudantesEn;
	}

	private String outrasInformacoes;

	@Column(name = "OUTRAS_INFORMACOES", length = 4000)
	public String getOutrasInformacoes() {
		return outrasInformacoes;
	}

	public void setOutrasInformacoes(String outrasInformacoes) {
		this.outrasInformacoes = outrasInformacoes;
	}

	private String outrasInformacoesEn;

	@Column(name = "OUTRAS_INFORMACOES_EN", length = 4000)
	public String getOutrasInformacoesEn() {
		return outrasInformacoesEn;
	}

	public void setOutrasInformacoesEn(String outrasInformacoesEn) {
		this.outrasInformacoesEn = outrasInformacoesEn;
	}

	/**
	 * The set starts empty, so a new instance can be iterated without a null check. A provider may
	 * swap in its own set when it loads the entity.
	 */
	private Set<TableInstfunc> tableInstfuncs = new HashSet<TableInstfunc>(0);

	private Set<pt.bratevex.alratro.model.data.cse.Cursos> cursoses = new HashSet<pt.bratevex.alratro.model.data.cse.Cursos>(0);

	/**
	 * mappedBy makes this the inverse side. The Cursos rows own the link, so adding a Cursos to
	 * this set writes nothing.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "tableInstituic")
	public Set<pt.bratevex.alratro.model.data.cse.Cursos> getCursoses() {
		return cursoses;
	}

	public void setCursoses(Set<pt.bratevex.alratro.model.data.cse.Cursos> cursoses) {
		this.cursoses = cursoses;
	}

	/**
	 * The owning property, TableInstfunc.tableInstituic, is itself read-only, so a link's
	 * institution comes only from its TableInstfuncId.codeInstituicao. Adding to this set stores
	 * nothing.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "tableInstituic")
	public Set<TableInstfunc> getTableInstfuncs() {
		return tableInstfuncs;
	}

	/**
	 * This replaces the set reference outright. Because the entity uses property access, the
	 * provider goes through this setter when it loads the collection.
	 */
	public void setTableInstfuncs(Set<TableInstfunc> tableInstfuncs) {
		this.tableInstfuncs = tableInstfuncs;
	}

}

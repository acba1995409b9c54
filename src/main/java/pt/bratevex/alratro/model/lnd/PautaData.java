/*
 * Builds a flat record of one pauta's codes and display texts, either for a new pauta from an
 * Avaturma row and its CfgEpoDisp configuration or for an existing one from a Pautas row. Both
 * constructors fill the same code and description fields, but only the Avaturma path sets idconfig
 * and the SITUACAO_POR_LANCAR situation, and only the Pautas path sets codePauta and the two
 * dates. A static TableSitPauta row is shared by every instance and loaded lazily by the Avaturma
 * path to supply the situation description. equals and hashCode key records on lectivo, periodo,
 * disciplina, turma, institution, course and the avaliação identity, so records from either source
 * can be matched against each other.
 */
package pt.bratevex.alratro.model.lnd;

import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Avaturma;
import pt.bratevex.alratro.model.data.lnd.CfgEpoDisp;
import pt.bratevex.alratro.model.data.lnd.Pautas;
import pt.bratevex.alratro.model.data.lnd.TableSitPauta;
import pt.bratevex.alratro.model.rules.lnd.LNDConstants;

public class PautaData {

	/**
	 * Shared by all instances and filled at most once by the private lookup; while it is non-null
	 * no query runs, so a row given to the public setter replaces it, and setting null makes the
	 * next Avaturma-based construction query again.
	 */
	private static TableSitPauta	sitPautaPorLancar	= null;
	/**
	 * Together with codeEpoca this identifies the avaliação; when the compared record has both
	 * null, equals uses dateAvalia instead.
	 */
	private Long					codeAvaliacao;
	private Long					codeCurso;

	private Long					codeDisciplina;
	private Long					codeEpoca;
	private Long					codeInstituicao;

	private String					codeLectivo;
	/**
	 * Null for records built from an Avaturma; only a Pautas row or the setter gives it a value.
	 */
	private Long					codePauta;
	private String					codePeriodo;
	private Long					codeSituacaoPauta;
	/**
	 * Null means the record is not tied to one turma, and equals treats two nulls as a match.
	 */
	private String					codeTurma;
	private Date					dateAvalia;
	private Date					dateInicioLancalmento;
	private String					descAvaliacao;

	private String					descCurso;
	private String					descDisciplina;
	private String					descInstituicao;
	private String					descPeriodo;
	private String					descSituacaoPauta;
	private String					desclectivo;
	private Long					idconfig;

	public PautaData() {
	}

	/**
	 * Needs avaturma's epoava, id and turma chains (discip, periodo lectivo with its lectivo and
	 * periodos) to be non-null, while cfgEpoDisp may lack an institution or course, leaving those
	 * fields null. A DataSetException can come only from the lookup of the shared situation row.
	 */
	public PautaData(Avaturma avaturma, CfgEpoDisp cfgEpoDisp,
			ISIGESInstance alratro, boolean isCriarPautaPorTurma)
			throws DataSetException {
		codeAvaliacao = avaturma.getTableEpoava().getId().getCodeAvalia();
		codeEpoca = avaturma.getTableEpoava().getId().getCodeGruAva();
		// Layout is group-avaliação then text: with codeGruAva 2, codeAvalia 5 and a blank
		// Avaturma description, the result is "2-5 - " followed by the epoava description;
		// isNotBlank treats null, empty and whitespace-only text alike.
		descAvaliacao = avaturma.getTableEpoava().getId().getCodeGruAva()
				+ "-"
				+ avaturma.getTableEpoava().getId().getCodeAvalia()
				+ " - "
				+ (StringUtils.isNotBlank(avaturma.getDescAvalia())
						? avaturma.getDescAvalia()
						: avaturma.getTableEpoava().getDescAvalia());
		codeDisciplina = avaturma.getId().getCodeDiscip();
		codeLectivo = avaturma.getId().getCodeLectivo();
		codePauta = null;
		codePeriodo = avaturma.getId().getCodeDuracao();
		codeSituacaoPauta = LNDConstants.SITUACAO_POR_LANCAR;
		// Without per-turma creation codeTurma stays null, so records for different turmas of the
		// same disciplina and avaliação compare equal.
		if (isCriarPautaPorTurma) {
			codeTurma = avaturma.getId().getCodeTurma();
		} else {
			codeTurma = null;
		}
		descDisciplina = avaturma.getTurma().getTableDiscip().getDescDiscip();
		desclectivo = avaturma.getTurma().getTablePeriodolectivo()
				.getTableLectivo().getCodeLectivo();
		descPeriodo = avaturma.getTurma().getTablePeriodolectivo()
				.getTablePeriodos().getDescPeriodo();
		// Runs the one-time query for the shared situation row if none is stored yet; later
		// records reuse it.
		descSituacaoPauta = getSitPautaPorLancar(alratro).getDescSituacao();

		if (cfgEpoDisp.getTableInstituic() != null) {
			this.codeInstituicao = cfgEpoDisp.getTableInstituic()
					.getCodeInstituic();
			this.descInstituicao = cfgEpoDisp.getTableInstituic()
					.getDescInstituic();
		}

		if (cfgEpoDisp.getCursos() != null) {
			this.codeCurso = cfgEpoDisp.getCursos().getCodeCurso();
			this.descCurso = cfgEpoDisp.getCursos().getNameCurso();
		}

		this.idconfig = cfgEpoDisp.getIdConfig();
	}

	/**
	 * Expects getTableDiscip, getTableLectivo, getTablePeriodos and getTableSitPauta to be
	 * non-null; the epoava, institution and course links are optional.
	 */
	public PautaData(Pautas pauta) {
		// Without an epoava, codeEpoca and codeAvaliacao stay null, which makes equals compare
		// dateAvalia instead of avaliação codes.
		if (pauta.getTableEpoava() != null) {
			codeEpoca = pauta.getTableEpoava().getId().getCodeGruAva();
			codeAvaliacao = pauta.getTableEpoava().getId().getCodeAvalia();
			// Same layout as the Avaturma constructor, but the text is the row's ds_epoca
			// attribute read as a string.
			descAvaliacao = pauta.getTableEpoava().getId().getCodeGruAva()
					+ "-"
					+ pauta.getTableEpoava().getId().getCodeAvalia()
					+ " - " + pauta.getAttributeAsString("ds_epoca");
		}
		codeDisciplina = pauta.getTableDiscip().getCodeDiscip();
		codeLectivo = pauta.getTableLectivo().getCodeLectivo();
		codePauta = pauta.getCodePauta();
		codePeriodo = pauta.getTablePeriodos().getCodePeriodo();
		codeSituacaoPauta = pauta.getTableSitPauta().getCodeSituacao();
		codeTurma = pauta.getCodeTurma();
		descDisciplina = pauta.getTableDiscip().getDescDiscip();
		desclectivo = pauta.getTableLectivo().getCodeLectivo();
		descPeriodo = pauta.getTablePeriodos().getDescPeriodo();
		descSituacaoPauta = pauta.getTableSitPauta().getDescSituacao();
		if (pauta.getTableInstituic() != null) {
			this.codeInstituicao = pauta.getTableInstituic().getCodeInstituic();
			this.descInstituicao = pauta.getTableInstituic()
					.getDescInstituic();
		}

		if (pauta.getCursos() != null) {
			this.codeCurso = pauta.getCursos().getCodeCurso();
			this.descCurso = pauta.getCursos().getNameCurso();
		}
		this.dateInicioLancalmento = pauta.getDateLancNotas();
		this.dateAvalia = pauta.getDateAvalia();
	}

	public static TableSitPauta getSitPautaPorLancar() {
		return sitPautaPorLancar;
	}

	public static void setSitPautaPorLancar(TableSitPauta sitPautaPorLancar) {
		PautaData.sitPautaPorLancar = sitPautaPorLancar;
	}

	/**
	 * Queries the TableSitPauta data set for codeSituacao equal to SITUACAO_POR_LANCAR, passed as
	 * a string filter value, and takes the single matching row; the result is stored in the static
	 * field and returned on every later call.
	 */
	private static TableSitPauta getSitPautaPorLancar(ISIGESInstance alratro)
			throws DataSetException {
		if (PautaData.sitPautaPorLancar == null) {
			PautaData.sitPautaPorLancar = alratro.getLND().getTableSitPautaDataSet()
					.query()
					.addFilter(new Filter("codeSituacao".toString(),
							FilterType.EQUALS,
							LNDConstants.SITUACAO_POR_LANCAR.toString()))
					.singleValue();
		}
		return PautaData.sitPautaPorLancar;
	}

	/**
	 * Returns false for null or for other types. The lectivo, periodo and disciplina of obj must
	 * be non-null, since equals is called on them. Which avaliação test applies is decided by obj
	 * alone: if obj has neither codeAvaliacao nor codeEpoca, its dateAvalia must be non-null and
	 * equal to this one's; otherwise both codes are compared.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof PautaData) {
			PautaData pautaTocompre = (PautaData) obj;

			result = pautaTocompre.getCodeLectivo().equals(getCodeLectivo())
					&& pautaTocompre.getCodePeriodo().equals(getCodePeriodo())
					&& pautaTocompre.getCodeDisciplina()
							.equals(getCodeDisciplina())
					&& (pautaTocompre.getCodeTurma() == null
							? getCodeTurma() == null
							: pautaTocompre.getCodeTurma().equals(getCodeTurma()));
			if (pautaTocompre.getCodeAvaliacao() == null
					&& pautaTocompre.getCodeEpoca() == null) {
				result = result && pautaTocompre.getDateAvalia().equals(dateAvalia);
			} else {
				result = result && pautaTocompre.getCodeAvaliacao()
						.equals(getCodeAvaliacao())
						&& pautaTocompre.getCodeEpoca().equals(getCodeEpoca());
			}

			// A null institution or course on obj matches only a null on this record, and a
			// non-null one must be equal.
			if (pautaTocompre.getCodeInstituicao() == null) {
				result = ((getCodeInstituicao() == null) && result);
			} else {
				result = pautaTocompre.getCodeInstituicao()
						.equals(getCodeInstituicao()) && result;
			}

			if (pautaTocompre.getCodeCurso() == null) {
				result = ((getCodeCurso() == null) && result);
			} else {
				result = pautaTocompre.getCodeCurso().equals(getCodeCurso())
						&& result;
			}
		}
		return result;
	}

	/**
	 * Uses only the fields that equals always compares, so equal sheets share a hash code.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { getCodeLectivo(),
				getCodePeriodo(), getCodeDisciplina(), getCodeTurma(),
				getCodeInstituicao(), getCodeCurso() });
	}

	public Long getCodeAvaliacao() {
		return codeAvaliacao;
	}

	public void setCodeAvaliacao(Long codeAvaliacao) {
		this.codeAvaliacao = codeAvaliacao;
	}

	public Long getCodeCurso() {
		return codeCurso;
	}

	/**
	 * Code fields read by hashCode should not change while the record is a HashMap key or HashSet
	 * element, or later lookups for it miss.
	 */
	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	public Long getCodeDisciplina() {
		return codeDisciplina;
	}

	public void setCodeDisciplina(Long codeDisciplina) {
		this.codeDisciplina = codeDisciplina;
	}

	public Long getCodeEpoca() {
		return codeEpoca;
	}

	public void setCodeEpoca(Long codeEpoca) {
		this.codeEpoca = codeEpoca;
	}

	public Long getCodeInstituicao() {
		return codeInstituicao;
	}

	public void setCodeInstituicao(Long codeInstituicao) {
		this.codeInstituicao = codeInstituicao;
	}

	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}

	public Long getCodePauta() {
		return codePauta;
	}

	public void setCodePauta(Long codePauta) {
		this.codePauta = codePauta;
	}

	public String getCodePeriodo() {
		return codePeriodo;
	}

	public void setCodePeriodo(String codePeriodo) {
		this.codePeriodo = codePeriodo;
	}

	public Long getCodeSituacaoPauta() {
		return codeSituacaoPauta;
	}

	/**
	 * Does not touch descSituacaoPauta; only the constructors set the code and its description
	 * together.
	 */
	public void setCodeSituacaoPauta(Long codeSituacaoPauta) {
		this.codeSituacaoPauta = codeSituacaoPauta;
	}

	public String getCodeTurma() {
		return codeTurma;
	}

	public void setCodeTurma(String codeTurma) {
		this.codeTurma = codeTurma;
	}

	public Date getDateAvalia() {
		return dateAvalia;
	}

	/**
	 * dateAvalia is compared by equals only for records without avaliação and epoca codes, and
	 * hashCode never reads it.
	 */
	public void setDateAvalia(Date dateAvalia) {
		this.dateAvalia = dateAvalia;
	}

	public Date getDateInicioLancalmento() {
		return dateInicioLancalmento;
	}

	public void setDateInicioLancalmento(Date dateInicioLancalmento) {
		this.dateInicioLancalmento = dateInicioLancalmento;
	}

	public String getDescAvaliacao() {
		return descAvaliacao;
	}

	public void setDescAvaliacao(String descAvaliacao) {
		this.descAvaliacao = descAvaliacao;
	}

	public String getDescCurso() {
		return descCurso;
	}

	public void setDescCurso(String descCurso) {
		this.descCurso = descCurso;
	}

	public String getDescDisciplina() {
		return descDisciplina;
	}

	public void setDescDisciplina(String descDisciplina) {
		this.descDisciplina = descDisciplina;
	}

	public String getDescInstituicao() {
		return descInstituicao;
	}

	public void setDescInstituicao(String descInstituicao) {
		this.descInstituicao = descInstituicao;
	}

	public String getDescPeriodo() {
		return descPeriodo;
	}

	public void setDescPeriodo(String descPeriodo) {
		this.descPeriodo = descPeriodo;
	}

	public String getDescSituacaoPauta() {
		return descSituacaoPauta;
	}

	public void setDescSituacaoPauta(String descSituacaoPauta) {
		this.descSituacaoPauta = descSituacaoPauta;
	}

	/**
	 * Both constructors fill this with the lectivo code rather than a separate description text.
	 */
	public String getDesclectivo() {
		return desclectivo;
	}

	public void setDesclectivo(String desclectivo) {
		this.desclectivo = desclectivo;
	}

	/**
	 * Null unless the record came from the Avaturma constructor or this setter was called.
	 */
	public Long getIdconfig() {
		return idconfig;
	}

	public void setIdconfig(Long idconfig) {
		this.idconfig = idconfig;
	}

}

/*
 * Formats grid cell text for a student's history record (Histalun), picking the output by
 * calculated field ID: class lists, student types and situations per period, plan and branch,
 * cycle and mobility labels. getValue first reloads the record with its period, type, situation
 * and class relations joined when setLazyLoadRelations(true) was called, then walks the record's
 * periods to build HTML strings joined with <br/>. Cycle and mobility labels come from the
 * messages map given to the constructor.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.model.data.cse.HistPeriodos;
import pt.bratevex.alratro.model.data.cse.HistTurUnica;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.Sitaluno;
import pt.bratevex.alratro.model.data.cse.Tipaluno;
import pt.bratevex.utils.common.CollectionUtils;

public class SituacaoAlunoHistoricosCalc extends AbstractCalcField {

	/**
	 * When true, getValue re-queries the record by year, course and student codes with its
	 * relations joined, instead of using the relations of the passed object as they are.
	 */
	private boolean				lazyLoadRelations	= false;
	/**
	 * Stage message texts keyed by name, read by the ciclo and mobilidade fields.
	 */
	private Map<String, String>	messages			= null;

	public SituacaoAlunoHistoricosCalc(Map<String, String> stageMessages) {
		this.messages = stageMessages;
	}

	@Override
	public String getOrderByField() {

		return null;
	}

	@Override
	public String getValue(Object oRecord,
						   String calcFieldID) {

		Histalun histalun = (Histalun) oRecord;
		if (lazyLoadRelations) {
			try {
				histalun = new ALRATROInstanceImpl(null).getCSE().getHistalunDataSet().query()
					.equals(Histalun.FK().id().CODELECTIVO(), histalun.getId().getCodeLectivo())
					.equals(Histalun.FK().id().CODECURSO(), Long.toString(histalun.getId().getCodeCurso()))
					.equals(Histalun.FK().id().CODEALUNO(), Long.toString(histalun.getId().getCodeAluno()))
					.addJoin(Histalun.FK().alunos().individuo(), JoinType.NORMAL)
					.addJoin(Histalun.FK().ramos(), JoinType.NORMAL, true)
					.addJoin(Histalun.FK().ramos().planos(), JoinType.NORMAL, true)
					.addJoin(Histalun.FK().planoEspecial(), JoinType.LEFT_OUTER_JOIN, true)
					.addJoin(Histalun.FK().histPeriodoses(), JoinType.LEFT_OUTER_JOIN, true)
					.addJoin(Histalun.FK().tableRegimeFreq(), JoinType.NORMAL, true)
					.addJoin(Histalun.FK().tableRegimesEstudo(), JoinType.NORMAL, true)
					.addJoin(Histalun.FK().regimesAluno(), JoinType.NORMAL, true)
					.addJoin(Histalun.FK().histPeriodoses().sitalunos(), JoinType.LEFT_OUTER_JOIN, true)
					.addJoin(Histalun.FK().histPeriodoses().sitalunos().tableSitalu(), JoinType.LEFT_OUTER_JOIN, true)
					.addJoin(Histalun.FK().histPeriodoses().tipalunos(), JoinType.LEFT_OUTER_JOIN, true)
					.addJoin(Histalun.FK().histPeriodoses().tipalunos().tableTipalu(), JoinType.LEFT_OUTER_JOIN, true)
					.addJoin(Histalun.FK().histPeriodoses().histTurUnicas(), JoinType.LEFT_OUTER_JOIN, true)
					.addJoin(Histalun.FK().histPeriodoses().histTurUnicas().turmasCurso(), JoinType.LEFT_OUTER_JOIN, true)
					.singleValue();
			}
			catch (DataSetException e) {
				// A failed reload yields an empty cell rather than passing the error on.
				e.printStackTrace();
				return "";
			}
		}

		// Case-insensitive ordering used to sort the final multi-line lists.
		Comparator<String> stringComparator = new Comparator<String>() {

			@Override
			public int compare(String s1,
							   String s2) {

				return s1.compareToIgnoreCase(s2);
			}
		};

		if ("turmasUnicas".equals(calcFieldID)) {
			List<String> turmasUnicas = new ArrayList<String>();

			// Collects distinct "class - description" pairs without the period prefix; its size
			// decides the output format below.
			ArrayList<String> uniqueValidatorBuffer = new ArrayList<String>();

			for (HistPeriodos histPeriodo : histalun.getHistPeriodoses()) {

				for (HistTurUnica turmaUnica : histPeriodo.getHistTurUnicas()) {

					String periodoDesc = histPeriodo.getId().getCodeDuracao();

					StringBuffer turma = new StringBuffer();

					turma.append("(" + periodoDesc + ") ");
					turma.append(turmaUnica.getTurmasCurso().getId().getTurmaUnica());
					turma.append(" - " + turmaUnica.getTurmasCurso().getDescTurmaUnica());

					turmasUnicas.add(turma.toString());

					if (!uniqueValidatorBuffer.contains(turmaUnica.getTurmasCurso().getId().getTurmaUnica() + " - "
							+ turmaUnica.getTurmasCurso().getDescTurmaUnica()))
						uniqueValidatorBuffer.add(turmaUnica.getTurmasCurso().getId().getTurmaUnica() + " - "
								+ turmaUnica.getTurmasCurso().getDescTurmaUnica());

				}
			}

			// Example: class T1 in periods 1S and 2S gives two lines in turmasUnicas but one
			// distinct pair, so just "T1 - Desc" is returned without periods; two different
			// classes return every prefixed line, sorted and joined with <br/>, repeats included.
			if (uniqueValidatorBuffer.size() == 0) {
				return "";
			} else if (uniqueValidatorBuffer.size() == 1) {
				return uniqueValidatorBuffer.get(0);
			} else {
				//Ordena as turmas
				Collections.sort(turmasUnicas, stringComparator);
				return CollectionUtils.listToSeparatedString(turmasUnicas, "<br/>");
			}

		} else if ("tiposAluno".equals(calcFieldID)) {
			List<String> tiposAluno = new ArrayList<String>();

			ArrayList<String> uniqueValidatorBuffer = new ArrayList<String>();

			for (HistPeriodos histPeriodo : histalun.getHistPeriodoses()) {
				// Keys are period codes in descending order; since every key put inside this loop
				// is the current period's code, the map holds at most one entry per period.
				Map<String, List<String>> tipos = new TreeMap<String, List<String>>(new Comparator<String>() {

					@Override
					public int compare(String o1,
									   String o2) {

						return o2.compareTo(o1);
					}
				});
				for (Tipaluno tipAluno : histPeriodo.getTipalunos()) {
					// Only types marked public both in the type table and on the student's row are
					// shown.
					if ("S".equals(tipAluno.getTableTipalu().getCodePublico())
							&& "S".equals(tipAluno.getCodePublico())) {
						if (!tipos.containsKey(histPeriodo.getId().getCodeDuracao())) {
							tipos.put(histPeriodo.getId().getCodeDuracao(), new ArrayList<String>());
						}
						tipos.get(histPeriodo.getId().getCodeDuracao()).add(tipAluno.getTableTipalu().getDescTipAlu());
						if (!uniqueValidatorBuffer.contains(tipAluno.getTableTipalu().getDescTipAlu()))
							uniqueValidatorBuffer.add(tipAluno.getTableTipalu().getDescTipAlu());
					}
				}
				// Each entry becomes "(period) type1 / type2".
				for (Map.Entry<String, List<String>> entry : tipos.entrySet()) {
					tiposAluno.add("(" + entry.getKey() + ") "
							+ CollectionUtils.listToSeparatedString(entry.getValue(), " / "));

				}
			}

			// Same rule as for classes: one distinct type is returned bare, otherwise the prefixed
			// per-period lines are sorted case-insensitively and joined.
			if (uniqueValidatorBuffer.size() == 0) {
				return "";
			} else if (uniqueValidatorBuffer.size() == 1) {
				return uniqueValidatorBuffer.get(0);
			} else
				//Ordena os tipos de aluno
				Collections.sort(tiposAluno, stringComparator);
				return CollectionUtils.listToSeparatedString(tiposAluno, "<br/>");

		} else if ("situacoesAluno".equals(calcFieldID)) {
			List<String> situacoesAluno = new ArrayList<String>();

			ArrayList<String> uniqueValidatorBuffer = new ArrayList<String>();

			for (HistPeriodos histPeriodo : histalun.getHistPeriodoses()) {
				// Mirrors the types branch, using situations and their public flags.
				Map<String, List<String>> situacoes = new TreeMap<String, List<String>>(new Comparator<String>() {

					@Override
					public int compare(String o1,
									   String o2) {

						return o2.compareTo(o1);
					}
				});
				for (Sitaluno sitAluno : histPeriodo.getSitalunos()) {
					if ("S".equals(sitAluno.getTableSitalu().getCodePublico())
							&& "S".equals(sitAluno.getCodePublico())) {
						if (!situacoes.containsKey(histPeriodo.getId().getCodeDuracao())) {
							situacoes.put(histPeriodo.getId().getCodeDuracao(), new ArrayList<String>());
						}
						situacoes.get(histPeriodo.getId().getCodeDuracao())
							.add(sitAluno.getTableSitalu().getDescSitAlu());
						if (!uniqueValidatorBuffer.contains(sitAluno.getTableSitalu().getDescSitAlu()))
							uniqueValidatorBuffer.add(sitAluno.getTableSitalu().getDescSitAlu());
					}
				}
				for (Map.Entry<String, List<String>> entry : situacoes.entrySet()) {
					situacoesAluno.add("(" + entry.getKey() + ") "
							+ CollectionUtils.listToSeparatedString(entry.getValue(), " / "));
				}
			}

			if (uniqueValidatorBuffer.size() == 0) {
				return "";
			} else if (uniqueValidatorBuffer.size() == 1) {
				return uniqueValidatorBuffer.get(0);
			} else
				//Ordena as situações
				Collections.sort(situacoesAluno, stringComparator);
				return CollectionUtils.listToSeparatedString(situacoesAluno, "<br/>");

		} else if ("calcPlanoRamo".equals(calcFieldID)) {
			// Without a branch the method falls through to the empty result; otherwise it renders
			// "[plan code] plan name<br/>[branch code] branch name".
			if (histalun.getRamos() != null) {
				return "[" + histalun.getRamos().getPlanos().getId().getCodePlano() + "] "
						+ histalun.getRamos().getPlanos().getNamePlano() + "<br/>" + "["
						+ histalun.getRamos().getId().getCodeRamo() + "] " + histalun.getRamos().getNameRamo();
			}
		} else if ("ciclo".equals(calcFieldID)) {
			// The cycle value is suffixed with "ciclo" to form the message key, e.g. cycle 2 looks
			// up "2ciclo".
			return messages.get(histalun.getCiclo() + "ciclo");
		} else if ("mobilidade".equals(calcFieldID)) {
			// Only "S" maps to the "sim" text; any other value maps to "nao".
			return histalun.getMobilidade().equals("S") ? messages.get("sim") : messages.get("nao");
		}
		// Unknown field IDs yield an empty cell.
		return "";
	}

	/**
	 * Must be called before getValue to take effect; the flag holds for every later call on this
	 * instance.
	 */
	public void setLazyLoadRelations(boolean lazyLoadRelations) {

		this.lazyLoadRelations = lazyLoadRelations;
	}
}

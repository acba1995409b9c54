/*
 * Turns one student history row into display text for three calculated grid columns. getValue
 * casts the record to Histalun. For "situacaoFinal" it reads the student's final situation
 * directly. For the other two columns it collects descriptions into an insertion-ordered set and
 * joins them with ", ". Situations come from a Sitaluno query on the row's year, course and
 * student, sorted by situation code. Student types come from CSERules for the same three keys.
 */
package pt.bratevex.alratro.entities.csenet.consultadealunos.calcfields;

import java.util.LinkedHashSet;
import java.util.Set;

import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.Sitaluno;
import pt.bratevex.alratro.model.data.cse.Tipaluno;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Columns of a student's history row: the situations ("situacoeshistorico") and the student types
 * ("tiposhistorico") the student holds in that lective year, and the student's final situation
 * ("situacaoFinal").
 */
public class DadosExtraAluno extends AbstractCalcField {

	/**
	 * The instance that CSERules is built for when the "tiposhistorico" column is computed.
	 */
	private final ISIGESInstance alratro;

	public DadosExtraAluno(ISIGESInstance alratro) {
		this.alratro = alratro;
	}

	public String getOrderByField() {
		// Returns null: none of these columns names a field for the grid to order by.
		return null;
	}

	public String getValue(Object record, String calcFieldID) throws ConfigurationException {
		Histalun histalun = (Histalun) record;
		// Handled before the set is built; a student with no final situation yields the empty
		// string, not a null description.
		if ("situacaoFinal".equals(calcFieldID))
			return histalun.getAlunos().getTableSitaluByCdSituaFin() == null ? "" : histalun.getAlunos().getTableSitaluByCdSituaFin().getDescSitAlu();
		// The LinkedHashSet drops repeated descriptions but keeps query order; e.g. descriptions
		// "Ativo", "Ativo", "Bolseiro" give "Ativo, Bolseiro".
		Set<String> values = new LinkedHashSet<String>();
		try {
			if ("situacoeshistorico".equals(calcFieldID)) {
				for (Sitaluno situacao : Sitaluno.getDataSetInstance().query()
						.equals(Sitaluno.FK().id().CODELECTIVO(), histalun.getId().getCodeLectivo())
						.equals(Sitaluno.FK().id().CODECURSO(), histalun.getId().getCodeCurso().toString())
						.equals(Sitaluno.FK().id().CODEALUNO(), histalun.getId().getCodeAluno().toString()).sortBy(Sitaluno.FK().id().CODESITALU()).asList())
					values.add(situacao.getTableSitalu().getDescSitAlu());
			} else if ("tiposhistorico".equals(calcFieldID)) {
				for (Tipaluno tipo : CSERules.getInstance(alratro).getTiposAlunos(histalun.getId().getCodeLectivo(), histalun.getId().getCodeAluno(),
						histalun.getId().getCodeCurso()))
					values.add(tipo.getTableTipalu().getDescTipAlu());
			}
		} catch (Exception e) {
			// Any failure of the query or of CSERules is rethrown as ConfigurationException, the
			// only checked exception getValue declares.
			throw new ConfigurationException(e);
		}
		// An unknown column id leaves the set empty and so yields "".
		return String.join(", ", values);
	}
}

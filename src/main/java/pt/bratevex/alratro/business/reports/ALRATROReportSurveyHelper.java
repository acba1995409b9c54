/*
 * Looks up the pending survey status for one report area. Only areas tied to a survey get a
 * status, which comes from the ComQuest SIGES API and is filtered by the employee, discipline and
 * course codes held on this helper. Those codes must be set through the setters before the engine
 * asks for an area's status if they are to narrow the lookup; codes left unset go to the API as
 * null.
 */
package pt.bratevex.alratro.business.reports;

import pt.bratevex.comquest.business.implementations.alratro.ComQuestSIGESAPI;
import pt.bratevex.comquest.business.rules.PendingSurveyStatus;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstanceArea;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.reporting.engine.AbstractReportSurveyHelper;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;

public class ALRATROReportSurveyHelper extends AbstractReportSurveyHelper {

	private Long codeCurso;

	private Long codeDiscip;

	private Long codeFuncionario;
	
	public ALRATROReportSurveyHelper(IDIFContext context) {
		super(context);
	}

	public Long getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	public Long getCodeDiscip() {
		return codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	public Long getCodeFuncionario() {
		return codeFuncionario;
	}

	public void setCodeFuncionario(Long codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	@Override
	protected PendingSurveyStatus getNewSurveyStatusForArea(ReportInstanceArea reportInstanceArea) {
		// An area without a survey id gets a null status, and no lookup is made.
		if (reportInstanceArea.getReportTemplateArea().getSurveyId() != null) {
			try {
				// The codes go in employee, discipline, course order, followed by null and true.
				// If the lookup fails, the error is printed and the area gets a null status, just
				// as an area with no survey does.
				return ComQuestSIGESAPI.getPendingSurveyInstances(reportInstanceArea.getReportTemplateArea().getSurveyId(), getCodeFuncionario(), getCodeDiscip(), getCodeCurso(), null, true);
			} catch (DataSetException | MissingContextException | RuleGroupException | InternalFrameworkException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return null;
	}

}

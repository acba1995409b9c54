/*
 * Deletes an online enrolment together with its dependent rows. getInstance hands the model
 * instance to the rules manager, which injects it as the alratro field. eliminarMatricula takes
 * that instance's Hibernate session and runs plain JDBC deletes on the session's connection. They
 * run inside the caller's transaction when one is active, or in one of their own otherwise.
 */
package pt.bratevex.alratro.model.rules.sia;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.sia_optico.MatriculasSiaOpt;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.flow.FlowActionResult;
import pt.bratevex.dif.rules.objects.flow.FlowActionResults;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;

/**
 * Flows of the SIA (online enrolments) module.
 */
@RuleGroup(name = "SIAFlow")
public class SIAFlow extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static SIAFlow getInstance(ISIGESInstance alratro) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratro", alratro);
		return (SIAFlow) ruleManager.getRuleGroupInstance(SIAFlow.class, parameters);
	}

	@ContextParameter
	ISIGESInstance alratro;

	/**
	 * Deletes an enrolment of the student with its documents, attempts and unit pre-enrolments, in one
	 * transaction. Fails, deleting nothing, when the enrolment is not of that course and student.
	 */
	@SuppressWarnings("deprecation")
	public FlowActionResult<Boolean> eliminarMatricula(String codeLectivo, Long numberMatricula, Long codeCurso, Long codeAluno) {
		// The result code is set to SUCCESS only after the deletes. A refused enrolment gets value
		// false and no code, and a failure gets the exception.
		FlowActionResult<Boolean> result = new FlowActionResult<Boolean>();
		Session session = alratro.getSession();
		// Only a transaction begun here is committed or rolled back here; an active outer one is
		// left to whoever began it.
		boolean isActive = session.getTransaction().isActive();
		if (!isActive)
			session.beginTransaction();
		try {
			// The enrolment's key is the lective year and the number joined by a colon, e.g.
			// "201920:15".
			MatriculasSiaOpt matricula = MatriculasSiaOpt.getDataSetInstance().get(codeLectivo + ":" + numberMatricula);
			// A missing enrolment, or one of another course or student, is refused and nothing is
			// deleted.
			if (matricula == null || !codeCurso.equals(matricula.getCodeCurso()) || !codeAluno.equals(matricula.getCodeAluno())) {
				result.setValue(false);
			} else {
				// The dependent tables are emptied first and the enrolment table itself last; each
				// delete matches on lective year and number.
				for (String table : new String[] { "SIA_OPTICO.T_PRE_INSCRI", "SIA_OPTICO.T_TENTATIVAS", "SIA_OPTICO.T_DOCUMENTOS_MAT", "SIA_OPTICO.T_MATRICULAS_SIA_OPT" }) {
					// Writes the session's pending changes to the database before each JDBC
					// delete, so the statement works on current rows.
					session.flush();
					try (java.sql.PreparedStatement delete = session.connection().prepareStatement("DELETE FROM " + table + " WHERE CD_LECTIVO = ? AND NR_MATRICULA = ?")) {
						delete.setString(1, codeLectivo);
						delete.setLong(2, numberMatricula);
						delete.executeUpdate();
					}
				}
				// Drops the loaded enrolment, whose row is now gone, from the session so it is not
				// written back later.
				session.evict(matricula);
				result.setValue(true);
				result.setResult(FlowActionResults.SUCCESS);
			}
			if (!isActive)
				session.getTransaction().commit();
		} catch (Exception e) {
			// Any exception undoes a transaction begun here and is returned in the result rather
			// than thrown.
			if (!isActive)
				session.getTransaction().rollback();
			result.setException(e);
		}
		return result;
	}
}

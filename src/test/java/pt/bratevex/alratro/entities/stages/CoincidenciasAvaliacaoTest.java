/*
 * Seeds one student's enrolment with raw SQL and asks the "CoincidenciasAvaliacao" stage which
 * evaluations clash with a given one. The student takes three subjects and has one evaluation in
 * each. The clash table links evaluation NIA 6401 to NIA 6402 only, so asking about 6401 must
 * return only the second one. The third, on another date and not linked, stays out. The row is
 * read through flattened dotted keys whose paths follow the joins to the subject, the period
 * description, the evaluation type and the status.
 */
package pt.bratevex.alratro.entities.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.controller.StageDispatcher;

class CoincidenciasAvaliacaoTest {

	@Test
	@SuppressWarnings({ "unchecked", "deprecation" })
	void listsTheEvaluationsThatClashWithTheStudents() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		// Opens the transaction the raw inserts run in. StageDispatcher.commit ends it after the
		// statement is closed, so the stage query below runs after the rows are committed.
		ALRATROFactory.openTransaction(null);
		try (Statement sql = ALRATROFactory.getSession(null).connection().createStatement()) {
			// Each code is inserted before any row that refers to it. The order runs: period,
			// school year, course, student, history, subjects, enrolments, evaluation type and
			// status, evaluations, and last the clash link.
			for (String insert : new String[] {
					"insert into ALRATRO.T_TBPERIODOS (CD_DURACAO, DS_DURACAO) values ('6k', '1.º Semestre i6')",
					"insert into CSE.T_TBLECTIVO (CD_LECTIVO) values ('6i46')",
					"insert into CSE.T_PERIODOLECTIVO (CD_LECTIVO, CD_DURACAO) values ('6i46', '6k')",
					"insert into CSE.T_CURSOS (CD_CURSO) values (6401)",
					"insert into CSE.T_ALUNOS (CD_CURSO, CD_ALUNO) values (6401, 6401)",
					"insert into CSE.T_HISTALUN (CD_LECTIVO, CD_CURSO, CD_ALUNO) values ('6i46', 6401, 6401)",
					"insert into CSE.T_HISTPERIODOS (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO) values ('6i46', '6k', 6401, 6401)",
					"insert into CSE.T_TBDISCIP (CD_DISCIP, DS_DISCIP) values (6401, 'Matemática i6'), (6402, 'Física i6'), (6403, 'Química i6')",
					"insert into CSE.T_INSCRI (CD_LECTIVO, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_A_S_CUR) values "
							+ "('6i46', '6k', 6401, 6401, 6401, 11), ('6i46', '6k', 6401, 6401, 6402, 12), ('6i46', '6k', 6401, 6401, 6403, 12)",
					"insert into CSE.T_TBEPOAVA (CD_GRU_AVA, CD_AVALIA, DS_AVALIA) values (6401, 6401, 'Exame i6')",
					"insert into CSE.T_TBSTAEPO (CD_STA_EPO, DS_STA_EPO) values (6401, 'Marcada i6')",
					"insert into CSE.T_AVALUNO (CD_LECTIVO, NIA, DT_AVALIA, CD_DURACAO, CD_CURSO, CD_ALUNO, CD_DISCIP, CD_GRU_AVA, CD_AVALIA, CD_STA_EPO) values "
							+ "('6i46', 6401, date '2026-06-10', '6k', 6401, 6401, 6401, 6401, 6401, 6401), "
							+ "('6i46', 6402, date '2026-06-10', '6k', 6401, 6401, 6402, 6401, 6401, 6401), "
							+ "('6i46', 6403, date '2026-06-11', '6k', 6401, 6401, 6403, 6401, 6401, 6401)",
					"insert into CSE.T_COINCIDENCIAS (EPO1_LECTIVO, EPO1_NIA, EPO2_LECTIVO, EPO2_NIA) values ('6i46', 6401, '6i46', 6402)" })
				sql.execute(insert);
		}
		StageDispatcher.commit();

		String answer = dispatcher.dispatch("coincidencias-i6", "CoincidenciasAvaliacao", "coincidenciasAvaliacao", Map.of("codeLectivo", "6i46", "nia", "6401")).text();
		// The answer is parsed into untyped maps, and the clashing evaluations sit in its "result"
		// list.
		List<Map<String, Object>> rows = (List<Map<String, Object>>) new Gson().fromJson(answer, Map.class).get("result");
		// The only link names 6401 first and 6402 second, so the query for 6401 yields exactly one
		// row, the other side of the link.
		assertEquals(1, rows.size(), answer);
		assertEquals("Física i6", rows.get(0).get("inscri.tableDiscip.descDiscip"));
		// Gson decodes untyped JSON numbers as Double, so the value is narrowed through Number
		// before the comparison. 12 is the CD_A_S_CUR of the Física enrolment; Matemática's is 11.
		assertEquals(12, ((Number) rows.get(0).get("inscri.codeASCur")).intValue());
		assertEquals("Exame i6", rows.get(0).get("tableEpoava.descAvalia"));
		assertEquals("Marcada i6", rows.get(0).get("tableStaepo.descStaEpo"));
		assertEquals("1.º Semestre i6", rows.get(0).get("inscri.histPeriodos.tablePeriodolectivo.tablePeriodos.descPeriodo"));
	}
}

/*
 * Defines the student situation stage for the logged-in student, shown by the SituacaoDeAluno.jsp
 * view and served by SituacaoDeAlunoService. getCustomAluno takes the base student query from the
 * parent class and narrows it to the injected user's course and student codes, so the stage loads
 * only that student's record.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.alratro.InjectAluno;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.users.AlunoUser;

@StageDefinition(name = "Situação do aluno", service = "SituacaoDeAlunoService", id = "SituacaoDeAluno")
@View(target = "csenet/situacaoaluno/SituacaoDeAluno.jsp")
@Callback
public class SituacaoDeAluno extends AbstractSituacaoDeAluno {

	/**
	 * Supplies the course and student codes that select the record in getCustomAluno.
	 */
	@InjectAluno
	protected AlunoUser alunoUser;

	@Override
	protected Alunos getCustomAluno()
			throws Exception {

		Query<Alunos> query = getAlunoMainQuery();

		query
			.equals(Alunos.FK().id().CODECURSO(), alunoUser.getAluno().getId().getCodeCurso().toString())
			.equals(Alunos.FK().id().CODEALUNO(), alunoUser.getAluno().getId().getCodeAluno().toString());

		return query.singleValue();
	}

}

package pt.bratevex.alratro.entities.util;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteCoordenacaoContext;

/**
 * A stage of the course a teacher coordinates: in coordination mode it takes the year and course
 * of the coordination context.
 */
@StageDefinition(name = "Curso do docente", service = "ConsultaDeAlunosService")
public class CursoDocente extends AbstractCursoDocente {

	protected String codeLectivo;

	protected Long codeCurso;

	@Override
	public void customizeDocenteCoordenacaoContext(DocenteCoordenacaoContext docenteCoordenacaoContext) {
		codeLectivo = docenteCoordenacaoContext.getCodeLectivo();
		codeCurso = docenteCoordenacaoContext.getCodeCurso();
	}

	public String getCodeLectivo() {
		return codeLectivo;
	}

	public Long getCodeCurso() {
		return codeCurso;
	}

}

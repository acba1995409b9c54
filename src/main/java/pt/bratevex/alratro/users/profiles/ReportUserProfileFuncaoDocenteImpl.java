/*
 * Checks whether the current user holds the teaching function whose code is this profile's
 * business ID, for the curricular unit described by the request attributes. validateProfile reads
 * the staff code from the user's preferences and takes the year, discipline and course from a
 * "fuc" attribute. When there is no "fuc", it takes them from a "ruc" attribute, which can also
 * give a period. It then counts DocTurma rows that match these values through the inherited
 * directory.
 */
package pt.bratevex.alratro.users.profiles;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.fuc.Fuc;
import pt.bratevex.alratro.model.data.ruc.Ruc;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;

public class ReportUserProfileFuncaoDocenteImpl extends AbstractReportUserProfileAlratro {

	public ReportUserProfileFuncaoDocenteImpl(Long businessID) {

		super(businessID);
	}

	public boolean validateProfile(IDIFContext ctx, Map<String, Object> atributes) {

		boolean result = false;
		String codeLectivo = null;
		String codeFuncionario = null;
		String codeDiscip = null;
		String codeCurso = null;
		String codePeriodo = null;

		try {
			
			NetpaPreferences netpaPreferences = NetpaUserPreferences.getUserPreferences(ctx);
			codeFuncionario = netpaPreferences.getCodeFuncionario();

			// "fuc" wins: "ruc" is read only when there is no "fuc" entry, so only a "ruc" can
			// supply a period.
			Fuc fuc = (Fuc) atributes.get("fuc");

			if (fuc != null) {

				codeLectivo = fuc.getTableLectivo().getCodeLectivo();
				codeDiscip = fuc.getTableDiscip().getCodeDiscip().toString();

				if (fuc.getCursos() != null) {

					codeCurso = fuc.getCursos().getCodeCurso().toString();
				}
			}
			else {

				Ruc ruc = (Ruc) atributes.get("ruc");

				if (ruc != null) {

					codeLectivo = ruc.getTableLectivo().getCodeLectivo();
					codeDiscip = ruc.getTableDiscip().getCodeDiscip().toString();

					if (ruc.getCursos() != null) {

						codeCurso = ruc.getCursos().getCodeCurso().toString();
					}

					if (ruc.getTablePeriodos() != null) {

						codePeriodo = ruc.getTablePeriodos().getCodePeriodo();
					}

				}
			}

			Query<DocTurma> query = getAlratroInstance().getCSD().getDocTurmaDataSet().query();
			query.equals(DocTurma.FK().turma().tablePeriodolectivo().tableLectivo().CODELECTIVO(), codeLectivo);
			query.equals(DocTurma.FK().funcionarios().CODEFUNCIONARIO(), codeFuncionario);
			// The business ID is compared as its decimal text, for example 4L matches the function
			// code "4".
			query.equals(DocTurma.FK().tableFuncaoDoc().CODEFUNCAODOC(), getBussinessID().toString());
			query.equals(DocTurma.FK().turma().tableDiscip().CODEDISCIP(), codeDiscip);

			// Course and period filters are added only when known, so a record without a course
			// matches that function's rows for any course.
			if (codeCurso != null) {

				query.equals(DocTurma.FK().cursos().CODECURSO(), codeCurso);
			}

			if (codePeriodo != null) {

				query.equals(DocTurma.FK().turma().tablePeriodolectivo().tablePeriodos().CODEPERIODO(), codePeriodo);
			}

			result = (query.count() > 0);
		}
		catch (Exception e) {

			// Any exception, including a ClassCastException from an attribute of the wrong type,
			// leaves the result false.
			e.printStackTrace();
		}

		return result;
	}

}

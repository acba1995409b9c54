/*
 * Checks whether the current teacher holds the regency type named by this profile's business ID
 * for the curricular unit in the request attributes. Year, discipline and course come from a "fuc"
 * attribute, or else from a "ruc" attribute, which can also give a period. Codes are kept as Long
 * values here. The regency type's kind then picks which DocenteUser check is made. Users who are
 * not teachers, unknown regency types and exceptions all give false.
 */
package pt.bratevex.alratro.users.profiles;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.alratro.model.data.csd.TableTipoRegencia;
import pt.bratevex.alratro.model.data.fuc.Fuc;
import pt.bratevex.alratro.model.data.ruc.Ruc;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;

public class ReportUserProfileRegenciaImpl extends AbstractReportUserProfileAlratro {

	public ReportUserProfileRegenciaImpl(Long businessID) {

		super(businessID);
	}

	public boolean validateProfile(IDIFContext ctx, Map<String, Object> atributes) {

		boolean result = false;
		String codeLectivo = null;
		Long codeDiscip = null;
		Long codeCurso = null;
		String codePeriodo = null;

		try {
			
			NetpaPreferences netpaPreferences = NetpaUserPreferences.getUserPreferences(ctx);
			
			// Non-teachers skip every lookup and keep the initial false.
			if (netpaPreferences.isDocente()) {

				Fuc fuc = (Fuc) atributes.get("fuc");

				if (fuc != null) {

					codeLectivo = fuc.getTableLectivo().getCodeLectivo();
					codeDiscip = fuc.getTableDiscip().getCodeDiscip();

					if (fuc.getCursos() != null) {
						
						codeCurso = fuc.getCursos().getCodeCurso();
					}
				}
				else {

					Ruc ruc = (Ruc) atributes.get("ruc");

					if (ruc != null) {

						codeLectivo = ruc.getTableLectivo().getCodeLectivo();
						codeDiscip = ruc.getTableDiscip().getCodeDiscip();

						if (ruc.getCursos() != null) {
							
							codeCurso = ruc.getCursos().getCodeCurso();
						}
						
						if (ruc.getTablePeriodos() != null) {
							
							codePeriodo = ruc.getTablePeriodos().getCodePeriodo();
						}
					}
				}

				// The regency type is looked up by the business ID's text; a missing type leaves
				// the result false.
				TableTipoRegencia tipoRegencia = (TableTipoRegencia) getAlratroInstance().getCSD().getTableTipoRegenciaDataSet().get(getBussinessID().toString());
				
				if (tipoRegencia != null) {
					
					// Built from the context on every call, so the check always reflects the user
					// of this request.
					DocenteUser docenteUser = new DocenteUser(ctx);

					// "D": regency of a curricular unit, "C": regency of a course
					if ("D".equals(tipoRegencia.getTipo())) {

						result = docenteUser.isRegenteUC(codeLectivo, codeDiscip, codeCurso, codePeriodo, tipoRegencia.getId());
					}
					else if ("C".equals(tipoRegencia.getTipo())) {

						// For kind "C", a known course checks course regency directly; without
						// one, for example a "ruc" with no course, the check goes by discipline
						// instead.
						if (codeCurso != null) {
						
							result = docenteUser.isRegenteCurso(codeLectivo, codeCurso, tipoRegencia.getId());
						}
						else {
							
							result = docenteUser.isRegenteCursoParaUC(codeLectivo, codeDiscip, tipoRegencia.getId());
						}
					}
				}

			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

}

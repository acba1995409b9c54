/*
 * Defines a back-office stage tied to a service name and a JSP view, guarded by an administrative
 * staff group, with its context, an ALRATRO instance and stage messages injected through framework
 * annotations. Its AJAX handler builds the column names for a scholarship grid from Histalun paths
 * and plain attribute names.
 */
package pt.bratevex.alratro.entities.stages.fotografias;

import java.util.Map;

import org.hibernate.HibernateException;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.security.AccessControl;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.IJSONResponseGrid;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;

@StageDefinition(name = "Listar fotografias", service = "fotografiasservice")
@View(target = "alratro/fotografias/bo/listarFotografias.jsp")
@AccessControl(groups = { "funcionariosAdministrativos" })
public class ListaFotografias {
	// Injected by the framework; inside the AJAX handler the method's own context parameter
	// shadows this field.
	@Context
	protected IDIFContext	context;
	@InjectALRATRO
	ISIGESInstance			alratro;
	@InjectMessages
	Map<String, String>		stageMessages;

	// The annotation value names the AJAX event that the framework routes to this method.
	@OnAJAX("bolsasEstudo")
	public IJSONResponseGrid getBolsasEstudo(IDIFContext context) throws MissingContextException, RuleGroupException, DataSetException, HibernateException,
			IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException {
		// The first three names come from the id key path and the next two from the tableSitbolsa
		// relation, so they follow the Histalun metadata; the last four are fixed strings.
		String[] fields =  {
				Histalun.FK()
				.id()
				.CODEALUNO(),
				Histalun.FK()
						.id()
						.CODECURSO(),
				Histalun.FK()
						.id()
						.CODELECTIVO(),
				Histalun.FK()
						.tableSitbolsa()
						.CODESITBOLSA(),
				Histalun.FK()
						.tableSitbolsa()
						.DESCSITBOLSA(),
				"dateReqBolsa",
				"dateRespBolsa",
				"numberAssocSoc",
				"vlBolsa"
		};

		return null;
	}
}

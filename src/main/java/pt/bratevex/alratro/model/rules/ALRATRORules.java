package pt.bratevex.alratro.model.rules;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.alratro.model.data.alratro.Fotografias;

/**
 * Rules of the ALRATRO (base) module.
 */
@RuleGroup(name = "ALRATRORules")
public class ALRATRORules extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static ALRATRORules getInstance(ISIGESDirectory alratro) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		return (ALRATRORules) ruleManager.getRuleGroupInstance(ALRATRORules.class, parameters);
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	/**
	 * Whether the database is an Oracle database of version 11.2.0.2 or later, as its JDBC metadata
	 * reports it. Any other database gives false.
	 */
	public Boolean isOracleDBVersionEqualOrUpperTo_11_2_0_2_() throws DataSetException {
		boolean wasActive = ALRATROFactory.openTransaction(null);
		Session session = ALRATROFactory.getSession(null);

		try {
			@SuppressWarnings("deprecation")
			DatabaseMetaData metaData = session.connection().getMetaData();

			if (metaData.getDatabaseProductName() == null || !metaData.getDatabaseProductName().toLowerCase().contains("oracle")) {
				return false;
			}

			int[] minimum = { 11, 2, 0, 2 };
			// The release number in the version text, e.g. "... Release 11.2.0.4.0 - 64bit Production".
			java.util.regex.Matcher release = java.util.regex.Pattern.compile("\\d+(\\.\\d+)+").matcher(String.valueOf(metaData.getDatabaseProductVersion()));
			String[] version = release.find() ? release.group().split("\\.") : new String[0];

			for (int i = 0; i < minimum.length; i++) {
				int part = i < version.length ? Integer.parseInt(version[i]) : 0;
				if (part != minimum[i]) {
					return part > minimum[i];
				}
			}

			return true;
		} catch (SQLException e) {
			throw new DataSetException(e);
		} finally {
			if (!wasActive) {
				session.getTransaction().commit();
			}
		}
	}

	/**
	 * The photo of the individual (when he has none, a photo with no state, which counts as approved).
	 */
	public RuleResult<Fotografias> getFotografia(Long idIndividuo) throws DataSetException {
		Fotografias foto = Fotografias.getDataSetInstance().get(idIndividuo.toString());
		return new RuleResult<Fotografias>(true, foto == null ? new Fotografias() : foto);
	}

	/**
	 * Stores the photo the individual uploads: as a pending photo (state "P") that waits for
	 * validation, or, without pending, as his photo (state "A").
	 */
	public RuleResult<Boolean> uploadFotografia(Long idIndividuo, byte[] fotografia, Boolean colocaPendente, IDIFContext context) {
		boolean wasActive = ALRATROFactory.openTransaction(null);
		Session session = ALRATROFactory.getSession(null);
		try {
			Fotografias foto = (Fotografias) session.get(Fotografias.class, idIndividuo);
			boolean novo = foto == null;
			if (novo) {
				foto = new Fotografias();
				foto.setId(idIndividuo);
			}
			if (Boolean.TRUE.equals(colocaPendente)) {
				foto.setFotografiaPendente(org.hibernate.Hibernate.getLobCreator(session).createBlob(fotografia));
				foto.setEstado("P");
			} else {
				foto.setFotografia(org.hibernate.Hibernate.getLobCreator(session).createBlob(fotografia));
				foto.setFotografiaPendente(null);
				foto.setEstado("A");
			}
			foto.setData(new java.util.Date());
			foto.setDateValidacao(null);
			foto.setRazaoReprovado(null);
			if (novo) {
				session.save(foto);
			}
			if (!wasActive) {
				session.getTransaction().commit();
			}
			return new RuleResult<Boolean>(true, true);
		} catch (RuntimeException e) {
			if (!wasActive && session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			RuleResult<Boolean> result = new RuleResult<Boolean>(false, false);
			result.setException(e);
			return result;
		}
	}

	/**
	 * Decides the pending photo of the individual: "A" approves it (it becomes his photo), "R"
	 * refuses it with the reason.
	 */
	public RuleResult<Fotografias> validarFotografia(Long idIndividuo, String estado, String razaoReprovado, IDIFContext context) {
		boolean wasActive = ALRATROFactory.openTransaction(null);
		Session session = ALRATROFactory.getSession(null);
		try {
			Fotografias foto = (Fotografias) session.get(Fotografias.class, idIndividuo);
			if (foto == null || !"P".equals(foto.getEstado())) {
				throw new IllegalStateException("NAO_EXISTE_PEDIDO");
			}
			if ("A".equals(estado)) {
				foto.setFotografia(foto.getFotografiaPendente());
				foto.setFotografiaPendente(null);
				foto.setRazaoReprovado(null);
			} else {
				foto.setRazaoReprovado(razaoReprovado);
			}
			foto.setEstado(estado);
			foto.setDateValidacao(new java.util.Date());
			if (!wasActive) {
				session.getTransaction().commit();
			}
			return new RuleResult<Fotografias>(true, foto);
		} catch (RuntimeException e) {
			if (!wasActive && session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			RuleResult<Fotografias> result = new RuleResult<Fotografias>(false, null);
			result.setException(e);
			return result;
		}
	}

	/**
	 * Removes the pending photo request of the individual; his approved photo, if any, stays. Fails
	 * with "NAO_EXISTE_PEDIDO" when there is no pending request.
	 */
	public RuleResult<Fotografias> apagarFotografia(Long idIndividuo, IDIFContext context) {
		boolean wasActive = ALRATROFactory.openTransaction(null);
		Session session = ALRATROFactory.getSession(null);
		try {
			Fotografias foto = (Fotografias) session.get(Fotografias.class, idIndividuo);
			if (foto == null || !"P".equals(foto.getEstado())) {
				throw new IllegalStateException("NAO_EXISTE_PEDIDO");
			}
			if (foto.getFotografia() == null) {
				session.delete(foto);
			} else {
				foto.setFotografiaPendente(null);
				foto.setEstado("A");
			}
			if (!wasActive) {
				session.getTransaction().commit();
			}
			return new RuleResult<Fotografias>(true, foto);
		} catch (RuntimeException e) {
			if (!wasActive && session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			RuleResult<Fotografias> result = new RuleResult<Fotografias>(false, null);
			result.setException(e);
			return result;
		}
	}

	/**
	 * The back-office applications that the back-office licence registers. That licence is not held
	 * by this program, so no application is registered and every check on it refuses.
	 */
	public java.util.List<String> getAplicacoesBORegistadas() {
		return new java.util.ArrayList<String>();
	}

	/**
	 * The back-office options (application name followed by option id) that the back-office licence
	 * registers: none, as for the applications.
	 */
	public java.util.List<String> getOpcoesBORegistadas() {
		return new java.util.ArrayList<String>();
	}
	/**
	 * The query of all institutions, sorted by description.
	 */
	public RuleResult<pt.bratevex.dif.model.dataset.Query<pt.bratevex.alratro.model.data.alratro.TableInstituic>> getInstituicoes() {
		return getInstituicoes(null);
	}

	/**
	 * The query of the institutions of the comma-separated codes (all when blank), sorted by
	 * description.
	 */
	public RuleResult<pt.bratevex.dif.model.dataset.Query<pt.bratevex.alratro.model.data.alratro.TableInstituic>> getInstituicoes(String codesInstituicoes) {
		pt.bratevex.dif.model.dataset.Query<pt.bratevex.alratro.model.data.alratro.TableInstituic> query = pt.bratevex.alratro.model.data.alratro.TableInstituic
				.getDataSetInstance().query().sortBy("descInstituic");
		if (pt.bratevex.utils.common.StringUtils.isNotBlank(codesInstituicoes))
			query.in("codeInstituic", codesInstituicoes);
		return new RuleResult<pt.bratevex.dif.model.dataset.Query<pt.bratevex.alratro.model.data.alratro.TableInstituic>>(true, query);
	}

}

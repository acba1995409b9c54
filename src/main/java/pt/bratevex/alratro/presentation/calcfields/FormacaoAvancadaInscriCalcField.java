/*
 * Computes the extra grid columns and action links for a student's course plan rows, where each
 * record is a ViewInsPlanodisciplinaTodas that may carry an inscription register id. prepareData
 * must run first. It loads the inscriptions the rows reference, the student's existing
 * advanced-training records (split into inscription ids and built plan ids), and the course's year
 * and period submission windows for those years plus the current one. getValue and getActions then
 * read these maps and lists. They offer creation when today falls inside the window and no record
 * exists yet for the row.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeComparator;

import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.log.LogLevel;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.CursoAnoLetivo;
import pt.bratevex.alratro.model.data.cse.CursoAnoLetivoPeriodo;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.ViewInsPlanodisciplinaTodas;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class FormacaoAvancadaInscriCalcField extends AbstractActionCalcField
{

	/**
	 * Column read from each record for its inscription register id; it is null for plan rows
	 * without an inscription.
	 */
	public static String						INSCRI_REGISTER_ID_COLID	= "inscriRegisterId";
	private Long								codeAluno;
	private Long								codeCurso;
	/**
	 * Cached by getCurrentAnoLectivo after the first successful lookup.
	 */
	private String								currentAnoLectivo			= null;
	private Map<String, CursoAnoLetivo>			cursoAnoLetivoMap			= new HashMap<String, CursoAnoLetivo>();
	/**
	 * Keyed as year code, a dash and period id, as built in prepareData and looked up in getDatas.
	 */
	private Map<String, CursoAnoLetivoPeriodo>	cursoAnoLetivoPeriodoMap	= new HashMap<String, CursoAnoLetivoPeriodo>();
	/**
	 * Inscription ids that already have an advanced-training record; null until prepareData runs.
	 */
	private List<Long>							inscricoesComFormacaoAvancada;
	private Map<Long, Inscri>					inscrisMap					= new HashMap<Long, Inscri>();
	private String								language;
	private Map<String, String>					messages;

	/**
	 * Built plan ids (see transformMestradoToPlanoEstudosId) for records without an inscription,
	 * compared with the row's id; null until prepareData runs.
	 */
	private List<String>						planosEstudoComFormacaoAvancada;
	private ISIGESInstance						alratro;

	public FormacaoAvancadaInscriCalcField(Long codeCurso, Long codeAluno, Map<String, String> messages, String language,
		ISIGESInstance alratro)
	{

		inscricoesComFormacaoAvancada = null;
		planosEstudoComFormacaoAvancada = null;

		this.messages = messages;
		this.codeCurso = codeCurso;
		this.codeAluno = codeAluno;
		this.language = language;
		this.alratro = alratro;
	}

	/**
	 * Gives "[123] Name" for code 123; a null code gives an empty string whatever the description.
	 */
	public static String getDiscipDescription(Long codeDiscip, String descDiscip)
	{

		String result = ("");
		if (codeDiscip != null)
			result = "[" + codeDiscip + "] " + descDiscip;
		return result;
	}

	@Override
	protected List<String> getActions(Object record)
	{

		ViewInsPlanodisciplinaTodas planDisc = (ViewInsPlanodisciplinaTodas) record;
		List<String> list = new ArrayList<String>();
		try
		{

			Long registerId = (Long) planDisc.getAttribute(INSCRI_REGISTER_ID_COLID);
			boolean canCreate = validaDatas(registerId);
			if (canCreate)
			{
				// A row with an inscription gets a link keyed by register id only when no record
				// exists for that inscription and its status id is 1. A row without one gets a
				// link keyed by the quoted plan id when that plan has no record.
				if (((!inscricoesComFormacaoAvancada.contains(registerId)) && (registerId != null)))
				{
					// Relies on prepareData having loaded this inscription into inscrisMap.
					if (inscrisMap.get(registerId).getTableStatusId() == 1)
						list
							.add(TagLibUtils.getLink("javascript:openInsercaoCamposDialog(" + registerId + ",null," + codeCurso
								+ "," + codeAluno + ")", null, messages.get("criarFormacao"), messages
								.get("criarFormacao"), null, null));
				}
				else if ((registerId == null) && (!planosEstudoComFormacaoAvancada.contains(planDisc.getId())))
				{
					list.add(TagLibUtils.getLink("javascript:openInsercaoCamposDialog(null,'" + planDisc.getId() + "',"
						+ codeCurso + "," + codeAluno + ")", null, messages.get("criarFormacao"), messages
						.get("criarFormacao"), null, null));
				}
			}

		} catch (RuleGroupException e)
		{
			// Failures are only printed; the list built so far, possibly empty, is returned.
			e.printStackTrace();
		} catch (MissingContextException e)
		{
			e.printStackTrace();
		} catch (DataSetException e)
		{
			e.printStackTrace();
		} catch (ConfigurationException e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * When no current year is found the field stays null, so the rule is queried again on the next
	 * call.
	 */
	private String getCurrentAnoLectivo() throws RuleGroupException, MissingContextException, DataSetException
	{

		if (currentAnoLectivo == null)
		{
			TableLectivo tableLectivo = CSERules.getInstance(alratro).getAnoLectivoActual().getResult();
			if (tableLectivo != null)
				currentAnoLectivo = tableLectivo.getCodeLectivo();
		}
		return currentAnoLectivo;
	}

	/**
	 * Obtem a data de início ou a data limite de entrega de formações avançadas caso exista
	 * 
	 * @param registerId
	 * @param dataInicio
	 *            true para a data de início, false para a data limite
	 * @return
	 * @throws MissingContextException
	 * @throws DataSetException
	 * @throws RuleGroupException
	 * 
	 */
	private Date getDatas(Long registerId, boolean dataInicio) throws MissingContextException, DataSetException,
		RuleGroupException
	{

		String anoLectivo = getCurrentAnoLectivo();
		String codePeriodo = null;
		Date dateInicioEntFa = null;
		Date dateLimEntFa = null;
		// An inscription supplies its own year and period; otherwise the current year is used with
		// a null period, giving a key ending in "-null".
		if (registerId != null)
		{
			anoLectivo = inscrisMap.get(registerId).getId().getCodeLectivo();
			codePeriodo = inscrisMap.get(registerId).getId().getCodeDuracao();
		}

		CursoAnoLetivoPeriodo cursoAnoLetivoPeriodo = cursoAnoLetivoPeriodoMap.get(anoLectivo + "-" + codePeriodo);
		if (cursoAnoLetivoPeriodo != null)
		{
			dateInicioEntFa = cursoAnoLetivoPeriodo.getDateInicioEntFa();
			dateLimEntFa = cursoAnoLetivoPeriodo.getDateLimEntFa();
		}
		// The year-level dates are used only when both period dates are null; if the period sets
		// just one, the other stays null.
		if ((dateInicioEntFa == null) && (dateLimEntFa == null))
		{
			CursoAnoLetivo cursoAnoLetivo = cursoAnoLetivoMap.get(anoLectivo);
			if (cursoAnoLetivo != null)
			{
				dateInicioEntFa = cursoAnoLetivo.getDateInicioEntFa();
				dateLimEntFa = cursoAnoLetivo.getDateLimEntFa();
			}
		}
		if (dataInicio)
			return dateInicioEntFa;
		return dateLimEntFa;
	}

	@Override
	public String getOrderByField()
	{

		return null;
	}

	@Override
	public String getValue(Object record, String calcFieldID)
	{

		if ("actions".equals(calcFieldID))
		{
			String result = null;
			try
			{
				// The actions column is built by the base class; a configuration error is printed
				// and null returned.
				result = super.getValue(record, calcFieldID);
			} catch (ConfigurationException e)
			{
				e.printStackTrace();
			}
			return result;
		}

		ViewInsPlanodisciplinaTodas planDisc = (ViewInsPlanodisciplinaTodas) record;

		try
		{
			if ("ucDesc".equals(calcFieldID))
			{
				// An option code, when present, is shown in place of the plan discipline's own
				// code and description.
				if (planDisc.getCodeOpcao() != null)
					return getDiscipDescription(planDisc.getCodeOpcao(), planDisc.getDescOpcao());
				return getDiscipDescription(planDisc.getTableDiscip().getCodeDiscip(), planDisc.getDescDiscip());
			}
			else if ("ucType".equals(calcFieldID))
			{
				// Uses the post-graduation rule messages for the language, shadowing the messages
				// map given to the constructor.
				Map<String, String> messages = CSEPostGradRules.getApplicationMessages(language);
				List<String> tiposDesc = new ArrayList<String>();
				// Each flag set to "S" adds its label, so a unit can be listed under several types
				// joined by commas.
				if ("S".equals(planDisc.getCodeEstagio()))
				{
					tiposDesc.add(messages.get("flagsPlandisc.ESTAGIO"));
				}
				if ("S".equals(planDisc.getCodeProjecto()))
				{
					tiposDesc.add(messages.get("flagsPlandisc.PROJETO"));
				}
				if ("S".equals(planDisc.getTeseDissertacao()))
				{
					tiposDesc.add(messages.get("flagsPlandisc.DISSERTACAO"));
				}
				return CollectionUtils.listToCommaSeparatedString(tiposDesc);
			}
			else if ("inscricaoCalc".equals(calcFieldID))
			{
				Long registerId = (Long) planDisc.getAttribute(INSCRI_REGISTER_ID_COLID);
				if (registerId != null)
				{
					Inscri inscri = inscrisMap.get(registerId);
					// Shown as year description, period code and status description separated by "
					// - "; the status comes from the join made in prepareData.
					return ALRATROStoredProcedures.getAnoLectivoDescription(inscri.getId().getCodeLectivo()) + " - "
						+ inscri.getId().getCodeDuracao() + " - " + inscri.getTableStatus().getDescStatus();
				}
				return null;
			}
			else if (("dateInicioEntFa".equals(calcFieldID)) || ("dateLimEntFa".equals(calcFieldID)))
			{
				Long registerId = (Long) planDisc.getAttribute(INSCRI_REGISTER_ID_COLID);

				// Both date columns use getDatas and show null when no date is configured.
				if (("dateInicioEntFa".equals(calcFieldID)))
				{
					Date data = getDatas(registerId, true);
					if (data != null)
						return DateUtils.simpleDateToString(data);
					else
						return null;
				}
				else if (("dateLimEntFa".equals(calcFieldID)))
				{
					Date data = getDatas(registerId, false);
					if (data != null)
						return DateUtils.simpleDateToString(data);
				}
				return null;

			}
			else if ("actionsObs".equalsIgnoreCase(calcFieldID))
			{
				Long registerId = (Long) planDisc.getAttribute(INSCRI_REGISTER_ID_COLID);
				boolean canCreate = validaDatas(registerId);
				if (canCreate)
				{
					// Same test as in getActions, without the status check, which is handled
					// below.
					if (((!inscricoesComFormacaoAvancada.contains(registerId)) && (registerId != null))
						|| ((registerId == null) && (!planosEstudoComFormacaoAvancada.contains(planDisc.getId()))))
					{
						// An inscription whose status id is not 1 gets no link in getActions, so
						// this note explains why; plan rows with no inscription fail containsKey
						// and get null.
						if (((inscrisMap.containsKey(registerId)) && (inscrisMap.get(registerId).getTableStatusId() != 1)))
							return ("" + messages.get("inscricaoInscritaAprovada"));
						return null;
					}
					else
						return messages.get("processoExistente");

				}
				else
					return messages.get("periodoIndisponivel");

			}
		} catch (Exception e)
		{
			// The error is logged with the record and the field, and null is returned below.
			new BusinessException("Erro a calcular os detalhes de uma inscrição", e)
				.addToExceptionContext("Inscrição", planDisc)
				.addToExceptionContext("Campo a calcular", calcFieldID)
				.log(LogLevel.ERROR);
		}

		return null;
	}

	@SuppressWarnings("boxing")
	@Override
	public void prepareData(List<IBeanAttributes> results) throws ConfigurationException
	{

		super.prepareData(results);

		// Register ids of the rows, comma separated; blank when no row has one, in which case no
		// inscription is queried and inscrisMap stays empty.
		String inscriRegisterIDs = CollectionUtils.listToCommaSeparatedString(results, "inscriRegisterId");

		try
		{
			if (StringUtils.isNotBlank(inscriRegisterIDs))
			{
				// The status join lets inscricaoCalc read the status description without another
				// query.
				List<Inscri> inscrisList = Inscri.getDataSetInstance().query()
					.in("registerId", inscriRegisterIDs)
					.addJoin(Inscri.FK().tableStatus(), JoinType.NORMAL)
					.asList();
				for (Inscri inscri : inscrisList)
					inscrisMap.put(inscri.getRegisterId(), inscri);
			}

			List<Mestrados> formacoesAvancadasAluno = ((Query<Mestrados>) CSEPostGradRules.getInstance()
				.getFormacoesAvancadasDoAluno(codeCurso, codeAluno)
				.getResult()).asList();

			// The lists are created here; until then getActions and actionsObs have no list to
			// check.
			inscricoesComFormacaoAvancada = new ArrayList<Long>();
			planosEstudoComFormacaoAvancada = new ArrayList<String>();

			for (Mestrados mestrado : formacoesAvancadasAluno)
			{
				// A record tied to an inscription is matched by inscription id; any other is
				// matched by the plan id built from its branch and discipline.
				if (mestrado.getIdInscri() != null)
					inscricoesComFormacaoAvancada.add(mestrado.getIdInscri());
				else
					planosEstudoComFormacaoAvancada.add(transformMestradoToPlanoEstudosId(mestrado));
			}

			/*
			 * Obtém os períodos e anos letivos
			 */

			HashSet<String> anosLectivos = new HashSet<String>();
			if (inscrisMap.size() > 0)
			{
				for (Inscri inscri : inscrisMap.values())
				{
					anosLectivos.add(inscri.getId().getCodeLectivo());
				}
			}
			// The current year is always added, since rows without an inscription take their
			// window from it.
			anosLectivos.add(getCurrentAnoLectivo());

			List<CursoAnoLetivo> cursoAnoLetivos = CursoAnoLetivo.getDataSetInstance().query()
				.equals(CursoAnoLetivo.FK().cursos().CODECURSO(), codeCurso.toString())
				.in(CursoAnoLetivo.FK().tableLectivo().CODELECTIVO(), CollectionUtils.setToCommaSeparatedString(anosLectivos))
				.asList();

			// Keyed by year id; getDatas looks it up with the inscription's or the current year
			// code.
			for (CursoAnoLetivo cursoAnoLetivo : cursoAnoLetivos)
				cursoAnoLetivoMap.put(cursoAnoLetivo.getTableLectivoId(), cursoAnoLetivo);

			List<CursoAnoLetivoPeriodo> cursoAnoLetivoPeriodos = CursoAnoLetivoPeriodo.getDataSetInstance().query()
				.equals(CursoAnoLetivoPeriodo.FK().cursoAnoLetivo().cursos().CODECURSO(), codeCurso.toString())
				.in(CursoAnoLetivoPeriodo.FK().cursoAnoLetivo().tableLectivo().CODELECTIVO(),
					CollectionUtils.setToCommaSeparatedString(anosLectivos))
				.asList();

			for (CursoAnoLetivoPeriodo cursoAnoLetivoPeriodo : cursoAnoLetivoPeriodos)
				cursoAnoLetivoPeriodoMap.put(cursoAnoLetivoPeriodo.getCodeLectivo() + "-" + cursoAnoLetivoPeriodo
					.getTablePeriodosId(), cursoAnoLetivoPeriodo);

		} catch (DataSetException e)
		{
			// Data errors are rethrown unchecked, ending the preparation.
			throw new RuntimeException(e);
		} catch (MissingContextException e)
		{
			throw new RuntimeException(e);
		} catch (RuleGroupException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the id course-plan-0-branch-discipline-group-parent; for example course 10, plan 2,
	 * branch 1, discipline 500, no group and parent 40 give "10-2-0-1-500--40". A missing branch
	 * or discipline yields null, which is still added to the list.
	 */
	private String transformMestradoToPlanoEstudosId(Mestrados mestrados)
	{

		String result = null;

		if ((mestrados.getRamos() != null) && (mestrados.getTableDiscipByCdDiscip() != null))
		{
			result = mestrados.getRamos().getId().getCodeCurso() + "-" + mestrados.getRamos().getId().getCodePlano() + "-" + 0
				+ "-" + mestrados.getRamos().getId().getCodeRamo() + "-" + mestrados.getTableDiscipByCdDiscip()
					.getCodeDiscip() + "-";

			if (mestrados.getTableGrupos() != null)
				result += mestrados.getTableGrupos().getCodeGrupo();

			result += "-";

			if (mestrados.getTableDiscipByCdDisMae() != null)
				result += mestrados.getTableDiscipByCdDisMae().getCodeDiscip();
		}

		return result;
	}

	/**
	 * Dates are compared by day only. Creation is allowed from the start date on, or at any time
	 * when there is no start date. The end date is enforced, inclusive, only when the
	 * configuration says it blocks creation.
	 */
	private boolean validaDatas(Long registerId) throws MissingContextException, RuleGroupException, DataSetException,
		ConfigurationException
	{

		boolean canCreate = false;

		Date dateInicioEntFa = getDatas(registerId, true);
		Date dateLimEntFa = getDatas(registerId, false);

		/* se a data de inicio de entrega de formações estiver definida e for igual ou inferior à data atual a data de inicio está
		 * ok e está dentro do período de entrega de formações definido. Senão é retornado false e não será possível inserir uma
		 * formação */
		Date now = new Date();

		if (dateInicioEntFa != null)
		{
			// Today at any hour equals the start day, so the comparison gives 0 and creation is
			// allowed.
			canCreate = DateTimeComparator.getDateOnlyInstance().compare(now, dateInicioEntFa) >= 0;
		}
		else
		{
			canCreate = true;
		}

		if (canCreate)
		{
			/* se a data de limite de entrega de formações estiver definida e para além de estar num intervalo válido e for igual ou
			 * superior à data atual está ok. Senão é retornado false e não será possível inserir uma formação. Se nem houver data
			 * limite basta que a data de início seja ok */
			if ((dateLimEntFa != null) && (CSEPostGradConfiguration.getInstance().getDataLimiteEntregaImpedeCriacaoFA()))
			{
				// On the end day itself the comparison is 0, so creation is still allowed that
				// day.
				canCreate = DateTimeComparator.getDateOnlyInstance().compare(now, dateLimEntFa) <= 0;

			}
			else
			{
				canCreate = true;
			}
		}

		return canCreate;
	}
}

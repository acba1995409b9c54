package pt.bratevex.alratro.model.storedprocs;

import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.alratro.model.data.csd.DocTurma;
import pt.bratevex.alratro.model.data.csd.RegDocente;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.utils.common.StringUtils;

/**
 * The model's database procedures.
 */
public class ALRATROStoredProcedures {

	/** The nacionality code (TBNACIONA) of Portugal. */
	public static final Long PAIS_PORTUGAL = 1L;

	/**
	 * Whether the fiscal number is valid for the country. A Portuguese number has nine digits whose
	 * last is the modulo-11 check digit of the first eight (weights 9 down to 2; a remainder below 2
	 * gives 0), e.g. 999999990. Numbers of other countries only need to be filled in.
	 */
	public static boolean validateContribuinte(String numeroContribuinte, Long paisId) {
		if (StringUtils.isBlank(numeroContribuinte)) {
			return false;
		}
		if (!PAIS_PORTUGAL.equals(paisId)) {
			return true;
		}
		String nif = numeroContribuinte.trim();
		if (!nif.matches("[0-9]{9}")) {
			return false;
		}
		int total = 0;
		for (int i = 0; i < 8; i++) {
			total += (nif.charAt(i) - '0') * (9 - i);
		}
		int remainder = total % 11;
		int checkDigit = remainder < 2 ? 0 : 11 - remainder;
		return checkDigit == nif.charAt(8) - '0';
	}

	/**
	 * The description of a period (duration) code, as TBPERIODOS holds it; an unknown code is given
	 * back as it is, null as null.
	 */
	public static String getDescricaoPeriodo(String codePeriodo) {
		if (codePeriodo == null)
			return null;
		try {
			TablePeriodos periodo = TablePeriodos.getDataSetInstance().query().equals(TablePeriodos.FK().CODEPERIODO(), codePeriodo).singleValue();
			return periodo == null || periodo.getDescPeriodo() == null ? codePeriodo : periodo.getDescPeriodo();
		} catch (DataSetException e) {
			return codePeriodo;
		}
	}

	/**
	 * MANU_ALRATRO.TRANSLATE_PALAVRA: a word as searches compare it, without accents and, unless
	 * the flag is other than "S", in capitals: "Serviço" gives "SERVICO"; null as null.
	 */
	public static String translatePalavra(String palavra, String maiusculas) {
		if (palavra == null)
			return null;
		String semAcentos = java.text.Normalizer.normalize(palavra, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return "N".equalsIgnoreCase(maiusculas) ? semAcentos : semAcentos.toUpperCase();
	}

	public static String translatePalavra(String palavra) {
		return translatePalavra(palavra, "S");
	}

	/** The description of a curricular year: "2" gives "2º Ano"; null as null. */
	public static String getAnoCurricularDescription(String anoCurricular) {
		return anoCurricular == null ? null : anoCurricular + "º Ano";
	}

	/** The description of a cycle of studies (P_CALC.CICLO): "2" gives "2.º ciclo", as the stages write it; null as null. */
	public static String getCicloDescription(String ciclo) {
		return ciclo == null ? null : ciclo + ".º ciclo";
	}

	/**
	 * The description of a school year code: "201920" gives "2019/2020"; other codes are given
	 * back as they are, null as null.
	 */
	public static String getAnoLectivoDescription(String codeLectivo) {
		if (codeLectivo != null && codeLectivo.matches("\\d{6}")) {
			return codeLectivo.substring(0, 4) + "/" + codeLectivo.substring(0, 2) + codeLectivo.substring(4);
		}
		return codeLectivo;
	}

	/**
	 * Finds the individuo of a user and what he is. The individuo comes from the user's attributes:
	 * its own code, else the one of his funcionário code, else of his aluno (curso and aluno codes),
	 * else of his candidato (candidato code and lective year), else of his entidade link. Then all
	 * his funcionários, alunos, candidatos and entidade links are listed: with any funcionário he is
	 * a funcionário, and a docente when one of them holds a regency; with any aluno he is an aluno
	 * in lecionação. The default profile is the first he has of funcionário, aluno, candidato and
	 * entidade, and he has profiles to choose when he has more than one instance in all.
	 * <p>
	 * The preferences' attributes missing a code are filled with the user's own code when it is
	 * one of his, else with the only instance of that kind, so an ambiguous choice is left to the
	 * user. Nothing is written to the database, so readOnly changes nothing here.
	 *
	 * @param userAttributes
	 *            the user's codes, by the key names given
	 * @param preferencesAttributes
	 *            the preferences' attributes, filled with the codes found, by the same key names
	 */
	public static ResultData getIndividuoResultData(Session session, String keyCurso, String keyFuncionario, String keyAluno, String keyLectivo, String keyCandidato,
			String keyIndividuo, String keyIdEntidadeIndividuo, Map<String, String> userAttributes, Map<String, String> preferencesAttributes, boolean readOnly)
			throws DataSetException {

		ResultData result = new ResultData();

		String idIndividuo = userAttributes.get(keyIndividuo);

		if (StringUtils.isBlank(idIndividuo) && StringUtils.isNotBlank(userAttributes.get(keyFuncionario))) {
			Funcionarios funcionario = Funcionarios.getDataSetInstance().query()
					.equals(Funcionarios.FK().CODEFUNCIONARIO(), userAttributes.get(keyFuncionario)).singleValue();
			idIndividuo = funcionario == null ? null : StringUtils.toStringOrNull(funcionario.getIdIndividuo());
		}
		if (StringUtils.isBlank(idIndividuo) && StringUtils.isNotBlank(userAttributes.get(keyCurso)) && StringUtils.isNotBlank(userAttributes.get(keyAluno))) {
			Alunos aluno = Alunos.getDataSetInstance().query()
					.equals(Alunos.FK().id().CODECURSO(), userAttributes.get(keyCurso))
					.equals(Alunos.FK().id().CODEALUNO(), userAttributes.get(keyAluno)).singleValue();
			idIndividuo = aluno == null ? null : StringUtils.toStringOrNull(aluno.getIdIndividuo());
		}
		if (StringUtils.isBlank(idIndividuo) && StringUtils.isNotBlank(userAttributes.get(keyCandidato)) && StringUtils.isNotBlank(userAttributes.get(keyLectivo))) {
			Candidatos candidato = Candidatos.getDataSetInstance().query()
					.equals(Candidatos.FK().id().CODECANDIDATO(), userAttributes.get(keyCandidato))
					.equals(Candidatos.FK().id().CODELECTIVO(), userAttributes.get(keyLectivo)).singleValue();
			idIndividuo = candidato == null ? null : StringUtils.toStringOrNull(candidato.getIdIndividuo());
		}
		if (StringUtils.isBlank(idIndividuo) && StringUtils.isNotBlank(userAttributes.get(keyIdEntidadeIndividuo))) {
			EntidadeIndividuo entidade = EntidadeIndividuo.getDataSetInstance().query()
					.equals(EntidadeIndividuo.Fields.ID, userAttributes.get(keyIdEntidadeIndividuo)).singleValue();
			idIndividuo = entidade == null ? null : StringUtils.toStringOrNull(entidade.getIdIndividuo());
		}

		Individuo individuo = StringUtils.isBlank(idIndividuo) ? null
				: Individuo.getDataSetInstance().query().equals(Individuo.Fields.IDINDIVIDUO, idIndividuo).singleValue();
		if (individuo == null)
			return result;

		result.setCodeIndividuo(individuo.getIdIndividuo().toString());
		result.setNome(individuo.getNome());

		for (Funcionarios funcionario : Funcionarios.getDataSetInstance().query().equals(Funcionarios.FK().IDINDIVIDUO(), idIndividuo).asList())
			result.getListaFuncionarios().add(funcionario.getCodeFuncionario());
		for (Alunos aluno : Alunos.getDataSetInstance().query().equals(Alunos.FK().IDINDIVIDUO(), idIndividuo).asList())
			result.getListaAlunos().add(aluno.getId());
		for (Candidatos candidato : Candidatos.getDataSetInstance().query().equals(Candidatos.FK().IDINDIVIDUO(), idIndividuo).asList())
			result.getListaCandidatos().add(candidato.getId());
		for (EntidadeIndividuo entidade : EntidadeIndividuo.getDataSetInstance().query().equals(EntidadeIndividuo.Fields.IDINDIVIDUO, idIndividuo).asList())
			result.getListaEntidadesIndividuo().add(entidade.getId());

		result.setFuncionario(!result.getListaFuncionarios().isEmpty());
		// a teacher holds a regency or teaches classes
		result.setDocente(result.isFuncionario() && (RegDocente.getDataSetInstance().query()
				.addFilter(new Filter(RegDocente.FK().CODEDOCENTE(), FilterType.IN, result.getListaFuncionarios())).count() > 0
				|| DocTurma.getDataSetInstance().query().addFilter(new Filter(DocTurma.FK().id().CODEDOCENTE(), FilterType.IN, result.getListaFuncionarios())).count() > 0));
		result.setAlunoLeccionamento(!result.getListaAlunos().isEmpty());
		result.setCandidato(!result.getListaCandidatos().isEmpty());
		result.setEntidade(!result.getListaEntidadesIndividuo().isEmpty());

		if (result.isFuncionario())
			result.setDefaultProfile("FUNCIONARIO");
		else if (result.isAlunoLeccionamento())
			result.setDefaultProfile("ALUNO_LECCIONAMENTO");
		else if (result.isCandidato())
			result.setDefaultProfile("CANDIDATO");
		else if (result.isEntidade())
			result.setDefaultProfile("ENTIDADE");

		result.setHasProfilesToChoose(result.getListaFuncionarios().size() + result.getListaAlunos().size() + result.getListaCandidatos().size()
				+ result.getListaEntidadesIndividuo().size() > 1);

		// Fill the codes the preferences lack
		if (preferencesAttributes.get(keyFuncionario) == null) {
			String code = userAttributes.get(keyFuncionario);
			if (code != null && result.getListaFuncionarios().contains(Long.valueOf(code)))
				preferencesAttributes.put(keyFuncionario, code);
			else if (result.getListaFuncionarios().size() == 1)
				preferencesAttributes.put(keyFuncionario, result.getListaFuncionarios().get(0).toString());
		}
		if (preferencesAttributes.get(keyAluno) == null || preferencesAttributes.get(keyCurso) == null) {
			for (int i = 0; i < result.getListaAlunos().size(); i++) {
				String codeCurso = result.getListaAlunos().get(i).getCodeCurso().toString();
				String codeAluno = result.getListaAlunos().get(i).getCodeAluno().toString();
				if ((codeCurso.equals(userAttributes.get(keyCurso)) && codeAluno.equals(userAttributes.get(keyAluno))) || result.getListaAlunos().size() == 1) {
					preferencesAttributes.put(keyCurso, codeCurso);
					preferencesAttributes.put(keyAluno, codeAluno);
				}
			}
		}
		if (preferencesAttributes.get(keyCandidato) == null || preferencesAttributes.get(keyLectivo) == null) {
			for (int i = 0; i < result.getListaCandidatos().size(); i++) {
				String codeCandidato = result.getListaCandidatos().get(i).getCodeCandidato().toString();
				String codeLectivo = result.getListaCandidatos().get(i).getCodeLectivo();
				if ((codeCandidato.equals(userAttributes.get(keyCandidato)) && codeLectivo.equals(userAttributes.get(keyLectivo))) || result.getListaCandidatos().size() == 1) {
					preferencesAttributes.put(keyCandidato, codeCandidato);
					preferencesAttributes.put(keyLectivo, codeLectivo);
				}
			}
		}
		if (preferencesAttributes.get(keyIdEntidadeIndividuo) == null) {
			String code = userAttributes.get(keyIdEntidadeIndividuo);
			if (code != null && result.getListaEntidadesIndividuo().contains(Long.valueOf(code)))
				preferencesAttributes.put(keyIdEntidadeIndividuo, code);
			else if (result.getListaEntidadesIndividuo().size() == 1)
				preferencesAttributes.put(keyIdEntidadeIndividuo, result.getListaEntidadesIndividuo().get(0).toString());
		}

		return result;
	}


	/**
	 * The description of the district of a place: districts are the places coded DD0000, so a
	 * parish DDCCFF belongs to the district (code / 10000) * 10000. Null without a place.
	 */
	@SuppressWarnings("deprecation")
	public static String getDistrito(Session session, Long codeNatural) throws java.sql.SQLException {
		if (codeNatural == null)
			return null;
		try (java.sql.PreparedStatement ps = session.connection().prepareStatement("SELECT DS_NATURAL FROM TBNATURAL WHERE CD_NATURAL = ?")) {
			ps.setLong(1, (codeNatural / 10000) * 10000);
			try (java.sql.ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}
	/**
	 * The full description of a naturality: a Portuguese code (below 500000) names its freguesia,
	 * concelho and distrito, as far as the code goes (e.g. 110602 gives "Freguesia, Concelho,
	 * Distrito"); a foreign place its own name. Codes not in TBNATURAL are left out.
	 */
	public static NaturalidadeDetail getNaturalidadeDetail(Session session, long codeNatural) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (long code : codeNatural < 500000 ? new long[] { codeNatural, codeNatural / 100 * 100, codeNatural / 10000 * 10000 } : new long[] { codeNatural }) {
			pt.bratevex.alratro.model.data.alratro.TableNatural natural = (pt.bratevex.alratro.model.data.alratro.TableNatural) session.get(
					pt.bratevex.alratro.model.data.alratro.TableNatural.class, code);
			if (natural != null && !names.contains(natural.getDescNatural()))
				names.add(natural.getDescNatural());
		}
		return new NaturalidadeDetail(String.join(", ", names));
	}

	/** The details of a naturality. */
	public static class NaturalidadeDetail {

		private final String descricaoCompleta;

		public NaturalidadeDetail(String descricaoCompleta) {
			this.descricaoCompleta = descricaoCompleta;
		}

		public String getDescricaoCompleta() {
			return descricaoCompleta;
		}
	}
}

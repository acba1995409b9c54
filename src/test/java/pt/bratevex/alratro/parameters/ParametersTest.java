/*
 * Drives the form parameters outside any page: submit takes a parameter implementation from the
 * registry by type name, binds it under an id on a throwaway stage, feeds it the request fields
 * and returns its errors, handing the parsed value back through a one-element array. The tests use
 * it for the identification document, the fiscal number and the birthplace, checking both the
 * error messages and the values loaded from and saved to Individuo records. Setup inserts the
 * document types the checks need and clears the identification constraint's cached type list so it
 * reads them.
 */
package pt.bratevex.alratro.parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraints;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraintsId;
import pt.bratevex.alratro.model.data.alratro.TableNaciona;
import pt.bratevex.alratro.model.data.alratro.TableNatural;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.dif.codegen.templates.TemplateResources;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.controller.objects.DIFSession;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.IParameters;
import pt.bratevex.dif.dem.objects.parameters.ParameterList;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList;
import pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.hibernate.IConstraintMessage;
import pt.bratevex.utils.common.IBeanAttributes;

class ParametersTest {

	@BeforeAll
	static void types() throws Exception {
		TestStart.runtime();
		// Types 1 and 4 are added without required dates, and only where missing, since another
		// test may have inserted them; type 7301 requires both dates.
		for (long code : new long[] { 1, 4, 7301 }) {
			if (TableTiposId.getDataSetInstance().get(String.valueOf(code)) == null) {
				TableTiposId tipo = new TableTiposId();
				tipo.setCodeTipoId(code);
				tipo.setDateEmisObr(code == 7301 ? "S" : "N");
				tipo.setDateValObr(code == 7301 ? "S" : "N");
				TableTiposId.getDataSetInstance().insert(tipo);
			}
		}
		// the constraint keeps the types it read first (another test's page may have read them)
		IdentificationALRATROConstraint.tableTiposId = null;
	}

	/** The parameter bound under the id, set up on a stage of its own, refreshed from the form's fields. */
	static ParameterErrorList submit(String parameterType, String id, Map<String, String> fields, Object[] value) throws Exception {
		// Without a business ID the parameter is not required.
		return submit(parameterType, id, null, fields, value);
	}

	static ParameterErrorList submit(String parameterType, String id, String businessID, Map<String, String> fields, Object[] value) throws Exception {
		// Without a bean the parameter is not linked to any form.
		return submit(parameterType, id, businessID, fields, value, null);
	}

	/** With a bean, the parameter is linked to form "frm" whose @ParameterBean is that bean. */
	static ParameterErrorList submit(String parameterType, String id, String businessID, Map<String, String> fields, Object[] value, IBeanAttributes bean) throws Exception {
		// The cast gives access to the setup methods that the IParameter interface lacks.
		AbstractParameter<?> parameter = (AbstractParameter<?>) DIFIoCRegistry.getRegistry().getImplementation(IParameter.class, parameterType);
		parameter.initialize(id, "i7stage", null);
		parameter.setBusinessID(businessID);
		// Required exactly when a business ID is given, as in the birthplace tests.
		parameter.setRequired(businessID != null);
		ParameterList list = new ParameterList();
		list.addParameter(parameter);
		// The fields are copied into a mutable map for the request, under a fixed session name.
		IDIFContext context = new DIFContext(new DIFRequest("i7stage", null, new HashMap<>(fields), new DIFSession("i7")));
		if (bean != null) {
			// The form link and bean are set before the refresh, so the refresh writes the parsed
			// value into the bean.
			parameter.setFormLinked("frm");
			TemplateResources.linkBeanToForm(context, "frm", bean);
		}
		// A minimal stage: same id and name, the context above, no messages, and the
		// single-parameter list as both its stage and its available parameters.
		ParameterErrorList errors = parameter.refreshParameterValue(new IStageInstance() {
			public String getID() { return "i7stage"; }
			public String getName() { return "i7stage"; }
			public IDIFContext getContext() { return context; }
			public String getMessage(String messageID) { return null; }
			public IParameters getParameters() {
				return new IParameters() {
					public ParameterList getStageParameters() { return list; }
					public ParameterList getAllAvailableParameters() { return list; }
				};
			}
		});
		// Read after the refresh and handed back through the caller's array.
		value[0] = parameter.getValue(context);
		return errors;
	}

	private static String identification(String tipo, String numero, String digito, String emissao, String validade) throws Exception {
		Map<String, String> fields = new HashMap<>();
		fields.put("docTipo", tipo);
		fields.put("docNumero", numero);
		fields.put("docDigito", digito);
		fields.put("docDataEmissao", emissao);
		fields.put("docDataValidade", validade);
		// Drops null values so a missing value becomes an absent field rather than a null entry.
		fields.values().removeIf(v -> v == null);
		ParameterErrorList errors = submit("identificationALRATRO", "doc", fields, new Object[1]);
		// Only the first error's message is returned, or null when there is no error.
		return errors.hasErrors() ? errors.getErrorList().get(0).getErrorMessage() : null;
	}

	@Test
	void identificationLoadsAndSavesTheIndividualsDocument() throws Exception {
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(7301L);
		// Type 4 with the check value 0ZZ0 stored in the DigConfCc column.
		individuo.setTableTiposIdByCdTipoIdProxyFromId(4L);
		individuo.setIdentificacao("12345678");
		individuo.setDigConfCc("0ZZ0");
		Individuo.getDataSetInstance().insert(individuo);
		// Built from the stored individual, it reports type 4 and that check value as its digit.
		IdentificationALRATRO loaded = new IdentificationALRATRO(Individuo.getDataSetInstance().get("7301"));
		assertEquals(4L, loaded.getTipoIdentificacao());
		assertEquals("0ZZ0", loaded.getDigito());

		Object[] value = new Object[1];
		assertFalse(submit("identificationALRATRO", "doc", Map.of("docTipo", "1", "docNumero", "12345678", "docDigito", "9"), value).hasErrors());
		// saveToIndividuo writes into the freshly read record; after the update the type is 1, the
		// 9 is in DigVerifId and DigConfCc is cleared, so each type keeps its check in its own
		// column and the other column is emptied.
		Individuo saved = ((IdentificationALRATRO) value[0]).saveToIndividuo(Individuo.getDataSetInstance().get("7301"));
		Individuo.getDataSetInstance().update(saved);
		Individuo reloaded = Individuo.getDataSetInstance().get("7301");
		assertEquals(1L, reloaded.getTableTiposIdByCdTipoIdId());
		assertEquals(9L, reloaded.getDigVerifId());
		assertNull(reloaded.getDigConfCc());
	}

	@Test
	void identificationConstraintChecksNumberDigitAndDates() throws Exception {
		// Lower-case 0zz0 passes for type 4, and the dates fall before and after today.
		assertNull(identification("4", "12345678", "0zz0", "01-01-2020", "01-01-2099"));
		assertTrue(identification("1", "12345678", "8", null, null).contains("não corresponde ao número do bilhete de identidade"));
		assertTrue(identification("4", "12345678", "0ZZ1", null, null).contains("não corresponde ao número do cartão de cidadão"));
		// Type 7301 with no number gives the required-number message as its first error.
		assertTrue(identification("7301", null, null, null, null).contains("O número do documento de identificação é obrigatório."));
		// Constraint texts are looked up by error code and constraint name; an unknown name gives
		// null.
		TableDescconstraints text = new TableDescconstraints();
		text.setId(new TableDescconstraintsId("23505", "I7_UK_IDENTIFICACAO"));
		text.setDescConstraint("Documento de identificação repetido.");
		TableDescconstraints.getDataSetInstance().insert(text);
		IConstraintMessage constraintTexts = DIFIoCRegistry.getRegistry().getImplementation(IConstraintMessage.class);
		assertEquals("Documento de identificação repetido.", constraintTexts.getDescription("23505", "I7_UK_IDENTIFICACAO"));
		assertNull(constraintTexts.getDescription("23505", "I7_OTHER"));
		// Dates swapped, emission in 2099 and validity in 2020; both messages appear in the first
		// error's text.
		String dates = identification("7301", "P7301", null, "01-01-2099", "01-01-2020");
		assertTrue(dates.contains("A data de emissão tem de ser anterior à data de hoje."));
		assertTrue(dates.contains("A data de validade tem de ser posterior à data de hoje."));
	}

	/**
	 * nif carries the kind, P or E, numberContribuinte the number, and the country field its code;
	 * in these tests code 1 passes the Portugal check and 7399 does not.
	 */
	private static String fiscal(String tipo, String nif, String pais) throws Exception {
		Map<String, String> fields = new HashMap<>();
		fields.put("nif", tipo);
		fields.put("numberContribuinte", nif);
		fields.put("tableNacionaByCdPaisFiscal_codeNaciona", pais);
		fields.values().removeIf(v -> v == null);
		ParameterErrorList errors = submit("identificationFiscalALRATRO", "nif", fields, new Object[1]);
		return errors.hasErrors() ? errors.getErrorList().get(0).getErrorMessage() : null;
	}

	@Test
	void fiscalNumberIsCheckedForPortugalAndForeignOnesFollowTheConfiguration() throws Exception {
		// 123456789 is accepted and 123456788 is refused as invalid.
		assertNull(fiscal("P", "123456789", "1"));
		assertTrue(fiscal("P", "123456788", "1").contains("O número de identificação fiscal não é válido."));
		assertTrue(fiscal("P", "123456789", "7399").contains("O país fiscal tem de ser Portugal."));

		assertNull(fiscal("E", "999999990", "1"));
		// A foreign number with a foreign country is refused while the configuration flag is off.
		assertTrue(fiscal("E", "X7399", "7399").contains("O país fiscal tem de ser Portugal."));
		// With the flag on, the foreign number in a foreign country is allowed but becomes
		// required; the finally switches the shared flag off again for other tests.
		NetpaConfiguration.getInstance().setDadosPessoaisPreencherNIFEstrangeiro(true);
		try {
			assertNull(fiscal("E", "X7399", "7399"));
			assertTrue(fiscal("E", null, "7399").contains("O número de identificação fiscal é obrigatório."));
		} finally {
			NetpaConfiguration.getInstance().setDadosPessoaisPreencherNIFEstrangeiro(false);
		}
	}

	/**
	 * Asserts the error count and returns the parsed value; the business ID makes the parameter
	 * required.
	 */
	private static NaturalidadeALRATRO birthplace(String question, String field, String code, int errors) throws Exception {
		Object[] value = new Object[1];
		assertEquals(errors, submit("naturalidadeALRATRO", "nat", "tableNaturalByCdNatural.codeNatural",
				Map.of("natnaturalidadeQuestion", question, field, code), value).getErrorList().size());
		return (NaturalidadeALRATRO) value[0];
	}

	@Test
	void birthplaceLoadsTheParishAndTakesANationalOrForeignOne() throws Exception {
		TableNatural parish = new TableNatural();
		parish.setCodeNatural(7301L);
		TableNatural.getDataSetInstance().insert(parish);
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(7302L);
		individuo.setTableNaturalByCdNatural(parish);
		Individuo.getDataSetInstance().insert(individuo);
		// As in a stage's request, inside its transaction.
		ALRATROFactory.openTransaction(null);
		// Built from the stored individual and the property path of its birthplace.
		NaturalidadeALRATRO loaded = new NaturalidadeALRATRO(Individuo.getDataSetInstance().get("7302"), "tableNaturalByCdNatural.codeNatural");
		ALRATROFactory.getSession(null).getTransaction().commit();
		assertEquals(7301L, loaded.getCodeNaturalidade());
		// A loaded parish gives no nationality code, while the national answer below sets
		// nationality 1.
		assertNull(loaded.getCodeNacionalidade());

		// N reads the parish from the property path with its dot turned into an underscore.
		NaturalidadeALRATRO national = birthplace("N", "tableNaturalByCdNatural_codeNatural", "7301", 0);
		assertEquals(7301L, national.getCodeNaturalidade());
		assertEquals(1L, national.getCodeNacionalidade());
		// Foreign codes from 500000 up are foreign birthplaces, lower ones countries.
		assertEquals(500123L, birthplace("E", "NOTAVAILABLE", "500123", 0).getCodeNaturalidade());
		NaturalidadeALRATRO country = birthplace("E", "NOTAVAILABLE", "7399", 0);
		assertNull(country.getCodeNaturalidade());
		assertEquals(7399L, country.getCodeNacionalidade());
		// x is not a number, so one error and no nationality.
		assertNull(birthplace("E", "NOTAVAILABLE", "x", 1).getCodeNacionalidade());

		// Saved through the form's bean: a national parish, then a foreign country (address pair).
		TableNatural other = new TableNatural();
		// A second parish, 7303, to switch to.
		other.setCodeNatural(7303L);
		TableNatural.getDataSetInstance().insert(other);
		Individuo bean = Individuo.getDataSetInstance().get("7302");
		// The field carries the prefix frm because the parameter is linked to form frm; the
		// refresh writes parish 7303 into the bean, which the update then stores.
		submit("naturalidadeALRATRO", "nat", "tableNaturalByCdNatural.codeNatural",
				Map.of("natnaturalidadeQuestion", "N", "frmtableNaturalByCdNatural_codeNatural", "7303"), new Object[1], bean);
		Individuo.getDataSetInstance().update(bean);
		assertEquals(7303L, Individuo.getDataSetInstance().get("7302").getTableNaturalByCdNatural().getCodeNatural());
		TableNaciona pais = new TableNaciona();
		pais.setCodeNaciona(7399L);
		TableNaciona.getDataSetInstance().insert(pais);
		bean = Individuo.getDataSetInstance().get("7302");
		// The bean starts with address parish 7303, so the test can see a foreign answer clear it.
		bean.setTableNaturalByCdFregMorada(other);
		// Bound to the address parish path, an E answer reads the country from the address country
		// field.
		submit("naturalidadeALRATRO", "nat", "tableNaturalByCdFregMorada.codeNatural",
				Map.of("natnaturalidadeQuestion", "E", "frmtableNacionaByCdPaisMorada_codeNaciona", "7399"), new Object[1], bean);
		Individuo.getDataSetInstance().update(bean);
		Individuo saved = Individuo.getDataSetInstance().get("7302");
		// Address country 7399 is set, the address parish is cleared, the birthplace stays 7303,
		// and parish 7303 itself still exists after being unlinked.
		assertEquals(7399L, saved.getTableNacionaByCdPaisMorada().getCodeNaciona());
		assertNull(saved.getTableNaturalByCdFregMorada());
		assertEquals(7303L, saved.getTableNaturalByCdNatural().getCodeNatural());
		assertEquals(7303L, TableNatural.getDataSetInstance().get("7303").getCodeNatural());
	}
}

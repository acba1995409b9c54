/*
 * Holds one fiscal identification (fiscal country id, fiscal number, validity flag and a data type
 * code of "P" or "E") and derives that code from the country and number when none is set.
 * Instances are filled from an Individuo or a TableEntidades row, or from constructor arguments,
 * and saveToIndividuo copies the number and country back onto an Individuo. The derived code is
 * cached in tipoDadosFiscais, so the setters for country and number do not change it once it has
 * been read; call setTipoDadosFiscais(null) to have it derived again.
 */
package pt.bratevex.alratro.parameters;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;

public class IdentificationFiscalALRATRO extends AbstractIdentificationFiscalALRATRO {
	/**
	 * Only read by getTipoDadosFiscais; when true, a national country with number 999999990 yields
	 * no data type code instead of "E".
	 */
	private Boolean	forceTiposDadosFiscais	= false;
	private String	numeroIdentificacaoFiscal;
	private Long	paisFiscalId;
	private String	tipoDadosFiscais;
	private Boolean	validoNIF;

	public IdentificationFiscalALRATRO(Individuo individuo) {
		this();
		loadFromIndividuo(individuo);
	}

	public IdentificationFiscalALRATRO(TableEntidades entidade) {
		this();
		loadFromIndividuo(entidade);
	}

	public IdentificationFiscalALRATRO() {
		super();
	}

	public IdentificationFiscalALRATRO(Boolean forceTiposDadosFiscais) {
		this.forceTiposDadosFiscais = forceTiposDadosFiscais;
	}

	/**
	 * !!!! always sets the valido NIF with false !!!
	 * 
	 * @param paisFiscalId
	 * @param numeroIdentificacaoFiscal
	 */
	public IdentificationFiscalALRATRO(Long paisFiscalId, String numeroIdentificacaoFiscal) {
		super();
		this.numeroIdentificacaoFiscal = numeroIdentificacaoFiscal;
		this.paisFiscalId = paisFiscalId;
		this.forceTiposDadosFiscais = false;
		this.validoNIF = false;
	}

	/**
	 * !!!! always sets the valido NIF with false !!!
	 * 
	 * @param paisFiscalId
	 * @param numeroIdentificacaoFiscal
	 * @param forceTiposDadosFiscais
	 */
	public IdentificationFiscalALRATRO(Long paisFiscalId, String numeroIdentificacaoFiscal, Boolean forceTiposDadosFiscais) {
		super();
		this.numeroIdentificacaoFiscal = numeroIdentificacaoFiscal;
		this.paisFiscalId = paisFiscalId;
		this.forceTiposDadosFiscais = forceTiposDadosFiscais;
		this.validoNIF = false;
	}

	public IdentificationFiscalALRATRO(Long paisFiscalId, String numeroIdentificacaoFiscal, Boolean forceTiposDadosFiscais, Boolean validoNIF) {
		super();
		this.numeroIdentificacaoFiscal = numeroIdentificacaoFiscal;
		this.paisFiscalId = paisFiscalId;
		this.forceTiposDadosFiscais = forceTiposDadosFiscais;
		this.validoNIF = validoNIF;
	}

	@Override
	public String getNumeroIdentificacaoFiscal() {
		return numeroIdentificacaoFiscal;
	}

	@Override
	public void setNumeroIdentificacaoFiscal(String numeroIdentificacaoFiscal) {
		this.numeroIdentificacaoFiscal = numeroIdentificacaoFiscal;
	}

	@Override
	public Long getPaisFiscalId() {
		return paisFiscalId;
	}

	@Override
	public void setPaisFiscalId(Long paisFiscalId) {
		this.paisFiscalId = paisFiscalId;
	}

	@Override
	public String getTipoDadosFiscais() {
		// Derives the code only while none is cached and a country is known. With no configured
		// national id, PAIS_PORTUGAL is used: country PAIS_PORTUGAL and number 123456789 give "P",
		// while any other country, or the number 999999990, gives "E". A null result leaves the
		// field null, so the next call derives it again.
		if (tipoDadosFiscais == null && paisFiscalId != null) {

			// VERIFICAR CONFIGURACAO NACIONA /ESTRANGEIA

			Long nacionaId = ALRATROStoredProcedures.PAIS_PORTUGAL;
			try {
				if (ALRATROConfigs.getConfigALRATRO().getTableNacionaId() != null) {
					nacionaId = ALRATROConfigs.getConfigALRATRO().getTableNacionaId();
				}
			} catch (DataSetException e) {
				// A failed config lookup is only printed, and the default id stays in use.
				e.printStackTrace();
			}

			if (forceTiposDadosFiscais && nacionaId.equals(paisFiscalId) && "999999990".equals(numeroIdentificacaoFiscal)) {
				tipoDadosFiscais = null;
			} else {
				if (nacionaId.equals(paisFiscalId) && !"999999990".equals(numeroIdentificacaoFiscal)) {
					tipoDadosFiscais = "P";
				} else {
					tipoDadosFiscais = "E";
				}
			}

		}
		return tipoDadosFiscais;
	}

	@Override
	public void setTipoDadosFiscais(String tipoDadosFiscais) {
		this.tipoDadosFiscais = tipoDadosFiscais;
	}

	@Override
	public Boolean getValidoNIF() {
		return validoNIF;
	}

	@Override
	public void setValidoNIF(Boolean validoNIF) {
		this.validoNIF = validoNIF;
	}

	/**
	 * Clears the cached code first so that the next getTipoDadosFiscais derives it from the loaded
	 * country and number. A null individuo empties every field and sets the flag to false. The
	 * flag is true only when getNifValido is "s" in any case.
	 */
	public void loadFromIndividuo(Individuo individuo) {
		if (individuo == null) {
			setTipoDadosFiscais(null);
			setPaisFiscalId(null);
			setNumeroIdentificacaoFiscal(null);
			setValidoNIF(false);
		} else {
			setTipoDadosFiscais(null);
			setNumeroIdentificacaoFiscal(individuo.getNumberContribuinte());
			setPaisFiscalId(individuo.getTableNacionaByCdPaisFiscalId());
			setValidoNIF("s".equalsIgnoreCase(individuo.getNifValido()));
		}
	}

	public void loadFromIndividuo(TableEntidades entidade) {
		if (entidade == null) {
			setTipoDadosFiscais(null);
			setPaisFiscalId(null);
			setNumeroIdentificacaoFiscal(null);
			setValidoNIF(false);
		} else {
			setTipoDadosFiscais(null);
			setNumeroIdentificacaoFiscal(entidade.getNumberContrib());
			setPaisFiscalId(entidade.getTableNacionaId());
			setValidoNIF("S".equalsIgnoreCase(entidade.getNifValido()));
		}

	}

	/**
	 * Writes only the number and the fiscal country; the data type code and validity flag are not
	 * copied. A null argument makes a new Individuo, which is returned.
	 */
	public Individuo saveToIndividuo(Individuo individuo) {
		if (individuo == null) {
			individuo = new Individuo();
		}
		individuo.setNumberContribuinte(getNumeroIdentificacaoFiscal());
		individuo.setTableNacionaByCdPaisFiscalInstanceFromId(getPaisFiscalId());

		return individuo;
	}
}

/*
 * Holds a person's fiscal data: the NIF, the fiscal country id, a fiscal data type letter and a
 * NIF-valid flag. Values come from constructor arguments, from an Individuo or from a
 * TableEntidades record, and saveToIndividuo writes back only the number and the country. The type
 * is not read from either source: both load methods reset it to null, so getTipoDadosFiscais
 * derives it on the next call from the country, the number and forceTiposDadosFiscais.
 */
package pt.bratevex.alratro.parameters;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;

public class IdentificationFiscalALRATRO extends AbstractIdentificationFiscalALRATRO {

  /**
   * When true, a national fiscal country with the number 999999990 yields a null type instead of
   * "E".
   */
  private Boolean forceTiposDadosFiscais = false;
  private String  numeroIdentificacaoFiscal;
  private Long    paisFiscalId;
  private String  tipoDadosFiscais;
  private Boolean validoNIF;

  public IdentificationFiscalALRATRO(Individuo individuo) {
    this();
    loadFromIndividuo(individuo);
  }

  public IdentificationFiscalALRATRO(TableEntidades entidade) {
    this();
    loadFromIndividuo(entidade);
  }

  /**
   * Leaves validoNIF null, while the constructors that take a country and number set it to false
   * unless it is given.
   */
  public IdentificationFiscalALRATRO() {

  }

  public IdentificationFiscalALRATRO(Boolean forceTiposDadosFiscais) {
    this.forceTiposDadosFiscais = forceTiposDadosFiscais;
  }

  public IdentificationFiscalALRATRO(Long paisFiscalId, String numeroIdentificacaoFiscal) {
    this.numeroIdentificacaoFiscal = numeroIdentificacaoFiscal;
    this.paisFiscalId = paisFiscalId;
    this.forceTiposDadosFiscais = false;
    this.validoNIF = false;
  }

  public IdentificationFiscalALRATRO(Long paisFiscalId, String numeroIdentificacaoFiscal, Boolean forceTiposDadosFiscais) {
    this.numeroIdentificacaoFiscal = numeroIdentificacaoFiscal;
    this.paisFiscalId = paisFiscalId;
    this.forceTiposDadosFiscais = forceTiposDadosFiscais;
    this.validoNIF = false;
  }

  public IdentificationFiscalALRATRO(Long paisFiscalId, String numeroIdentificacaoFiscal, Boolean forceTiposDadosFiscais, Boolean validoNIF) {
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

    // Derived only while the type is null and a country is set, then cached. Changing the country
    // or number later does not recompute it unless the type is set back to null. With no country
    // the type stays null.
    if (tipoDadosFiscais == null && paisFiscalId != null) {
    	
    	// The national country starts as PAIS_PORTUGAL and is replaced by the configured id when
    	// one is set. A DataSetException is printed and the default is kept.
    	Long nacionaId = ALRATROStoredProcedures.PAIS_PORTUGAL;
    	
    	try {
			if (ALRATROConfigs.getConfigALRATRO().getTableNacionaId() != null) {
				nacionaId = ALRATROConfigs.getConfigALRATRO().getTableNacionaId();
			}
		} catch (DataSetException e) {
			e.printStackTrace();
		}

      // Example, with N the national id: country N and number "123456789" gives "P". Country N and
      // "999999990" gives "E", or null when forced; a null result is derived again on each call.
      // Any other country gives "E" whatever the number.
      if (forceTiposDadosFiscais && nacionaId.equals(paisFiscalId) && "999999990".equals(numeroIdentificacaoFiscal)) {
        tipoDadosFiscais = null;
      } else if (nacionaId.equals(paisFiscalId) && !"999999990".equals(numeroIdentificacaoFiscal)) {
        tipoDadosFiscais = "P";
      } else {
        tipoDadosFiscais = "E";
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
   * Null clears every field and sets validoNIF to false. Otherwise the type is reset so it is
   * derived again, and the NIF-valid text counts as true only for "s" in any case.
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

  /**
   * Mirrors the Individuo overload, reading the number, country and NIF-valid text from a
   * TableEntidades record.
   */
  public void loadFromIndividuo(TableEntidades individuo) {

    if (individuo == null) {
      setTipoDadosFiscais(null);
      setPaisFiscalId(null);
      setNumeroIdentificacaoFiscal(null);
      setValidoNIF(false);
    } else {
      setTipoDadosFiscais(null);
      setNumeroIdentificacaoFiscal(individuo.getNumberContrib());
      setPaisFiscalId(individuo.getTableNacionaId());
      setValidoNIF("S".equalsIgnoreCase(individuo.getNifValido()));
    }
  }

  /**
   * A null argument gets a new Individuo. The type and validity flag are not written.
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

/*
 * Holds the values of one identification document (type, number, archive id, emission, validity
 * and visa dates, check digit and a validity flag) and copies them between this object and either
 * the primary or the second identification slot of an Individuo. Type codes 1 and 4 decide whether
 * digVerifId or digConfCc carries the check digit on load and save, and getDigitoBI and
 * getDigitoCC expose the digit only for the matching type. getValuesAsMap turns the values into
 * strings keyed by ids from the stage's IdentificationALRATROParameter. Subclasses supply
 * isSecundaria and loadFromIndividuo.
 */
package pt.bratevex.alratro.parameters;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;

public abstract class AbstractIdentificationALRATRO {

	protected Long tipoIdentificacao;
	protected String numeroIdentificacao;
	protected Long arquivoId;
	protected Date dataEmissao;
	protected Date dataValidade;
	protected Date dataVisto;
	protected String digito;
	/**
	 * Set only by a primary-slot load, a null load or the setter; _saveToIndividuo never writes it
	 * back.
	 */
	protected boolean valido;
	
	/**
	 * A null individuo resets every field and sets valido to false. The primary slot fills all
	 * fields, while the second slot fills type, number and two dates, clears digito and arquivoId,
	 * and leaves dataVisto and valido as they were.
	 */
	protected void _loadFromIndividuo(Individuo individuo, boolean identificacaoPrimaria) {
    
		if (individuo == null) {
			setTipoIdentificacao(null);
			setArquivoId(null);
			setNumeroIdentificacao(null);
			setDataEmissao(null);
			setDataValidade(null);
			setDataVisto(null);
			setDigito(null);
			setValido(false);
		} else if (identificacaoPrimaria) {
      setTipoIdentificacao(individuo.getTableTiposIdByCdTipoIdId());
      setArquivoId(individuo.getTableArqbiId());
      setNumeroIdentificacao(individuo.getIdentificacao());
      setDataEmissao(individuo.getDateEmisId());
      setDataValidade(individuo.getDateValdId());
      setDataVisto(individuo.getDateValdVisto());
      // Only "S" in any case counts as valid; null or any other value gives false.
      setValido("S".equalsIgnoreCase(individuo.getIdValido()));
      
      String digito = null;
      // Type 1 reads the digit from digVerifId and type 4 from digConfCc; any other or null type
      // leaves digito null.
      if (individuo.getTableTiposIdByCdTipoIdId() != null && individuo.getTableTiposIdByCdTipoIdId().longValue() == 1) {
        digito = individuo.getAttributeAsString("digVerifId");
      } else if (individuo.getTableTiposIdByCdTipoIdId() != null && individuo.getTableTiposIdByCdTipoIdId().longValue() == 4) {
        digito = individuo.getAttributeAsString("digConfCc");
      }
      setDigito(digito);
		} else {
			setTipoIdentificacao(individuo.getTableTiposIdByCdTipoId2Id());
			setNumeroIdentificacao(individuo.getIdentificacao2());
			setDataEmissao(individuo.getDateEmissaoId2());
			setDataValidade(individuo.getDateValidaId2());
			setDigito(null);
			setArquivoId(null);
		}
	}

	/**
	 * Writes into the given Individuo, or into a new one when it is null, and returns it. The
	 * primary slot receives type, archive, number and all three dates; the second slot receives
	 * only type, number and the emission and validity dates.
	 */
	protected Individuo _saveToIndividuo(Individuo individuo, boolean identificacaoPrimaria) {
		if (individuo == null) {
			individuo = new Individuo();
		}

		if (identificacaoPrimaria) {
			individuo.setTableTiposIdByCdTipoIdProxyFromId(getTipoIdentificacao());
			individuo.setTableArqbiProxyFromId(getArquivoId());
			individuo.setIdentificacao(getNumeroIdentificacao());
			individuo.setDateEmisId(getDataEmissao());
			individuo.setDateValdId(getDataValidade());
			individuo.setDateValdVisto(getDataVisto());
      
      String digito = null;
      // The digit goes to the attribute for the current type and the other attribute is cleared;
      // for types other than 1 and 4 both are cleared, so no digit is kept. Example: type 4 with
      // digit "7" sets digConfCc to "7" and digVerifId to null.
      if (getTipoIdentificacao() != null && getTipoIdentificacao().longValue() == 1) {
        individuo.setAttributeFromString("digVerifId", getDigito());
				individuo.setAttribute("digConfCc", null);
      } else if (getTipoIdentificacao() != null && getTipoIdentificacao().longValue() == 4) {
        individuo.setAttribute("digVerifId", null);
        individuo.setAttributeFromString("digConfCc", getDigito());
      } else {
				individuo.setAttribute("digVerifId", null);
        individuo.setAttribute("digConfCc", null);
			}
		} else {
			individuo.setTableTiposIdByCdTipoId2ProxyFromId(getTipoIdentificacao());
			individuo.setIdentificacao2(getNumeroIdentificacao());
			individuo.setDateEmissaoId2(getDataEmissao());
			individuo.setDateValidaId2(getDataValidade());
		}
		return individuo;
	}

	public Long getArquivoId() {
		return arquivoId;
	}

	public void setArquivoId(Long arquivoId) {
		this.arquivoId = arquivoId;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	public Date getDataValidade() {
		return dataValidade;
	}
	
	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}
	
	public Date getDataVisto() {
		return dataVisto;
	}
	
	public void setDataVisto(Date dataVisto) {
		this.dataVisto = dataVisto;
	}
	
	public String getDigito() {
		return digito;
	}
	
	public void setDigito(String digito) {
		this.digito = digito;
	}
	
  /**
   * Gives the digit only when the type is 1, and null otherwise even if digito is set; getDigitoCC
   * applies the same rule for type 4.
   */
  public String getDigitoBI() {
    return getTipoIdentificacao() != null && getTipoIdentificacao().longValue() == 1 ? getDigito() : null;
  }

  public String getDigitoCC() {
    return getTipoIdentificacao() != null && getTipoIdentificacao().longValue() == 4 ? getDigito() : null;
  }

  public String getNumeroIdentificacao() {
		return numeroIdentificacao;
	}
	
	/**
	 * Stores the number upper-cased with the default locale, so "ab12" becomes "AB12"; null stays
	 * null.
	 */
	public void setNumeroIdentificacao(String numeroIdentificacao) {
        if (numeroIdentificacao != null) {
            this.numeroIdentificacao = numeroIdentificacao.toUpperCase();
        } else {
            this.numeroIdentificacao = numeroIdentificacao;
        }
	}
	
	public Long getTipoIdentificacao() {
		return tipoIdentificacao;
	}
	
	public void setTipoIdentificacao(Long tipoIdentificacao) {
		this.tipoIdentificacao = tipoIdentificacao;
	}
		
	/**
	 * Keeps the form prefix on keys and uses the non-dot form of the tipo and arquivo keys.
	 */
	public Map<String, String> getValuesAsMap(IDIFContext context, String parameterID) throws ParameterException {
		return getValuesAsMap(context, parameterID, false, false);
	}

	/**
	 * parameterID must name an IdentificationALRATROParameter, or the cast fails. dotNotation only
	 * affects the tipo and arquivo keys. The digito key receives the stored digit, and the
	 * digitoBI key receives the type-1 digit.
	 */
	public Map<String, String> getValuesAsMap(IDIFContext context, String parameterID, boolean removeFormPrefix, boolean dotNotation) throws ParameterException {
		IdentificationALRATROParameter parameter = (IdentificationALRATROParameter) context.getStageInstance().getParameters().getStageParameters().getParameter(parameterID);
		HashMap<String, String> results = new HashMap<String, String>();
		results.put(parameter.getParameterIDForTipoIdentificacao(dotNotation), StringUtils.toStringOrNull(getTipoIdentificacao()));
		results.put(parameter.getParameterIDForNumero(), getNumeroIdentificacao());
		results.put(parameter.getParameterIDForDigito(), getDigito());
		results.put(parameter.getParameterIDForDigitoBI(), getDigitoBI());
		// digitoCC receives the type-4 digit, so at most one of the digitoBI and digitoCC entries
		// is non-null.
		results.put(parameter.getParameterIDForDigitoCC(), getDigitoCC());
		results.put(parameter.getParameterIDForArquivo(dotNotation), StringUtils.toStringOrNull(getArquivoId()));
		results.put(parameter.getParameterIDForDataValidade(), DateUtils.simpleDateToString(getDataValidade()));
		results.put(parameter.getParameterIDForDataVisto(), DateUtils.simpleDateToString(getDataVisto()));
		results.put(parameter.getParameterIDForDataEmissao(), DateUtils.simpleDateToString(getDataEmissao()));
		// Copies every entry into a new map, cutting the linked form name from the front of keys
		// that start with it: with form "frmDados", key "frmDadosNumero" becomes "Numero"; other
		// keys are copied unchanged.
		if (removeFormPrefix) {			
			HashMap<String, String> parsedResults = new HashMap<String, String>();
			String formName = parameter.getFormLinked();
			for (Map.Entry<String, String> entry : results.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (removeFormPrefix && key.startsWith(formName)) {
					key = key.substring(formName.length());
				}				
				parsedResults.put(key, value);
			}
			results = parsedResults;
		}
		return results;
	}

	/**
	 * Subclasses define this; nothing in this class reads it.
	 */
	public abstract boolean isSecundaria();
	
	public boolean isValido() {
		return valido;
	}
	
	public void setValido(boolean valido) {
		this.valido = valido;
	}
	
	/**
	 * Subclasses implement the load and can use _loadFromIndividuo to copy either slot.
	 */
	public abstract void loadFromIndividuo(Individuo individuo);

		
}

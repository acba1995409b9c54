/*
 * Holds one person's primary identification document data (file id, issue, expiry and visa dates,
 * check digit, number and type) and copies it to and from an Individuo. It uses the inherited
 * helpers and always passes true as their flag, and reports itself as not secondary.
 */
package pt.bratevex.alratro.parameters;

import java.util.Date;

import pt.bratevex.alratro.model.data.alratro.Individuo;

public class IdentificationALRATRO extends AbstractIdentificationALRATRO {

  public IdentificationALRATRO() {
    super();
  }

  /**
   * this() runs first so the superclass is set up before the Individuo's values are copied in.
   */
  public IdentificationALRATRO(Individuo individuo) {
    this();
    this.loadFromIndividuo(individuo);
  }

  /**
   * Does not call this(), so only the superclass no-argument constructor runs before the seven
   * fields are assigned.
   */
  public IdentificationALRATRO(Long arquivoId, Date dataEmissao, Date dataValidade, Date dataVisto, String digito, String numeroIdentificacao, Long tipoIdentificacao) {
    this.arquivoId = arquivoId;
    this.dataEmissao = dataEmissao;
    this.dataValidade = dataValidade;
    this.dataVisto = dataVisto;
    this.digito = digito;
    this.numeroIdentificacao = numeroIdentificacao;
    this.tipoIdentificacao = tipoIdentificacao;
  }

  @Override
  public boolean isSecundaria() {
    return false;
  }

  @Override
  public void loadFromIndividuo(Individuo individuo) {
    this._loadFromIndividuo(individuo, true);

  }

  public Individuo saveToIndividuo(Individuo individuo) {
    return this._saveToIndividuo(individuo, true);
  }
}

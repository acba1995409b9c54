// Stand-in for the DIF framework: one line of an omni-channel (card terminal) statement.
package pt.bratevex.dif.dem.managers.impl.model.data;

import java.math.BigDecimal;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class OmniChannelDetail extends AbstractBeanAttributes {

    private Long id;
    private BigDecimal importancia;
    private BigDecimal txServicoComerciante;
    private String referenciaComerciante;
    private Long refPagamento;
    private Long codEntidade;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public BigDecimal getImportancia() { return importancia; }
    public BigDecimal getTxServicoComerciante() { return txServicoComerciante; }
    public String getReferenciaComerciante() { return referenciaComerciante; }
    public Long getRefPagamento() { return refPagamento; }
    public Long getCodEntidade() { return codEntidade; }
}

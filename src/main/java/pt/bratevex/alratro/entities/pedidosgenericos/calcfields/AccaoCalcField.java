/*
 * Builds an actions column for a grid of Pedido records and registers the browser-side JavaScript
 * those actions call. getValue emits, for a record in state "P", accept and reject links that call
 * efectuarOperacaoPedido with the record id, operation code and label. getContributions adds that
 * function, which fills a dialog's fields from the extvar_pedidos_store row and opens it. It also
 * adds actualizarPedido, which writes the chosen operation and remarks back into the store record.
 * Every label and title comes from the stageMessages map passed to the constructor.
 */
package pt.bratevex.alratro.entities.pedidosgenericos.calcfields;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.entities.pedidosgenericos.PedidosGenericos;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.utils.config.ConfigurationException;

public class AccaoCalcField extends AbstractCalcField {

    private final String        SEPARADOR_ACCOES = " | ";

    /**
     * Message texts keyed by name; the keys read here are tipoPedido, dataPedido, descPedido,
     * accaoTitulo, accaoAceitar and accaoRejeitar.
     */
    Map<String, String>         stageMessages;

    public AccaoCalcField(Map<String, String> stageMessages) {

        this.stageMessages = stageMessages;
    }

    /**
     * Returns a link whose target is a javascript: call to efectuarOperacaoPedido, with the
     * message passed twice more to getLink; for example, id 7 gives efectuarOperacaoPedido(7,
     * '<op>', '<msg>').
     */
    private String buildLink(Long id, String operacao, String mensagem) {

        String link = TagLibUtils.getLink("javascript:efectuarOperacaoPedido(" + id + ", '" + operacao + "', '" + mensagem + "')",
                                          null, mensagem, mensagem, null, null);

        return link;
    }

    @Override
    public List<IDocumentContribution> getContributions(IDIF2TagExecutionContext tag, String calcFieldID)
            throws ConfigurationException {

        // Starts from the parent's contributions, so both functions below are added alongside
        // them.
        List<IDocumentContribution> contributions = super.getContributions(tag, calcFieldID);

        JavaScriptDocumentContribution jsDocumentContribution = new JavaScriptDocumentContribution("efectuarOperacaoPedido");
        StringBuffer snippet = new StringBuffer();
        snippet.append("function efectuarOperacaoPedido(id,  operacao, descricaoOperacao){\n");
        snippet.append("    Ext.get('altTipoPedido').dom.innerHTML = '" + stageMessages.get("tipoPedido") + ": ' + extvar_pedidos_store.getById(id).data.tipoPedidoCalc;\n");
        snippet.append("    Ext.get('altDataPedido').dom.innerHTML = '" + stageMessages.get("dataPedido") + ": ' + Ext.Date.format(extvar_pedidos_store.getById(id).data.datePedido, 'd/m/Y');\n");
        snippet.append("    Ext.get('altDescPedido').dom.innerHTML = '" + stageMessages.get("descPedido") + ": ' + extvar_pedidos_store.getById(id).data.descPedido;\n");
        snippet.append("    Ext.get('altId').dom.value = id;\n");
        snippet.append("    Ext.get('altOperacao').dom.value = operacao;\n");
        snippet.append("    Ext.get('altObservacoes').dom.value = '';\n");
        snippet.append("    funcalterarPedidoDialog();\n");
        // The accaoTitulo text is inserted as a JavaScript string literal, and its ${operacao}
        // placeholder is replaced in the browser by the operation label passed to the function.
        snippet.append("    extvar_funcalterarPedidoDialog.setTitle( '" + stageMessages.get("accaoTitulo") + "'.replace('${operacao}', descricaoOperacao));\n");
        snippet.append("}\n");
        jsDocumentContribution.addJavaScriptSnippet(snippet.toString());
        contributions.add(jsDocumentContribution);

        jsDocumentContribution = new JavaScriptDocumentContribution("actualizarPedido");
        snippet = new StringBuffer();
        snippet.append("function actualizarPedido(id, operacao, observacoes){\n");
        snippet.append("  var record = extvar_pedidos_store.getById(id);\n");
        // beginEdit and endEdit group both field changes into one record update.
        snippet.append("  record.beginEdit();\n");
        snippet.append("  record.set('operacao', operacao);\n");
        snippet.append("  record.set('observacoes', observacoes);\n");
        snippet.append("  record.endEdit();\n");
        snippet.append("}\n");
        jsDocumentContribution.addJavaScriptSnippet(snippet.toString());
        contributions.add(jsDocumentContribution);

        return contributions;
    }

    @Override
    public String getOrderByField() {

        return null;
    }

    @Override
    public String getValue(Object record, String calcFieldID) {

        List<String> listaAccoes = new ArrayList<String>();

        Pedido pedido = (Pedido) record;
        Long id = pedido.getId();
        // Only state "P" gets actions; any other state, including null, leaves the list empty.
        if ("P".equals(pedido.getEstado())) {
            listaAccoes.add(buildLink(id, PedidosGenericos.ACCAO_ACEITAR, stageMessages.get("accaoAceitar")));
            listaAccoes.add(buildLink(id, PedidosGenericos.ACCAO_REJEITAR, stageMessages.get("accaoRejeitar")));
        }

        StringBuffer result = new StringBuffer();
        // Links are joined with " | ": two links give "<accept> | <reject>", and no links give
        // "-".
        if (listaAccoes.size() > 0) {
            for (String accao : listaAccoes) {
                if (result.length() > 0) {
                    result.append(SEPARADOR_ACCOES);
                }
                result.append(accao);
            }
        } else {
            result.append("-");
        }

        return result.toString();
    }
}

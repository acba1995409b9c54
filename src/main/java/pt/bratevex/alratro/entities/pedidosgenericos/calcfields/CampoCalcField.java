/*
 * Shows a PedidoDet's field code as the description found in the TableDesccampos dataset, queried
 * by CODECAMPO through the ISIGESInstance given to the constructor.
 */
package pt.bratevex.alratro.entities.pedidosgenericos.calcfields;

import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.PedidoDet;
import pt.bratevex.alratro.model.data.alratro.TableDesccampos;

public class CampoCalcField extends AbstractCalcField {

    ISIGESInstance alratro;

    public CampoCalcField(ISIGESInstance alratro) {
        this.alratro = alratro;
    }



    @Override
    public String getOrderByField() {

        // Sorting uses the stored code, not the displayed description.
        return "campo";
    }

    @Override
    public String getValue(Object record, String calcFieldID) {

        String result = null;

        PedidoDet pedidoDet = (PedidoDet) record;
        String campo = pedidoDet.getCampo();

        Query<TableDesccampos> query = alratro.getALRATRO().getTableDesccamposDataSet().query();
        // Any exception from the query or from reading the description is logged at info level,
        // and the raw field code is returned instead.
        try {
            result = (query.equals(TableDesccampos.FK().id().CODECAMPO(), campo).singleValue()).getDescCampo();
        } catch (Exception e) {
            DIFLogger.getLogger().info("Erro a obter campo:"+campo+"Exception:"+e);
            result = pedidoDet.getCampo();
        }

        return result;
    }
}

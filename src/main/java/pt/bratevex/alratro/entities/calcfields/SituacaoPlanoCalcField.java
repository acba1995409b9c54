/*
 * Shows a plan's status description from DS_STATUS and sorts by that same column. An OK icon is
 * appended on the right when any one of the three conditions holds.
 */
package pt.bratevex.alratro.entities.calcfields;

import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.utils.config.ConfigurationException;

public class SituacaoPlanoCalcField extends AbstractCalcField {

    @Override
    public String getOrderByField() {
        return "DS_STATUS";
    }

    @Override
    public String getValue(Object record, String calcFieldID) throws ConfigurationException {
        GenericBeanAttributes bean = (GenericBeanAttributes) record;
        boolean aprovada = "2".equals(bean.getAttributeAsString("CD_STATUS"));
        // Any value other than "N", including a missing one, counts as having a correspondence, so
        // a null attribute alone also shows the icon.
        boolean temCorrespondencia = !"N".equals(bean.getAttributeAsString("CORRESPONDENCIA"));
        boolean grupoFeito = "S".equals(bean.getAttributeAsString("GRUPO_OPCAO_FEITO"));
        return bean.getAttributeAsString("DS_STATUS")
                + (aprovada || temCorrespondencia || grupoFeito
                        ? "<img width=\"20\" class=\"floatRight leftPad5 inlineOK iconImage\" src=\"img/s.gif\">" : "");
    }

}

/*
 * Builds one text from up to nine attributes of a record, read in the fixed order teorica,
 * pratica, teoricaPratica, laboratorio, estagio, orientacao, campo, seminario, outra. Blank values
 * are dropped and the rest are joined with a separator. The constructors only store the attribute
 * names and the separator. getValue reads the values through GenericBeanAttributes, or through
 * BeanInspector by property path for other record types. The separator defaults to "; " when none
 * is given and can be replaced later through setSeparator.
 */
package pt.bratevex.alratro.entities.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.plexus.util.StringUtils;

import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.utils.common.BeanInspector;
import pt.bratevex.utils.common.CollectionUtils;

public class TurmasCalcField extends AbstractCalcField {
    private final String campoAttributeName;
    private final String estagioAttributeName;
    private final String laboratorioAttributeName;
    private final String orientacaoAttributeName;
    private final String outraAttributeName;
    private final String praticaAttributeName;
    private final String seminarioAttributeName;
    private final String teoricaAttributeName;
    private final String teoricaPraticaAttributeName;
    /**
     * Not final, so setSeparator can change it after construction. The null-to-default rule
     * applies only in the constructor, so setSeparator(null) stores null.
     */
    private String       separator;

    public TurmasCalcField(String teoricaAttributeName, String praticaAttributeName,
            String teoricaPraticaAttributeName, String laboratorioAttributeName,
            String estagioAttributeName, String orientacaoAttributeName, String campoAttributeName,
            String seminarioAttributeName, String outraAttributeName, String separator) {
        this.teoricaAttributeName = teoricaAttributeName;
        this.praticaAttributeName = praticaAttributeName;
        this.teoricaPraticaAttributeName = teoricaPraticaAttributeName;
        this.laboratorioAttributeName = laboratorioAttributeName;
        this.estagioAttributeName = estagioAttributeName;
        this.orientacaoAttributeName = orientacaoAttributeName;
        this.campoAttributeName = campoAttributeName;
        this.seminarioAttributeName = seminarioAttributeName;
        this.outraAttributeName = outraAttributeName;
        // Example: passing null stores "; ", while "/" is kept as given.
        this.separator = separator != null ? separator : "; ";
    }

    public TurmasCalcField(String teoricaAttributeName, String praticaAttributeName,
            String teoricaPraticaAttributeName, String laboratorioAttributeName,
            String estagioAttributeName, String orientacaoAttributeName, String campoAttributeName,
            String seminarioAttributeName, String outraAttributeName) {
        // Nine-name form: delegates with a null separator, so the default "; " applies.
        this(teoricaAttributeName, praticaAttributeName, teoricaPraticaAttributeName,
                laboratorioAttributeName, estagioAttributeName, orientacaoAttributeName,
                campoAttributeName, seminarioAttributeName, outraAttributeName, null);
    }

    public TurmasCalcField(String teoricaAttributeName, String praticaAttributeName,
            String teoricaPraticaAttributeName, String laboratorioAttributeName,
            String estagioAttributeName, String orientacaoAttributeName, String campoAttributeName,
            String seminarioAttributeName) {
        // Eight-name form: both the outra attribute name and the separator are passed as null, so
        // getOutraAttributeName() returns null for such an instance.
        this(teoricaAttributeName, praticaAttributeName, teoricaPraticaAttributeName,
                laboratorioAttributeName, estagioAttributeName, orientacaoAttributeName,
                campoAttributeName, seminarioAttributeName, null, null);
    }

    public String getCampoAttributeName() {
        return campoAttributeName;
    }

    public String getEstagioAttributeName() {
        return estagioAttributeName;
    }

    public String getLaboratorioAttributeName() {
        return laboratorioAttributeName;
    }

    @Override
    public String getOrderByField() {
        return null;
    }

    public String getOrientacaoAttributeName() {
        return orientacaoAttributeName;
    }

    public String getOutraAttributeName() {
        return outraAttributeName;
    }

    public String getPraticaAttributeName() {
        return praticaAttributeName;
    }

    public String getSeminarioAttributeName() {
        return seminarioAttributeName;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getTeoricaAttributeName() {
        return teoricaAttributeName;
    }

    public String getTeoricaPraticaAttributeName() {
        return teoricaPraticaAttributeName;
    }

    @Override
    public String getValue(Object record, String calcFieldID) {
        // A null record gives null, not an empty string.
        if (record == null) {
            return null;
        }
        List<String> turmasValues;
        // GenericBeanAttributes records are read by attribute name. Any other object goes through
        // BeanInspector, so the same names must then be valid property paths on that object.
        if (record instanceof GenericBeanAttributes) {
            GenericBeanAttributes recordGeneric = (GenericBeanAttributes) record;
            // Wrapped in an ArrayList because the list from Arrays.asList has a fixed size and
            // would throw UnsupportedOperationException on the remove below.
            turmasValues = new ArrayList<>(Arrays.asList(new String[] {
                    recordGeneric.getAttributeAsString(teoricaAttributeName),
                    recordGeneric.getAttributeAsString(praticaAttributeName),
                    recordGeneric.getAttributeAsString(teoricaPraticaAttributeName),
                    recordGeneric.getAttributeAsString(laboratorioAttributeName),
                    recordGeneric.getAttributeAsString(estagioAttributeName),
                    recordGeneric.getAttributeAsString(orientacaoAttributeName),
                    recordGeneric.getAttributeAsString(campoAttributeName),
                    recordGeneric.getAttributeAsString(seminarioAttributeName),
                    recordGeneric.getAttributeAsString(outraAttributeName) }));
        } else {
            turmasValues = new ArrayList<>(
                    Arrays.asList(new String[] {
                            BeanInspector.getValueAsString(record, teoricaAttributeName),
                            BeanInspector.getValueAsString(record, praticaAttributeName),
                            BeanInspector.getValueAsString(record, teoricaPraticaAttributeName),
                            BeanInspector.getValueAsString(record, laboratorioAttributeName),
                            BeanInspector.getValueAsString(record, estagioAttributeName),
                            BeanInspector.getValueAsString(record, orientacaoAttributeName),
                            BeanInspector.getValueAsString(record, campoAttributeName),
                            BeanInspector.getValueAsString(record, seminarioAttributeName),
                            BeanInspector.getValueAsString(record, outraAttributeName) }));
        }
        // Walks from the end so that removing an element does not shift the indices still to be
        // visited. A forward loop with the same remove would skip the element after each removed
        // one.
        for (int i = turmasValues.size() - 1; i >= 0; i--) {
            // isBlank treats null, empty and whitespace-only values alike, so all three are
            // dropped.
            if (StringUtils.isBlank(turmasValues.get(i))) {
                turmasValues.remove(i);
            }
        }
        // Example: the values "T1", null, "P2", "  " and five more blanks, with the default
        // separator, give "T1; P2". If every value is blank, the list is empty when passed to
        // listToSeparatedString.
        return CollectionUtils.listToSeparatedString(turmasValues, separator);
    }

}

/*
 * Supplies a grid calculated column that shows a record's DS_PAIS attribute, falling back to
 * DS_NACIONA when that is empty and to an empty string when both are empty.
 */
package pt.bratevex.alratro.entities.model;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;

public class PaisCalcField extends AbstractCalcField {
	
	@Override
	public String getOrderByField() {
		// Sorting uses DS_PAIS even where the shown value came from DS_NACIONA.
		return "DS_PAIS";
	}
	@Override
	public String getValue(Object record, String calcFieldID) {
        GenericBeanAttributes generic = (GenericBeanAttributes) record;
        
        if(StringUtils.isEmpty(generic.getAttributeAsString("DS_PAIS"))){
        	if(StringUtils.isNotEmpty(generic.getAttributeAsString("DS_NACIONA"))){
        		return generic.getAttributeAsString("DS_NACIONA");
        	}else{
        		return "";
        	}
        }else{
        	return generic.getAttributeAsString("DS_PAIS");
        }
	}	
}

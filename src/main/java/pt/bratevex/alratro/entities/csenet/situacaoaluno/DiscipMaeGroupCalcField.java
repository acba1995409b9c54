/*
 * Builds one key for each grid row from its CD_DISCIP and CD_OPCAO codes, each left-padded with
 * zeros to 15 characters, so that rows can be grouped or compared on a single string. No sort
 * field is offered.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.utils.common.StringUtils;

public class DiscipMaeGroupCalcField extends AbstractCalcField {

	
	public String getOrderByField() {
		return null;
	}

	
	public String getValue(Object record, String calcFieldID) {
		
		GenericBeanAttributes generic = (GenericBeanAttributes) record;

		String codeDiscip = generic.getAttributeAsString("CD_DISCIP");
		String codeOpcao = generic.getAttributeAsString("CD_OPCAO");

		// CD_OPCAO is padded only when it is not blank, so an empty option adds nothing and the
		// key is the padded discipline code alone. For example, "123" becomes twelve zeros
		// followed by "123".
		codeDiscip = StringUtils.fillStringLeft(codeDiscip, 15, "0");
		if (StringUtils.isNotBlank(generic.getAttributeAsString("CD_OPCAO"))) {
			codeOpcao = StringUtils.fillStringLeft(codeOpcao, 15, "0");
		}

		String result = "";
		if (StringUtils.isNotEmpty(codeOpcao)) {
			result = codeDiscip + codeOpcao;
		} else {
			result =  codeDiscip;
		}
		return result;
	}

}

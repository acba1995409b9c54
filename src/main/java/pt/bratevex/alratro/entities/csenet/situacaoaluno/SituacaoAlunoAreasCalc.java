/*
 * Produces several display cells for an area progress row, chosen by calcFieldID. "percentagem"
 * gives a progress bar with the percent, "ects" the total ECTS with a status icon, "limiteEcts"
 * the minimum-to-maximum range, "ucs" completed units against the area's units, and "atualizacao"
 * a reformatted update date. ECTS values and the percentage are read as BigDecimal, and a blank
 * value counts as zero. Any other ID returns an empty string.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;

public class SituacaoAlunoAreasCalc extends AbstractCalcField {

	
	/**
	 * Provides the joining word under the key "de" for the "ucs" cell.
	 */
	private Map<String, String> messages;
	
	public SituacaoAlunoAreasCalc(Map<String, String> stageMessages) {
		this.messages = stageMessages;
	}
	
	public String getOrderByField() {
		return null;
	}

	public String getValue(Object record, String calcFieldID) {
		
		GenericBeanAttributes bean = (GenericBeanAttributes) record; 
		
		BigDecimal minEcts = new BigDecimal(0);
		if(StringUtils.isNotBlank(bean.getAttributeAsString("ECTS_MIN"))) {
			minEcts = minEcts.add(new BigDecimal(bean.getAttributeAsString("ECTS_MIN")));
		}
		
		BigDecimal maxEcts = new BigDecimal(0);
		if(StringUtils.isNotBlank(bean.getAttributeAsString("ECTS_MAX"))) {
			maxEcts = maxEcts.add(new BigDecimal(bean.getAttributeAsString("ECTS_MAX")));
		}
		
		BigDecimal totalEcts = new BigDecimal(0);
		if(StringUtils.isNotBlank(bean.getAttributeAsString("TOTAL_ECTS"))) {
			totalEcts = totalEcts.add(new BigDecimal(bean.getAttributeAsString("TOTAL_ECTS")));
		}
		
		// Like the ECTS values, a blank or missing percentage counts as zero.
		BigDecimal percentagem = new BigDecimal(0);
		if(StringUtils.isNotBlank(bean.getAttributeAsString("PERCENTAGEMCOMPLETO"))) {
			percentagem = new BigDecimal(bean.getAttributeAsString("PERCENTAGEMCOMPLETO"));
		}
		
		
		if("percentagem".equals(calcFieldID)) {
			
			StringBuffer buffer = new StringBuffer();
			
			// For example, a percentage of 75.5 gives a progress element with value "75.5" and max
			// "100", followed by "75.5%".
			buffer.append("<progress value=\"" + percentagem.toString() + "\" max=\"100\"></progress>&nbsp;"+ percentagem.toString() + "%" );
			
			return buffer.toString();
		}
		else if("ects".equals(calcFieldID)) {
			StringBuffer buffer = new StringBuffer();
			
			buffer.append(totalEcts + " ");
			// At 100 percent or more, a warning icon appears when the total exceeds the maximum
			// and an OK icon otherwise. Below 100, a blank spacer keeps the column aligned. For
			// example, 100 percent with a total of 66 and a maximum of 60 gives the warning.
			if(percentagem.compareTo(new BigDecimal("100")) >= 0) {
				if(totalEcts.compareTo(maxEcts) > 0) {
					buffer.append("<img class=\"inlineWarn iconImageInlineGridLeft\" src=\"img/spacer.gif\"/>");
				}
				else {
					buffer.append("<img class=\"inlineOK iconImageInlineGridLeft\" src=\"img/spacer.gif\"/>");
				}
			}
			else {
				buffer.append("<img class=\"leftPad10 valign\" width=\"25\" src=\"img/spacer.gif\"/>");
			}
			
			return buffer.toString();
		}
		else if("limiteEcts".equals(calcFieldID)) {
			
			StringBuffer buffer = new StringBuffer();
			
			// For example, a minimum of 30 and a maximum of 60 give " 30 - 60".
			buffer.append(" " + minEcts.toString() + " - " + maxEcts.toString()+ "");
			
			return buffer.toString();
		}
		else if("ucs".equals(calcFieldID)) {
			
			if(StringUtils.isNotBlank(bean.getAttributeAsString("TOTAL_DISCIP")))			
			{
				// TOTAL_DISCIP_AREA is read only when TOTAL_DISCIP is not blank, and it must then
				// hold a number. For example, 5 and 8 give "5 de 8", and a blank TOTAL_DISCIP
				// gives "-".
				BigDecimal totalDiscip = new BigDecimal(bean.getAttributeAsString("TOTAL_DISCIP"));
				BigDecimal totalArea =  new BigDecimal(bean.getAttributeAsString("TOTAL_DISCIP_AREA"));
				return totalDiscip.toString() + " " + this.messages.get("de") + " "+  totalArea.toString();
			}
			
			return "-";
		}
		else if("atualizacao".equals(calcFieldID)) {
			String dtActualizacaoStr;
			
			try {
				dtActualizacaoStr = bean.getAttributeAsString("DTACTUALIZACAO");
				
				if(StringUtils.isNotBlank(dtActualizacaoStr)) {
					// The date string is parsed and formatted back through DateUtils. A blank
					// value, a null parse result or a ParseException all give "-".
					Date dtAtualizacao = DateUtils.stringToSimpleDate(dtActualizacaoStr);
					if(dtAtualizacao != null) {
						return DateUtils.simpleDateToString(dtAtualizacao);
					}
					else {
						return "-";
					}					
				}
				else {
					return "-";
				}				
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return "-";
		}				
		return "";
	}

}

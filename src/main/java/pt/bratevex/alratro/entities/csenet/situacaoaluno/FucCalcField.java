/*
 * Renders, in a grid column, a "ver" link that opens a curricular unit sheet in a popup, but only
 * when the "fuc" application is registered, a school year was given and the sheet is published.
 * getContributions puts two JavaScript functions into the page head: a popup opener generated by
 * TagLibUtils, and consultarFUC, which builds the stage URL from its arguments and hands it to
 * that opener. getValue writes a call to consultarFUC into each row, so the links work only on a
 * page that also carries both contributions. The rules object used for the published check is
 * fetched on first use and kept on the instance.
 */
package pt.bratevex.alratro.entities.csenet.situacaoaluno;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.dem.DEMRegistryImpl;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.rules.fuc.FichaRules;
import pt.bratevex.utils.config.ConfigurationException;

public class FucCalcField extends AbstractCalcField {

	/**
	 * Supplies both the link text and the link title, under the key "ver".
	 */
	Map<String, String> stageMessages;

	private FichaRules     fichaRules;
	/**
	 * Passed to the published check and written into every link; when it is null, the check
	 * receives null and the link carries the text "null".
	 */
	private Long codeInstituic;

	/**
	 * One school year shared by every row; when it is blank, getValue shows no links at all.
	 */
	private String anoLetivo;

	public FucCalcField(Map<String, String> stageMessages,Long codeInstituic,String anoLetivo) {		
		this.stageMessages = stageMessages;
		this.codeInstituic=codeInstituic;
		this.anoLetivo = anoLetivo;
	}

	@Override
	public List<IDocumentContribution> getContributions(IDIF2TagExecutionContext tag, String calcFieldID) throws ConfigurationException {
		List<IDocumentContribution> contributions = new ArrayList<IDocumentContribution>();

		StringBuffer bufferFichaUnidadeCurricular = new StringBuffer();
		// consultarFUC below calls funcopenFichaUnidadeCurricular, so the name given here and that
		// call must stay in step.
		bufferFichaUnidadeCurricular.append(TagLibUtils.generatePopupFunction("openFichaUnidadeCurricular",
				"", ""));

		JavaScriptDocumentContribution contrib = new JavaScriptDocumentContribution("openFichaUnidadeCurricularFunc");
		contrib.setScope(ScriptletScope.HEAD);
		contrib.addJavaScriptSnippet(bufferFichaUnidadeCurricular.toString());

		contributions.add(contrib);


		StringBuffer buffer1 = new StringBuffer();
		// The URL parameter names differ from the argument names: codeLetivo is sent as
		// anoLectivo, codeInstituic as codInstituic and codeDuracao as codePeriodo.
		buffer1.append("function consultarFUC(codeDiscip, codeLetivo,codeInstituic, codeCurso, codePlano, codeRamo, codeDuracao) {");
		buffer1.append("     var url = 'doc?stage=FichaUnidadeCurricular';");
		buffer1.append("     url += '&codeDiscip=' + codeDiscip ;");
		buffer1.append("     url += '&anoLectivo=' + codeLetivo;");
		buffer1.append("     url += '&codInstituic=' + codeInstituic;");
		buffer1.append("     url += '&codeCurso=' + codeCurso;");
		buffer1.append("     url += '&codePlano=' + codePlano;");
		buffer1.append("     url += '&codeRamo=' + codeRamo;");		
		buffer1.append("     url += '&codePeriodo=' + codeDuracao;");
		// Asks the stage to render inline in popup mode instead of as an attachment.
		buffer1.append("     url += '&docIsAttachment=false&popup_mode=true';");
		buffer1.append("     funcopenFichaUnidadeCurricular(url);");
		buffer1.append("}");
		JavaScriptDocumentContribution contribConsultarFuc = new JavaScriptDocumentContribution("consultarFUC");
		contribConsultarFuc.setScope(ScriptletScope.HEAD);
		contribConsultarFuc.addJavaScriptSnippet(buffer1.toString());
		contributions.add(contribConsultarFuc);

		return contributions;
	}
	
	
	/**
	 * The rules object is built from the instance returned by the IoC registry, for the "docentes"
	 * group, then stored in the field so that later rows reuse it.
	 */
	protected FichaRules getFichaRules() throws Exception
	{
		if (fichaRules == null)
		{
			ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);
			fichaRules = FichaRules.getInstance(alratroInstance, "docentes");
		}
		return fichaRules;
	}
	
	
	public String getOrderByField() {
		return null;
	}
	
	public String getValue(Object record, String calcFieldID) throws ConfigurationException {
		GenericBeanAttributes generic = (GenericBeanAttributes) record;


		String codeDiscip = generic.getAttributeAsString("CD_DISCIP");
		String codeLetivo = this.anoLetivo;
		String codeCurso  = generic.getAttributeAsString("CD_CURSO");
		String codePlano  = generic.getAttributeAsString("CD_PLANO");
		String codeRamo   = generic.getAttributeAsString("CD_RAMO");
		String codeDuracao   = generic.getAttributeAsString("CD_DURACAO_PD");
		// The registration is looked up again for every row rendered.
		boolean fucRegistered = DEMRegistryImpl.getRegistry().getApplication("fuc").isRegistered();
		
		if (fucRegistered && StringUtils.isNotBlank(this.anoLetivo)) {
			try
			{
				// The course, plan, branch and discipline codes are parsed to Long here. A null or
				// non-numeric code throws, the catch below handles it, and that row gets no link.
				if (!getFichaRules().isFUCPublicada(new Long(codeDiscip), codeInstituic != null && !"".equals(codeInstituic) ? new Long(codeInstituic.longValue()) : null, codeLetivo, new Long(codeCurso), new Long(codePlano), new Long(codeRamo), codeDuracao))
					return null;
				
				// The values are quoted into the call in the same order as consultarFUC declares
				// its parameters.
				return TagLibUtils.getLink("javascript:consultarFUC('" 
						+ codeDiscip + "','" + codeLetivo + "' ,'" + codeInstituic + "', '" 
						+ codeCurso  + "', '" + codePlano + "', '" + codeRamo + "','" + codeDuracao + "');", null,
						this.stageMessages.get("ver"), this.stageMessages.get("ver"), null, null);
			}
			catch (Exception e)
			{
				// Any failure, including the rules lookup, yields an empty cell instead of
				// breaking the grid.
				e.printStackTrace();
				return null;
			}
		}
		else {
			return null;
		}
	}

}

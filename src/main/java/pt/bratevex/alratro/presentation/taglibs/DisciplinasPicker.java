/*
 * Configures a list picker for records from the "listaUCs" dataset. Optional tag attributes become
 * request parameters of the Ajax event, anoLetivo becomes a dataset filter, and a named JavaScript
 * function can be contributed that swaps that filter value and reloads the grid in the browser.
 * Columns for code, descricao, instituicao, ativo and publico are then added before the base
 * picker logic runs.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.dif.presentation.views.jsp.taglibs.utils.DatasetFilter;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class DisciplinasPicker extends ListPicker {

	private static final long serialVersionUID = -4186117288567266059L;
	/**
	 * Null means no anoLetivo filter is added.
	 */
	private String anoLetivo;
	/**
	 * Name of the global JavaScript function to generate; a blank value skips generation.
	 */
	private String changeAnoLetivoJSName;
	private String codeCurso = null;
	/**
	 * Boxed, so the setter can store null; the check below treats null the same as false.
	 */
	private Boolean formacaoAvancada = false;
	private boolean onlyUCDocenciaRegencia = false;

	@Override
	protected void cleanUp() {

		// Resets each tag attribute to its default after the base cleanup, so a tag instance
		// reused by the container does not carry values into its next use.
		super.cleanUp();
		formacaoAvancada = false;
		codeCurso = null;
		this.onlyUCDocenciaRegencia = false;
		anoLetivo = null;
		changeAnoLetivoJSName = null;
	}

	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		this.setWidthIfNull(900);
		this.setHeightIfNull(625);
		this.setRecordsperpage(17);

		try {

			// Each entry is put only when its attribute is set, so an unset attribute is left out
			// of the event instead of being sent as a default.
			Map<String, String> params = new HashMap<String, String>();
			if (formacaoAvancada != null && formacaoAvancada) {
				params.put("formacaoAvancada", formacaoAvancada.toString());
			}
			if (codeCurso != null) {
				params.put("codeCurso", codeCurso.toString());
			}
			if (isOnlyUCDocenciaRegencia()) {
				params.put("onlyUCDocenciaRegencia", Boolean.toString(isOnlyUCDocenciaRegencia()));
			}
			
			if (this.getAnoLetivo() != null) {
				
				// anoLetivo goes through DatasetFilter instead of the params map; the script below
				// edits the datasetfilter_by_fields parameter of the grid store.
				DatasetFilter.addFilter(this, "anoLetivo", this.getAnoLetivo());
				
			}
			
			if (StringUtils.isNotBlank(this.getChangeAnoLetivoJSName())) {
				
				// Example: a name of "mudaAno" and an id of "ucs" give a function
				// mudaAno(newAnoLetivo) that takes the store of ucsGrid_grid, decodes its
				// datasetfilter_by_fields JSON, sets anoLetivo on it, re-encodes it and reloads
				// the store.
				StringBuilder b = new StringBuilder();
				
				b.append(this.getChangeAnoLetivoJSName()+" = function(newAnoLetivo) {\n");
				// The grid variable name is built from this tag's id plus "Grid_grid", so the
				// function only finds the grid if that naming matches the rendered page.
				b.append("    let store = "+this.getId()+"Grid_grid.getStore();\n");
				b.append("    let currentParams = Ext.decode(store.proxy.extraParams['datasetfilter_by_fields']);\n");
				// Falls back to an empty object when nothing was decoded, so setting anoLetivo
				// still works on the first call.
				b.append("   currentParams = currentParams || {};\n");
				b.append("   currentParams.anoLetivo = newAnoLetivo;\n");
				b.append("   store.proxy.extraParams['datasetfilter_by_fields'] = Ext.encode(currentParams);\n");
				b.append("   store.load();\n");
				b.append("}");
				
				// Added with ON_LOAD scope, so the function is assigned when the page's load
				// scripts run.
				getContributions().addContribution(new JavaScriptDocumentContribution(ScriptletScope.ON_LOAD, b.toString()));
			}

			// The params map is passed here after every optional entry has been put.
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaUCs",
					getStageInstance().getContext(), params));
		} catch (CryptoException e1) {
			// If the event cannot be built, the stack trace is printed and the columns below are
			// still set up.
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		this.setIdColumnVisible(true);
		this.setIdColumnTitle(getTagMessage("codigo"));
		this.setIdColumnAlign("right");

		this.setDescriptionColumnAttribute("descDiscip");
		this.setDescriptionColumnTitle(getTagMessage("descricao"));

		// The Java literal yields backslash-escaped brackets around the id placeholder, followed
		// by the descDiscip placeholder.
		this.setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${descDiscip}");

		GridColumn column = new GridColumn();
		column.setAttribute(TableDiscip.FK().tableInstituic()
				.DESCINSTITUIC());
		column.setTitle(getTagMessage("instituicao"));
		column.setWidth("40");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("activa");
		column.setTitle(getTagMessage("ativo"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		// S and N are the two values given to the check column's options.
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("codePublico");
		column.setTitle(getTagMessage("publico"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		super.customDoEndTag();
	}

	public String getAnoLetivo() {
	
		return this.anoLetivo;
	}

	
	public void setAnoLetivo(String anoLetivo) {
	
		this.anoLetivo = anoLetivo;
	}

	
	public String getChangeAnoLetivoJSName() {
	
		return this.changeAnoLetivoJSName;
	}

	
	public void setChangeAnoLetivoJSName(String changeAnoLetivoJSName) {
	
		this.changeAnoLetivoJSName = changeAnoLetivoJSName;
	}

	public String getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(String codeCurso) {
		this.codeCurso = codeCurso;
	}

	public Boolean getFormacaoAvancada() {
		return formacaoAvancada;
	}

	public void setFormacaoAvancada(Boolean formacaoAvancada) {
		this.formacaoAvancada = formacaoAvancada;
	}

	public boolean isOnlyUCDocenciaRegencia() {
		return onlyUCDocenciaRegencia;
	}

	public void setOnlyUCDocenciaRegencia(boolean onlyUCDocenciaRegencia) {
		this.onlyUCDocenciaRegencia = onlyUCDocenciaRegencia;
	}
}

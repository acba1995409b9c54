/*
 * Configures the funding programme picker at tag end: a default title and size, 21 rows per page
 * and the "programasFuncionamento" dataset event. It hides the id column and uses a 200-wide
 * "nome" description column. It adds three more columns, two read through TableProjProgFin's
 * foreign-key paths, then calls the base ListPicker.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.web_projeto.TableProjProgFin;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Implementação do picker do elemento de programas de financiamento.
 * 
 *         <p>
 * 
 *         <a> Este desenvolvimento implementa o picker do elemento de programas de financiamento.</a>
 *         </p>
 */
public class FinanciamentoPicker extends ListPicker {

	private static final long	serialVersionUID	= 5967988466652483892L;

	/**
	 * Construtor de classe
	 */
	public FinanciamentoPicker() {
	}

	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.AbstractComplexTag#customDoEndTag()
	 */
	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}
		setWidthIfNull(950);
		setHeightIfNull(625);
		setRecordsperpage(21L);
		try {
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("programasFuncionamento", getStageInstance().getContext()));
		} catch (CryptoException e) {
			// On either exception the trace is printed and the picker keeps going with no ajax
			// event set.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setIdColumnVisible(false);
		setDescriptionColumnAttribute("nome");
		setDescriptionColumnTitle(getTagMessage("nomeFinanciamento"));
		setDescriptionColumnWidth("200");
		GridColumn column = new GridColumn();
		column.setAttribute("descricao");
		column.setTitle(getTagMessage("descricaoFinanciamento"));
		column.setWidth("200");
		addInnerElement(column);
		column = new GridColumn();
		// The attribute is the path from TableProjProgFin through its tableProjTipoFin relation to
		// that table's DESCRICAO, so the grid shows the type description rather than a code; the
		// ambito column below follows the same pattern.
		column.setAttribute(TableProjProgFin.FK().tableProjTipoFin().DESCRICAO());
		column.setTitle(getTagMessage("tipo"));
		column.setWidth("100");
		addInnerElement(column);
		column = new GridColumn();
		column.setAttribute(TableProjProgFin.FK().tableProjAmbito().DESCRICAO());
		column.setTitle(getTagMessage("ambito"));
		column.setWidth("55");
		addInnerElement(column);

		// Called only after all columns exist so the base logic receives them.
		super.customDoEndTag();
	}
}

/*
 * List picker for study plans, with rows grouped by course. Besides the plan name it shows the
 * course, the plan code and active/public check columns. Data comes from the "listaPlanos"
 * dataset, and the ListPicker base renders the result once everything is configured.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Tag <b>PlanoPicker</b>.
 */
public class PlanoPicker  extends ListPicker{

	private static final long serialVersionUID = -2679102985724519052L;

	@Override
	public void customDoEndTag() throws JspException { 

		if (StringUtils.isBlank(getTitle())) setTitle(getTagMessage("tituloDialog"));
			
		setWidthIfNull(700);
		setHeightIfNull(625);

		// Twenty-one rows per page.
		setRecordsperpage(21L);

		try {
			// On a crypto or encoding failure the trace is printed and no ajax event is set here.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaPlanos", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		setIdColumnVisible(false);
		
		// Grouping uses the "curso" attribute, which is also added as a visible column just below.
		setGroupByColumn("curso");
		setDescriptionColumnAttribute("namePlano");
		setDescriptionColumnTitle(getTagMessage("nomePlano"));
		
		GridColumn column = new GridColumn();
		column.setAttribute("curso");
		column.setTitle(getTagMessage("nomeCurso"));
		column.setHidden(false);
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute(Planos.FK().id().CODEPLANO());
		column.setTitle(getTagMessage("codigoPlano"));
		column.setWidth("70px");
		addInnerElement(column);
		
		// Places the plan code column among the first columns of the grid.
		setFirstColumns(new String[]{Planos.FK().id().CODEPLANO()});
		
		// "S" and "N" are the checked and unchecked values for both the active and the public
		// flags.
		column = new GridColumn();
		column.setAttribute("codeActivo");
		column.setTitle(getTagMessage("ativo"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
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
	
	
}

/*
 * Configures a list picker for records from the "listaDocentes" dataset. The built-in id column is
 * hidden, and codeFuncionario is shown instead as an explicit first column, next to a full-name
 * description reached through a foreign key path and an activo check column. The base end-tag
 * logic runs last.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class DocentePicker extends ListPicker {

	private static final long serialVersionUID = -1093763736923026925L;

	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		this.setWidthIfNull(900);
		this.setHeightIfNull(700);
		this.setRecordsperpage(20);

		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaDocentes",
					getStageInstance().getContext()));
		} catch (CryptoException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The id column is hidden, though its title and alignment are still set below.
		this.setIdColumnVisible(false);
		this.setIdColumnTitle(getTagMessage("codigoDocente"));
		this.setIdColumnAlign("right");

		this.setDescriptionColumnAttribute(Funcionarios.FK().individuo().NAMECOMPLETO());
		this.setDescriptionColumnTitle(getTagMessage("nomeDocente"));
		// The name placeholder is built from the same attribute path as the description column, so
		// both stay in step if that path changes.
		this.setSelectedDescriptionTemplateToReturn("[${codeFuncionario}] ${"+Funcionarios.FK().individuo().NAMECOMPLETO()+"}");

		// add first columns
		GridColumn column = new GridColumn();
		column.setAttribute("codeFuncionario");
		column.setTitle(getTagMessage("codigoDocente"));
		column.setAlign("right");
		this.addInnerElement(column);
		// Pins this column ahead of the others using its own attribute value, so the order follows
		// whatever attribute was set just above.
		this.setFirstColumns(new String[] { column.getAttribute() });

		column = new GridColumn();
		column.setAttribute("activo");
		column.setTitle(getTagMessage("ativo"));
		column.setWidth("60px");
		column.setType(Column.TYPE_CHECK);
		// S and N are the two values given to the check column's options.
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		// Runs only after all settings and inner columns are in place.
		super.customDoEndTag();
	}
}

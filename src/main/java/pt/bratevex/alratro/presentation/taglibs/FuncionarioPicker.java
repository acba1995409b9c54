/*
 * Configures the employee picker at tag end: a default title and size, 20 rows per page, the
 * "listaFuncionarios" event and a hidden id column. The description is the person's name, read
 * through the Funcionarios to individuo relation. It adds a right-aligned code column placed first
 * and an "activo" check column, then runs the base ListPicker.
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

/**
 * Implementação do picker dos funcionários.
 * 
 *         <p>
 * 
 *         <a> Este desenvolvimento implementa o picker dos funcionários.</a>
 *         </p>
 */
public class FuncionarioPicker extends ListPicker {

	private static final long	serialVersionUID	= 2831336497092546884L;

	/**
	 * Construtor de classe
	 */
	public FuncionarioPicker() {
	}

	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.AbstractComplexTag#customDoEndTag()
	 */
	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}
		setWidthIfNull(900);
		setHeightIfNull(700);
		setRecordsperpage(20L);
		try {
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaFuncionarios", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigoFuncionario"));
		setIdColumnAlign("right");
		setDescriptionColumnAttribute(Funcionarios.FK().individuo().NOME());
		setDescriptionColumnTitle(getTagMessage("nomeFuncionario"));
		// The returned text is the code in brackets then the name, e.g. code 42 gives "[42] "
		// followed by the name. The name placeholder is built from the same attribute path as the
		// description column.
		setSelectedDescriptionTemplateToReturn("[${codeFuncionario}] ${" + Funcionarios.FK().individuo().NOME() + "}");
		GridColumn column = new GridColumn();
		column.setAttribute("codeFuncionario");
		column.setTitle(getTagMessage("codigoFuncionario"));
		column.setAlign("right");
		addInnerElement(column);
		// Reads the attribute back from the column just configured, so this must follow
		// setAttribute; the first column becomes "codeFuncionario".
		setFirstColumns(new String[] {
			column.getAttribute()
		});
		column = new GridColumn();
		column.setAttribute("activo");
		column.setTitle(getTagMessage("ativo"));
		column.setWidth("60px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		super.customDoEndTag();
	}
}

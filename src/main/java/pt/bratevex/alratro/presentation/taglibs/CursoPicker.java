/*
 * Configures a list picker dialog for course records. It fills in a default title and size and
 * points the picker at the "listaCursos" dataset through an Ajax event. It then sets up the code
 * and name columns and adds grau, ativo and publico columns, and only after that does it hand over
 * to the base picker's end-tag logic.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class CursoPicker extends ListPicker {

	private static final long serialVersionUID = 2375394639975568569L;

	@Override
	public void customDoEndTag() throws JspException {

		// A title given on the tag is kept; only a blank one is replaced by the "tituloDialog"
		// message.
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		this.setWidthIfNull(900);
		this.setHeightIfNull(625);
		this.setRecordsperpage(17);

		// If the event cannot be built, the stack trace is printed and the tag still goes on to
		// set up its columns without an Ajax event.
		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaCursos",
					getStageInstance().getContext()));
		} catch (CryptoException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		this.setIdColumnVisible(true);
		this.setIdColumnTitle(getTagMessage("codigoCurso"));
		this.setIdColumnAlign("right");

		this.setDescriptionColumnAttribute("nameCurso");
		this.setDescriptionColumnTitle(getTagMessage("nomeCurso"));
		
		// The Java literal yields backslash-escaped brackets around the id placeholder, followed
		// by the nameCurso placeholder.
		this.setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${nameCurso}");
		
		GridColumn column = new GridColumn();
		// The attribute is a foreign key path from Cursos rather than a plain field name, so the
		// grid shows a value from the related grau record.
		column.setAttribute(Cursos.FK().tableGrausCursoByCdGrau1().DESCGRAU());
		column.setTitle(getTagMessage("grau"));
		column.setWidth("120px");
		addInnerElement(column);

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

		// Called last so every setting and inner column above is already in place when the base
		// class runs.
		super.customDoEndTag();
	}
}

/*
 * A JSP tag that configures a ListPicker dialog over students (Alunos), loaded through the
 * "listaAlunos" ajax event and grouped by course name. customDoEndTag sets size defaults, the
 * description template and the grid columns, then hands the finished configuration to
 * super.customDoEndTag.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class AlunoPicker extends ListPicker {

	private static final long	serialVersionUID	= -2852315476868577504L;

	@Override
	public void customDoEndTag() throws JspException {
		// Keeps a title set on the tag and falls back to the "tituloDialog" message only when it
		// is blank.
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		setWidthIfNull(950);
		setHeightIfNull(700);
		setRecordsperpage(20L);

		try {
			// On an encoding failure, the exception is printed and the dialog is built without an
			// ajax event.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaAlunos", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setIdColumnVisible(false);
		// Groups by the "curso" column added further down, which carries the course name.
		setGroupByColumn("curso");
		setIdColumnTitle(getTagMessage("codigoAluno"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute(Alunos.FK().individuo().NOME());
		setDescriptionColumnTitle(getTagMessage("nomeAluno"));
		// The selection text shows the bracketed student code and the name, then the localized
		// "individuo" label followed by the individual ID.
		setSelectedDescriptionTemplateToReturn("\\[${" + Alunos.FK().id().CODEALUNO() + "}\\] ${" + Alunos.FK().individuo().NOME() + "} | "
				+ getTagMessage("individuo") + ": ${" + Alunos.FK().individuo().IDINDIVIDUO() + "}");

		GridColumn column = new GridColumn();
		column.setAttribute(Alunos.FK().id().CODEALUNO());
		column.setTitle(getTagMessage("codigoAluno"));
		column.setAlign("right");
		addInnerElement(column);

		// The student code column is forced to the first position.
		setFirstColumns(new String[] { column.getAttribute() });

		// The course code is hidden but still loaded with each row.
		column = new GridColumn();
		column.setAttribute(Alunos.FK().id().CODECURSO());
		column.setHidden(true);
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("curso");
		column.setTitle(getTagMessage("nomeCurso"));
		column.setHidden(false);
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Alunos.FK().tableSitaluByCdSituaFin().DESCSITALU());
		column.setTitle(getTagMessage("situacao"));
		column.setWidth("15");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Alunos.FK().individuo().IDINDIVIDUO());
		column.setTitle(getTagMessage("individuo"));
		column.setWidth("80px");
		column.setAlign("right");
		addInnerElement(column);

		// "protegido" and "suspenso" are shown as check columns whose values are "S" and "N".
		column = new GridColumn();
		column.setAttribute("protegido");
		column.setTitle(getTagMessage("protegido"));
		column.setWidth("60px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("suspenso");
		column.setTitle(getTagMessage("suspenso"));
		column.setWidth("60px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		super.customDoEndTag();
	}
}

/*
 * A JSP tag that configures a ListPicker dialog over student yearly records (Histalun), loaded
 * through the "listaAlunosAnoLectivo" ajax event. customDoEndTag fills in defaults, the id and
 * description columns and the grid columns, then calls super.customDoEndTag last so the parent
 * renders the finished configuration. The groupByCurso flag switches grouping between school year
 * (newest first) and course. cleanUp resets the flag so a reused tag instance starts ungrouped
 * again.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class AlunoAnoLectivoPicker extends ListPicker {

	private static final long	serialVersionUID	= -560950257510413800L;
	/**
	 * Tag attribute. When false, rows are grouped by "anoLetivo" and the year and course code
	 * columns are shown. When true, rows are grouped by "curso" and those two columns are left
	 * out. The value must not be null, because customDoEndTag unboxes it.
	 */
	private Boolean				groupByCurso		= false;

	@Override
	protected void cleanUp() {
		super.cleanUp();
		// JSP containers may reuse tag handler instances, so the flag is returned to its default
		// here along with the parent's state.
		this.groupByCurso = false;
	}

	@Override
	public void customDoEndTag() throws JspException {
		// Only a blank title is replaced, so a title given on the tag takes precedence over the
		// "tituloDialog" message.
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		setWidthIfNull(900);
		setHeightIfNull(700);
		setRecordsperpage(20L);

		try {
			// Encoding failures are only printed; the picker still renders, but without an ajax
			// event.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaAlunosAnoLectivo", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("Codigocurso-AnoLectivo-Aluno"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute(Histalun.FK().alunos().individuo().NOME());
		setDescriptionColumnTitle(getTagMessage("nomeAluno"));
		// Builds the text returned after a selection: the student code in square brackets followed
		// by the student's name, both taken from fields of the chosen row.
		setSelectedDescriptionTemplateToReturn("\\[${" + Histalun.FK().id().CODEALUNO() + "}\\] ${" + Histalun.FK().alunos().individuo().NOME()
				+ "}");

		GridColumn column = new GridColumn();
		column.setAttribute(Histalun.FK().id().CODEALUNO());
		column.setTitle(getTagMessage("codigoAluno"));
		column.setWidth("80px");
		column.setAlign("right");
		addInnerElement(column);

		// Pins the student code column, added just above, as the first grid column.
		setFirstColumns(new String[] { column.getAttribute() });

		// Colunas para configurar quando não esta agrupado por curso
		if (!getGroupByCurso()) {
			column = new GridColumn();
			column.setAttribute("anoLetivo");
			column.setTitle(getTagMessage("anoLetivo"));
			addInnerElement(column);

			// Groups by school year with the newest year on top.
			setGroupByColumn(column.getAttribute());
			setGroupDir("desc");

			column = new GridColumn();
			column.setAttribute(Histalun.FK().id().CODECURSO());
			column.setTitle(getTagMessage("codigoCurso"));
			column.setWidth("80px");
			column.setAlign("right");
			addInnerElement(column);
		}

		column = new GridColumn();
		column.setAttribute("curso");
		column.setTitle(getTagMessage("curso"));
		column.setWidth("30");
		addInnerElement(column);

		// Course grouping uses the "curso" column added just above. Without the flag, the year
		// grouping set earlier stays in effect.
		if (getGroupByCurso()) {
			setGroupByColumn(column.getAttribute());
		}

		column = new GridColumn();
		column.setAttribute(Histalun.FK().alunos().tableSitaluByCdSituaFin().DESCSITALU());
		column.setTitle(getTagMessage("situacao"));
		column.setWidth("30");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Histalun.FK().CODEACTCSE());
		column.setTitle(getTagMessage("ativoCSE"));
		column.setWidth("70px");
		column.setAlign("center");
		// Rendered as a check column, with "S" and "N" as the checked and unchecked values.
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		column = new GridColumn();
		// A hidden column, so the row data carries the path value without displaying it.
		column.setAttribute(Histalun.FK().ramos().id().path());
		column.setHidden(true);
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Histalun.FK().CODEACTCXA());
		column.setTitle(getTagMessage("ativoCXA"));
		column.setWidth("70px");
		column.setAlign("center");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		super.customDoEndTag();
	}

	public Boolean getGroupByCurso() {
		return groupByCurso;
	}

	public void setGroupByCurso(Boolean groupByCurso) {
		this.groupByCurso = groupByCurso;
	}

}

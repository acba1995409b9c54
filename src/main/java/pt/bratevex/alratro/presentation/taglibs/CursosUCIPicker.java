/*
 * Configures a list picker for courses from the cursosUCI dataset, whose request can be narrowed
 * by regime, school year and institution given as tag attributes. customDoEndTag builds the filter
 * map from whichever of these are set, then sets size, paging and columns. It marks selectedValue
 * for highlighting and calls the ListPicker version last, so rendering uses this setup.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.css.CursoInstituic;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class CursosUCIPicker extends ListPicker {

	private static final long serialVersionUID = -8432428184757721811L;

	/**
	 * Tag attribute; each of the three filter fields is sent to the dataset only when it is not
	 * blank.
	 */
	private String anoLetivo;

	private String instituicId;

	private String regimeUci;

	/**
	 * Stays null when the attribute is not given, and is then passed on as null for highlighting.
	 */
	private String selectedValue;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));

		setWidthIfNull(800);
		setHeightIfNull(625);
		setRecordsperpage(21);

		try {
			Map<String, String> params = new HashMap<>();

			// Blank or null filters are left out rather than sent empty, so with only regimeUci
			// set the map holds exactly one entry.
			if (StringUtils.isNotBlank(regimeUci)) {
				params.put("regimeUci", regimeUci);
			}

			if (StringUtils.isNotBlank(anoLetivo)) {
				params.put("anoLetivo", anoLetivo);
			}

			if (StringUtils.isNotBlank(instituicId)) {
				params.put("instituicId", instituicId);
			}

			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("cursosUCI", getStageInstance().getContext(), params));
		} catch (CryptoException | UnsupportedEncodingException e) {
			// A failure leaves the event unset here; only the stack trace is printed.
			e.printStackTrace();
		}

		setIdColumnVisible(false);

		// The visible description is the course name reached through the course foreign key.
		setDescriptionColumnAttribute(CursoInstituic.FK().cursoCand().NAMECURSO());
		setDescriptionColumnTitle(getTagMessage("nomeCursoUCI"));

		// Institution description, institution code and course code are registered as hidden
		// columns, so only the course name is displayed.
		GridColumn column = new GridColumn();
		column.setAttribute(CursoInstituic.FK().tableInstituic().DESCINSTITUIC());
		column.setHidden(true);
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(CursoInstituic.FK().tableInstituic().CODEINSTITUIC());
		column.setHidden(true);
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(CursoInstituic.FK().cursoCand().CODECURSO());
		column.setHidden(true);
		addInnerElement(column);

		setSelectedHighlightValue(selectedValue);

		super.customDoEndTag();
	}

	public String getAnoLetivo() {
		return anoLetivo;
	}

	public void setAnoLetivo(String anoLetivo) {
		this.anoLetivo = anoLetivo;
	}

	public String getInstituicId() {
		return instituicId;
	}

	public void setInstituicId(String instituicId) {
		this.instituicId = instituicId;
	}

	public String getRegimeUci() {
		return regimeUci;
	}

	public void setRegimeUci(String regimeUci) {
		this.regimeUci = regimeUci;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

}

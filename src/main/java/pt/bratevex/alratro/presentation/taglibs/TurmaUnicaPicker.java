/*
 * Sets up the inherited list picker with rows from the turmaUnicaPickerList dataset event,
 * defaulting the title and the size to 300 by 425. Unlike the other pickers here, it keeps the id
 * column visible, titled turma and left-aligned, and adds no extra columns.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class TurmaUnicaPicker extends ListPicker {

	private static final long	serialVersionUID	= 5172079637659638327L;

	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));
		setWidthIfNull(300);
		setHeightIfNull(425);
		// If either exception occurs, its stack trace is printed and no ajax event is set.
		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("turmaUnicaPickerList", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setIdColumnVisible(true);

		setIdColumnTitle(getTagMessage("turma"));
		setIdColumnAlign("left");
		// Apart from the id, the grid shows only informacaoTurma.
		setDescriptionColumnAttribute("informacaoTurma");
		setDescriptionColumnTitle(getTagMessage("informacaoTurma"));

		super.customDoEndTag();
	}

}

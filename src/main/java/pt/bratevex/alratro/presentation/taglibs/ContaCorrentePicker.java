/*
 * A JSP tag that configures a ListPicker dialog over current accounts, loaded through the
 * "listaContasCorrentes" ajax event. It shows type, state, opening and closing dates, balance and
 * debt. The two money columns carry the currency symbol taken from the CXA configuration. Unlike
 * the other pickers, all setup runs inside one try block, and any failure aborts the tag with a
 * JspException before super.customDoEndTag is reached.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.ColumnDataType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cxa.TableMoedas;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class ContaCorrentePicker extends ListPicker {

	private static final long	serialVersionUID	= 905652827396542095L;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		setWidthIfNull(950);
		setHeightIfNull(700);
		setRecordsperpage(20L);

		try {
			// If getting the ajax event fails, none of the later settings are applied, because the
			// catch blocks below rethrow.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaContasCorrentes", getStageInstance().getContext()));
			// The selection text is "[id] name | state", taken from the id, "nome" and "estado"
			// fields of the chosen row.
			setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${nome} | ${estado}");
			// Here the account number is the id column and is visible, unlike most pickers, which
			// hide their id column.
			setIdColumnVisible(true);
			setIdColumnTitle(getTagMessage("numberConta"));
			setIdColumnAlign("right");

			setDescriptionColumnAttribute("nome");
			setDescriptionColumnTitle(getTagMessage("nome"));

			// Resolves the configured currency, loading it if it was lazily fetched, and reads its
			// symbol once for both money columns below.
			String moedaSigla = ((TableMoedas) HibernateUtil.getOrLazyLoad(ALRATROConfigs.getConfigCXA().getTableMoedasByCdMoeda()))
					.getDescSigla();

			GridColumn column = new GridColumn();
			column.setAttribute("tipo");
			column.setTitle(getTagMessage("ccType"));
			column.setWidth("80px");
			addInnerElement(column);

			column = new GridColumn();
			column.setAttribute("estado");
			column.setTitle(getTagMessage("codeEstado"));
			column.setWidth("50px");
			addInnerElement(column);

			column = new GridColumn();
			column.setAttribute("dateAbertura");
			column.setTitle(getTagMessage("dateAbertura"));
			column.setWidth("70px");
			addInnerElement(column);

			column = new GridColumn();
			column.setAttribute("dateFecho");
			column.setTitle(getTagMessage("dateFecho"));
			column.setWidth("70px");
			addInnerElement(column);

			column = new GridColumn();
			column.setAttribute("saldo");
			column.setTitle(getTagMessage("saldo"));
			column.setDatatype(ColumnDataType.MONEY);
			column.setSuffix(moedaSigla);
			// Balance and debt cannot be sorted in the grid.
			column.setSortable(false);
			column.setWidth("100px");
			addInnerElement(column);

			column = new GridColumn();
			column.setAttribute("divida");
			column.setTitle(getTagMessage("divida"));
			column.setWidth("80px");
			// Debt uses the MONEY_IF_NOT_NULL type, while the balance uses plain MONEY.
			column.setDatatype(ColumnDataType.MONEY_IF_NOT_NULL);
			column.setSuffix(moedaSigla);
			column.setSortable(false);
			addInnerElement(column);

		} catch (CryptoException e) {
			// Each failure type is wrapped in a JspException, so the page fails instead of showing
			// a partly configured picker.
			throw new JspException(e);
		} catch (UnsupportedEncodingException e) {
			throw new JspException(e);
		} catch (DataSetException e) {
			throw new JspException(e);
		}
		// This runs only when every step above succeeded.
		super.customDoEndTag();
	}

}

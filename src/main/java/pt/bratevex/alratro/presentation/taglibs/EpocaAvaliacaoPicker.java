/*
 * Configures the evaluation-season picker at tag end. The two apenas flags and showNonPublic
 * choose which of four dataset events feeds the rows, and showNonPublic also decides whether the
 * "codePublica" column appears; cleanUp resets all of these attributes. Beyond the usual defaults,
 * it sets the group and evaluation codes as first columns and a default selection template. It
 * then adds two integer code columns, two check columns and a titled group of four
 * auto-inscription check columns before handing over to the base ListPicker.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.ColumnDataType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumnGroup;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.IGridColumnElement;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.TableEpoava;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Implementação do picker do elemento de epocas de avaliação.
 * 
 *         <p>
 * 
 *         <a> Este desenvolvimento implementa o picker do elemento das épocas de avaliação.</a>
 *         </p>
 */
public class EpocaAvaliacaoPicker extends ListPicker {

	private static final long	serialVersionUID		= -1638045335785447602L;

	/**
	 * When true, and apenasMomentosParciais is false, the rows come from the
	 * "epocasAvaliacaoFinais" event.
	 */
	private Boolean				apenasMomentosFinais	= false;

	/**
	 * Takes precedence over every other flag when choosing the dataset event.
	 */
	private Boolean				apenasMomentosParciais	= false;

	private String				epoca					= null;

	/**
	 * This property defines if the non public seasons should be shown in the list of options.
	 */
	private Boolean				showNonPublic			= true;

	/**
	 * Construtor de classe
	 */
	public EpocaAvaliacaoPicker() {
		super();
	}

	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker#cleanUp()
	 */
	@Override
	protected void cleanUp() {
		// Restores each attribute to its field initializer after the base cleanup, so a reused tag
		// instance starts from the same values as a new one.
		super.cleanUp();
		this.apenasMomentosParciais = false;
		this.apenasMomentosFinais = false;
		this.epoca = null;
		this.showNonPublic = true;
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
		setHeightIfNull(660);
		setRecordsperpage(17L);
		try {
			// The flags are unboxed here, so none may be null. The order sets precedence: parciais
			// true always wins, so both apenas flags true gives "listaEpocasParciais". With both
			// false, showNonPublic false gives "listaEpocasPublicas".
			if (this.apenasMomentosParciais) {
				setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaEpocasParciais", getStageInstance().getContext()));
			} else if (this.apenasMomentosFinais) {
				setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("epocasAvaliacaoFinais", getStageInstance().getContext()));
			} else if (this.showNonPublic) {
				setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaEpocas", getStageInstance().getContext()));
			} else {
				setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaEpocasPublicas", getStageInstance().getContext()));
			}
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigoEpoca"));
		setIdColumnAlign("right");
		// The two key codes from TableEpoava's id are passed as the first columns.
		setFirstColumns(new String[] {TableEpoava.FK().id().CODEGRUAVA(),
				TableEpoava.FK().id().CODEAVALIA()
		});
		setDescriptionColumnAttribute("descAvalia");
		setDescriptionColumnTitle(getTagMessage("nomeEpoca"));
		// A template already set on the tag is set again unchanged. Only a blank one gets the
		// default, which shows both codes inside backslash-escaped brackets before the
		// description.
		if(StringUtils.isNotBlank(getSelectedDescriptionTemplateToReturn())) {
			setSelectedDescriptionTemplateToReturn(getSelectedDescriptionTemplateToReturn());
		} else {
			setSelectedDescriptionTemplateToReturn("\\[${id_codeGruAva}:${id_codeAvalia}\\] ${descAvalia}");
		}
		GridColumn column = new GridColumn();
		column.setAttribute(TableEpoava.FK().id().CODEGRUAVA());
		column.setTitle(getTagMessage("codeGruAva"));
		column.setWidth("70px");
		column.setDatatype(ColumnDataType.INTEGER);
		addInnerElement(column);
		column = new GridColumn();
		column.setAttribute(TableEpoava.FK().id().CODEAVALIA());
		column.setTitle(getTagMessage("codeAvalia"));
		column.setWidth("70px");
		column.setDatatype(ColumnDataType.INTEGER);
		addInnerElement(column);
		column = new GridColumn();
		column.setAttribute("codeMelhoria");
		column.setTitle(getTagMessage("melhoria"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);
		column = new GridColumn();
		column.setAttribute("codeAutoCriar");
		column.setTitle(getTagMessage("codeAutoCriar"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);
		// The four auto-inscription columns go into this list instead of straight into the grid,
		// so they are added below as one GridColumnGroup titled by the "autoInscrever" message.
		List<IGridColumnElement> subColumns = new ArrayList<IGridColumnElement>();
		column = new GridColumn();
		column.setAttribute("codeAutoInscrever");
		column.setTitle(getTagMessage("codeAutoInscrever"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		subColumns.add(column);
		column = new GridColumn();
		column.setAttribute("autoInscAtrasadas");
		column.setTitle(getTagMessage("autoInscAtrasadas"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		subColumns.add(column);
		column = new GridColumn();
		column.setAttribute("autoInscMesmoAno");
		column.setTitle(getTagMessage("autoInscMesmoAno"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		subColumns.add(column);
		column = new GridColumn();
		column.setAttribute("autoInscAdiantadas");
		column.setTitle(getTagMessage("autoInscAdiantadas"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		subColumns.add(column);
		GridColumnGroup group = new GridColumnGroup(getTagMessage("autoInscrever"), subColumns);
		addInnerElement(group);

		// Shown only when showNonPublic is true. The flag picks the dataset only when neither
		// apenas flag is set, so with apenasMomentosFinais true and showNonPublic false the
		// final-seasons event is still used and this column is hidden.
		if (this.showNonPublic) {
			column = new GridColumn();
			column.setAttribute("codePublica");
			column.setTitle(getTagMessage("publica"));
			column.setWidth("70px");
			column.setType(Column.TYPE_CHECK);
			column.setOptionsCheckValues("S,N");
			addInnerElement(column);
		}

		// Must stay last so the base tag receives the event and every column and group above.
		super.customDoEndTag();
	}

	public Boolean getApenasMomentosFinais() {
		return this.apenasMomentosFinais;
	}

	public void setApenasMomentosFinais(Boolean apenasMomentosFinais) {
		this.apenasMomentosFinais = apenasMomentosFinais;
	}

	public Boolean getApenasMomentosParciais() {
		return this.apenasMomentosParciais;
	}

	/**
	 * Setting this true makes apenasMomentosFinais and showNonPublic irrelevant to the dataset
	 * choice.
	 */
	public void setApenasMomentosParciais(Boolean apenasMomentosParciais) {
		this.apenasMomentosParciais = apenasMomentosParciais;
	}

	public String getEpoca() {
		return this.epoca;
	}

	public void setEpoca(String epoca) {
		this.epoca = epoca;
	}

	public Boolean getShowNonPublic() {
		return showNonPublic;
	}

	public void setShowNonPublic(Boolean showNonPublic) {
		this.showNonPublic = showNonPublic;
	}
}

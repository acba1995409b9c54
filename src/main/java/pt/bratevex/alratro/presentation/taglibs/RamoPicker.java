/*
 * Configures a list-picker dialog of ramos. When the tag ends it sets a default title and size and
 * requests the "listaRamos" dataset through an ajax event built from the optional course and plan
 * codes plus the ativos flag. It then groups rows by plan and adds code, active and public columns
 * before ListPicker renders.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class RamoPicker extends ListPicker{
	private static final long serialVersionUID = -2667689370580621738L;
	
	/**
	 * Defaults to false, so the "ativos" parameter is sent as "false" unless the page sets it. A
	 * null set through setAtivos reaches ativos.toString() when the request is built.
	 */
	private Boolean ativos = false;
	private Long codeCurso;
	private Long codePlano;
	
	
	@Override
	public void customDoEndTag() throws JspException {
		if(StringUtils.isBlank(getTitle())){
			setTitle(getTagMessage("tituloDialog"));
		}
		
		setWidthIfNull(700);
		setHeightIfNull(625);
		setRecordsperpage(21L);
		
		try {
			// LinkedHashMap keeps insertion order, so parameters go out as codeCurso, codePlano,
			// ativos, and an absent code is simply left out; for example, only codePlano 7 gives
			// {codePlano=7, ativos=false}.
			Map<String,String> params = new LinkedHashMap<>();
			if(codeCurso!=null)
				params.put("codeCurso", codeCurso.toString());
			if(codePlano!=null){
				if(params==null)
					new LinkedHashMap<>();
				params.put("codePlano", codePlano.toString());
			}
			params.put("ativos", ativos.toString());
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaRamos",getStageInstance().getContext(),params));
		} catch (CryptoException | UnsupportedEncodingException e) {
			// A failure building the event is only printed, and the grid setup continues.
			e.printStackTrace();
		}
		setIdColumnVisible(false);
		// Rows are grouped under the "plano" attribute, with the ramo name as the description
		// column.
		setGroupByColumn("plano");
		setDescriptionColumnAttribute("nameRamo");
		setDescriptionColumnTitle(getTagMessage("nomeRamo"));
		
		GridColumn column = new GridColumn() ;
		column = new GridColumn();
		column.setAttribute(Ramos.FK().id().CODERAMO());
		column.setTitle(getTagMessage("codigoPlano"));
		column.setWidth("70px");
		addInnerElement(column);
		
		// Places the ramo code column at the front of the grid, ahead of the description.
		setFirstColumns(new String[]{Ramos.FK().id().CODERAMO()});
		
		column = new GridColumn();
		column.setAttribute("codeActivo");
		column.setTitle(getTagMessage("ativo"));
		column.setWidth("70px");
		// Read-only check columns for the active and public flags, both with values "S" and "N".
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
	
	
	public Boolean getAtivos() {
		return ativos;
	}


	public void setAtivos(Boolean ativos) {
		this.ativos = ativos;
	}


	public Long getCodeCurso() {
		return codeCurso;
	}


	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}


	public Long getCodePlano() {
		return codePlano;
	}


	public void setCodePlano(Long codePlano) {
		this.codePlano = codePlano;
	}
}

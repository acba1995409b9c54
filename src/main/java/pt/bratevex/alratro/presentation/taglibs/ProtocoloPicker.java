/*
 * Configures a list-picker dialog of existing protocols. When the tag ends it fills in a default
 * title and size and picks the "existingProtocols" dataset ajax event, filtered by candidate or by
 * student when one of those attributes is given. It then declares the grid columns and hands over
 * to the ListPicker end-tag processing. The paraCandidato and paraAluno attributes, set before the
 * tag ends, are the only inputs that change the data request.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class ProtocoloPicker extends ListPicker{
	private static final long serialVersionUID = -1883114518242044011L;

	private String idProtocoloEscolhido;

	private String paraAluno;
	/**
	 * Expected as "codeAnoLectivo:codeCandidato". The split uses every colon and only the first
	 * two pieces are read, so "A1:45:x" still sends "A1" and "45".
	 */
	private String paraCandidato;
	
	/**
	 * Every setting must be made before the closing super.customDoEndTag() call, which comes last
	 * so the parent renders with the title, size, ajax event and columns already in place. Title
	 * and size only take defaults when the page left them empty, while twenty records per page is
	 * always forced.
	 */
	@Override
	public void customDoEndTag() throws JspException {
		if(StringUtils.isBlank(getTitle())){
			setTitle(getTagMessage("tituloDialog"));
		}
		setWidthIfNull(950);
		setHeightIfNull(625);
		setRecordsperpage(20L);
		try {
			// paraCandidato is checked first, so when both attributes are set only the candidate
			// filter is sent and paraAluno is ignored. The value must hold a colon, and with
			// neither attribute set the event carries no filter parameters.
			if(StringUtils.isNotBlank(paraCandidato)){
				String codeLetivo = paraCandidato.split(":")[0];
				String codeCandidato = paraCandidato.split(":")[1];
				setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("existingProtocols", getStageInstance().getContext(),
						CollectionUtils.toMap(
								"codeAnoLectivo",codeLetivo,
								"codeCandidato", codeCandidato
								)));
			}else if(StringUtils.isNotBlank(paraAluno)){
				// Same two-piece split as the candidate branch, here as codeAluno:codeCurso; for
				// example "123:9" sends codeAluno 123 and codeCurso 9.
				String codeAluno = paraAluno.split(":")[0];
				String codeCurso = paraAluno.split(":")[1];
				setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("existingProtocols", getStageInstance().getContext(),
						CollectionUtils.toMap(
								"codeAluno",codeAluno,
								"codeCurso", codeCurso
								)));
			} else
				setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("existingProtocols", getStageInstance().getContext()));
		} catch (CryptoException | UnsupportedEncodingException e) {
			// A crypto or encoding failure while building the event is only printed; the columns
			// are still added and the parent tag still runs.
			e.printStackTrace();
		}
		// The id column stays hidden and the description column shows the protocol's "descricao"
		// attribute, 200 wide.
		setIdColumnVisible(false);
		setDescriptionColumnAttribute("descricao");
		setDescriptionColumnTitle(getTagMessage("descricao"));
		setDescriptionColumnWidth("200");

		GridColumn column;

		column = new GridColumn();
		column.setAttribute("dateInicio");
		column.setTitle(getTagMessage("dateinicio"));
		column.setWidth("70px");
		column.setAlign("center");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("dateFim");
		column.setTitle(getTagMessage("datefim"));
		column.setWidth("70px");
		column.setAlign("center");
		addInnerElement(column);
		
		column = new GridColumn();
		// Shows the description reached through the protocol's situation foreign key, using the
		// attribute path the entity model builds rather than a literal name.
		column.setAttribute(Protocolo.FK().tableProtSituacao().DESCRICAO());
		column.setTitle(getTagMessage("tableProtSituacao_id"));
		column.setWidth("50");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("prazoRenuncia");
		column.setTitle(getTagMessage("prazoRenuncia"));
		column.setWidth("70px");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("renovavel");
		column.setTitle(getTagMessage("renovavel"));
		column.setWidth("70px");
		column.setAlign("center");
		// Editable check column whose values are "1" and "0", unlike the "publico" column below,
		// whose values are "S" and "N".
		column.setType(Column.TYPE_CHECK_EDITOR);
		column.setOptionsCheckValues("1,0");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("publico");
		column.setTitle(getTagMessage("publico"));
		column.setWidth("70px");
		column.setAlign("center");
		column.setType(Column.TYPE_CHECK_EDITOR);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);
		
		super.customDoEndTag();
	}

	/**
	 * @return the idProtocoloEscolhido
	 */
	public String getIdProtocoloEscolhido() {
		return idProtocoloEscolhido;
	}

	/**
	 * @param idProtocoloEscolhido the idProtocoloEscolhido to set
	 */
	public void setIdProtocoloEscolhido(String idProtocoloEscolhido) {
		this.idProtocoloEscolhido = idProtocoloEscolhido;
	}

	public String getParaAluno() {
		return paraAluno;
	}

	/**
	 * Posso passar o codigo do aluno e o curso (codeAluno:codeCurso) se quiser apenas mostrar os protocolos que sao validos para esse perfil
	 * @param paraAluno
	 */
	public void setParaAluno(String paraAluno) {
		this.paraAluno = paraAluno;
	}

	public String getParaCandidato() {
		return paraCandidato;
	}

	public void setParaCandidato(String paraCandidato) {
		this.paraCandidato = paraCandidato;
	}
}

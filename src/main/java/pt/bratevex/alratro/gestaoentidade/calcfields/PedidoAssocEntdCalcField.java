/*
 * Computes the text for two calculated grid columns of an entity association request, chosen by
 * the column id. "requerente" describes the requester as a candidate or a student, and
 * "relacionadasPorNIF" counts the entities that share the request's NIF. Any other id, or a
 * requester that fits neither case, yields null.
 */
package pt.bratevex.alratro.gestaoentidade.calcfields;

import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cxa.PedAssocEntd;
import pt.bratevex.alratro.model.data.cxa.TableEntidades;
import pt.bratevex.utils.config.ConfigurationException;

public class PedidoAssocEntdCalcField extends AbstractCalcField {
	
	private Map<String, String> messages;
	
	public PedidoAssocEntdCalcField(Map<String, String> messages)
	{
		this.messages = messages;		
	}
	
	@Override
	public String getOrderByField()
	{
		// No field is offered for ordering these columns.
		return null;
	}

	@Override
	public String getValue(Object record, String calcFieldID) throws ConfigurationException 
	{
		PedAssocEntd pedAssocEntd = (PedAssocEntd)record;
		
		// A candidate is shown only when there is no histalun, and a student only when there is no
		// candidate, so a record with both yields null. For example, "candidato" mapped to
		// Candidato with id 123 gives Candidato: (123) followed by the full name.
		if(calcFieldID.equals("requerente"))
		{
			if(pedAssocEntd.getCandidatosId()!=null && pedAssocEntd.getHistalun()==null)
			{
				return messages.get("candidato") + ": ("+pedAssocEntd.getCandidatos().getIdCandidato()+") "+pedAssocEntd.getCandidatos().getIndividuo().getNameCompleto();	
			}
			else if(pedAssocEntd.getHistalun()!=null && pedAssocEntd.getHistalun().getAlunos().getIndividuo()!=null && pedAssocEntd.getCandidatosId()==null)
			{
				return messages.get("aluno") + ": ("+pedAssocEntd.getHistalun().getAlunos().getId().getCodeCurso()+" - "+pedAssocEntd.getHistalun().getAlunos().getId().getCodeAluno()+") "+pedAssocEntd.getHistalun().getAlunos().getIndividuo().getNameCompleto();
			}
		}		
		else if(calcFieldID.equals("relacionadasPorNIF"))
		{
			//relacionar por nif: entidades
			try {
				// Counts the TableEntidades whose numberContrib equals the request NIF. Three
				// matches return "3", and a DataSetException returns null.
				List<TableEntidades> listaEntidades = TableEntidades.getDataSetInstance().query()
						.equals("numberContrib", pedAssocEntd.getNif())
						.asList();
				
				return String.valueOf(listaEntidades.size());
			} catch (DataSetException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		return null;
	}
	
}

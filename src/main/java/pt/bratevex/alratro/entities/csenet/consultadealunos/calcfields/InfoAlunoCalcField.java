/*
 * Supplies the student column of the history grid. The base calculated field works from the
 * AlunoIdentifier that this class fills in from a Histalun row. Sorting follows the same full name
 * that is shown.
 */
package pt.bratevex.alratro.entities.csenet.consultadealunos.calcfields;

import pt.bratevex.alratro.entities.calcfields.AbstractInfoAlunoCalcField;
import pt.bratevex.alratro.entities.calcfields.AlunoIdentifier;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.model.dataset.DataSetException;

/**
 * The student of a history row: the info link and the student's name, sorted by the name.
 */
public class InfoAlunoCalcField extends AbstractInfoAlunoCalcField {

	public InfoAlunoCalcField(IDIFSession session, boolean mostrarTodosDadosPessoais) {
		super(session, mostrarTodosDadosPessoais);
	}

	@Override
	public AlunoIdentifier getAlunoData(Object record) throws DataSetException {
		Histalun histalun = (Histalun) record;
		// The identifier starts from the row's student and is then given the full name and the
		// row's lective year, so it refers to this history year.
		AlunoIdentifier identifier = new AlunoIdentifier(histalun.getAlunos());
		identifier.setNome(histalun.getAlunos().getIndividuo().getNameCompleto());
		identifier.setCodeLetivo(histalun.getId().getCodeLectivo());
		return identifier;
	}

	public String getOrderByField() {
		// Sort path from the history row through the student and the individual to the full name.
		return Histalun.FK().alunos().individuo().NAMECOMPLETO();
	}
}

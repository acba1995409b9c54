/*
 * Holds string identifiers of application entities as constants, so callers can refer to them
 * without repeating the literal names.
 */
package pt.bratevex.alratro.entities.util;

public class ALRATROEntityIDs {
	
	public static final String GESTAO_SITUACAO_DE_ALUNO = "GestaoSituacaoDeAluno";
	public static final String GESTAO_SITUACAO_DE_ALUNO_DOCENTES = "GestaoSituacaoDeAlunoDocentes";	
	public static final String PAGAMENTOS_ONLINE = "StepSeleccionarItemsConta";
	public static final String ALRATRO_AUDIT_VIEWER = "ALRATROAuditViewer";
	public static final String SITUACAO_DE_ALUNO = "SituacaoDeAluno";
	
	
}

/*
 * Builds the call to ALRATROContextSelectorStage from the tag's nullable Boolean attributes, its
 * body text and any right-side content. addRightContent and addSummaryItemDefinitionList gather
 * input, and buildDefinition reads it, so they must run before buildDefinition. buildDefinition
 * turns each attribute into one stage parameter, publishes the summary list in the scratch pad and
 * returns the StageToCall. cleanUp sets each field back to the value it is declared with and swaps
 * in a new list, so values set for one use of the tag instance do not carry into the next.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.tagext.BodyContent;

import pt.bratevex.dif.presentation.definitions.SummaryItemDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.integration.AbstractComponentBuildOnStage;
import pt.bratevex.dif.presentation.views.jsp.taglibs.integration.StageToCall;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.ISummaryContainer;
import pt.bratevex.alratro.entities.stages.ALRATROContextSelectorStage;
import pt.bratevex.utils.common.StringUtils;

/**
 * JSP tag that renders ALRATROContextSelectorStage as a component. Each Boolean attribute becomes a
 * stage parameter with the same name, and the tag body becomes the refresh JavaScript. Summary
 * items added by nested tags reach the stage through the scratch pad.
 */
public class ALRATROContextSelector extends AbstractComponentBuildOnStage implements ISummaryContainer {
	private static final long serialVersionUID = -1154646897249167446L;
	
	/**
	 * Entity flags such as anoLetivo start as null rather than false, so a page that never sets
	 * one passes null to addParameterIfNotNull in buildDefinition. Their Limpar partners mostly
	 * start as true.
	 */
	private Boolean anoLetivo = null;
	/**
	 * anoLetivoLimpar is the only Limpar flag that starts as false, and cleanUp repeats that
	 * false; changing one default without the other makes a reused tag behave differently from a
	 * fresh one.
	 */
	private Boolean anoLetivoLimpar = false;
	private Boolean periodo = null;
	private Boolean periodoLimpar = true;
	private Boolean instituicao = null;
	private Boolean instituicaoLimpar = true;
	private Boolean aluno = null;
	private Boolean alunoLimpar = true;
	private Boolean alunoShowFixedCurso = false;
	private Boolean docente = null;
	private Boolean docenteLimpar = true;
	private Boolean funcionario = null;
	private Boolean funcionarioLimpar = true;
	private Boolean curso = null;
	private Boolean cursoLimpar = true;
	private Boolean cursoCand = null;
	private Boolean cursoCandLimpar = true;
	private Boolean edicaoCand = null;
	private Boolean edicaoCandLimpar = true;
	private Boolean uc = null;
	private Boolean ucLimpar = true;
	private Boolean turma = null;
	private Boolean turmaLimpar = true;
	private Boolean contaCorrente = null;
	/**
	 * contaCorrenteLimpar is the only Limpar flag that starts as null instead of a Boolean value,
	 * and cleanUp restores null.
	 */
	private Boolean contaCorrenteLimpar = null;
	private Boolean candidato = null;
	private Boolean candidatoLimpar = true;
	private Boolean epocaAvaliacao = null;
	/**
	 * readonly and mostrarSaldo start as false, so they reach buildDefinition as non-null values
	 * unless a page sets them to null through their setters.
	 */
	private Boolean readonly = false;
	private Boolean mostrarSaldo = false;
	
	/**
	 * cleanUp assigns a new list instead of calling clear on this one, so the object handed to
	 * getScratchPad().put in buildDefinition is not emptied by cleanUp.
	 */
	private List<SummaryItemDefinition> summaryItemDefinitionList = new ArrayList<SummaryItemDefinition>();
	
	/**
	 * Each addRightContent call replaces the previous value instead of appending to it, so only
	 * the last content given before buildDefinition becomes rightContentArea.
	 */
	private String rightContent = null;
	public void addRightContent(String content){
		rightContent = content;
	}	
	
	/**
	 * Items are appended in call order and duplicates are kept; the whole list is passed on to the
	 * scratch pad in buildDefinition.
	 */
	public void addSummaryItemDefinitionList(SummaryItemDefinition def){
		summaryItemDefinitionList.add(def);
	}
	
	/**
	 * Collects the body text, then adds the attributes as parameters in a fixed order, and finally
	 * stores the summary list under SUMMARY_SCRATCH_PAD_ID before returning the stage call.
	 */
	protected StageToCall buildDefinition(){
		
		// getBodyContent can return null, for example when the tag has no body;
		// refreshJavaScriptCode then stays null.
		BodyContent bodyContent = getBodyContent();
		String bodyContentAsString = null;
		if(bodyContent != null){
			bodyContentAsString = bodyContent.getString();
		}
		
		// Only non-blank text goes through processJavaScriptCode; a body of only spaces skips
		// processing and is passed on as it is.
		if(!StringUtils.isBlank(bodyContentAsString)){
			bodyContentAsString = processJavaScriptCode(bodyContentAsString);
		}
		
		// The stage is named by its simple class name, so renaming ALRATROContextSelectorStage
		// changes the string sent here as well.
		StageToCall stageToCall = new StageToCall(ALRATROContextSelectorStage.class.getSimpleName());
		// Parameter names match the field names, with two exceptions: the body becomes
		// refreshJavaScriptCode and rightContent becomes rightContentArea.
		stageToCall.addParameterIfNotNull("instituicao", instituicao);
		stageToCall.addParameterIfNotNull("instituicaoLimpar", instituicaoLimpar);
		stageToCall.addParameterIfNotNull("anoLetivo", anoLetivo);
		stageToCall.addParameterIfNotNull("anoLetivoLimpar", anoLetivoLimpar);
		stageToCall.addParameterIfNotNull("periodo", periodo);
		stageToCall.addParameterIfNotNull("periodoLimpar", periodoLimpar);
		stageToCall.addParameterIfNotNull("uc", uc);
		stageToCall.addParameterIfNotNull("ucLimpar", ucLimpar);
		stageToCall.addParameterIfNotNull("turma", turma);
		stageToCall.addParameterIfNotNull("turmaLimpar", turmaLimpar);
		stageToCall.addParameterIfNotNull("epocaAvaliacao", epocaAvaliacao);
		stageToCall.addParameterIfNotNull("curso", curso);
		stageToCall.addParameterIfNotNull("cursoLimpar", cursoLimpar);
		stageToCall.addParameterIfNotNull("cursoCand", cursoCand);
		stageToCall.addParameterIfNotNull("cursoCandLimpar", cursoCandLimpar);
		stageToCall.addParameterIfNotNull("edicaoCand", edicaoCand);
		stageToCall.addParameterIfNotNull("edicaoCandLimpar", edicaoCandLimpar);
		stageToCall.addParameterIfNotNull("aluno", aluno);
		stageToCall.addParameterIfNotNull("alunoLimpar", alunoLimpar);
		stageToCall.addParameterIfNotNull("alunoShowFixedCurso", alunoShowFixedCurso);
		stageToCall.addParameterIfNotNull("docente", docente);
		stageToCall.addParameterIfNotNull("docenteLimpar", docenteLimpar);
		stageToCall.addParameterIfNotNull("funcionario", funcionario);
		stageToCall.addParameterIfNotNull("funcionarioLimpar", funcionarioLimpar);
		stageToCall.addParameterIfNotNull("contaCorrente", contaCorrente);
		stageToCall.addParameterIfNotNull("contaCorrenteLimpar", contaCorrenteLimpar);
		stageToCall.addParameterIfNotNull("candidato", candidato);
		stageToCall.addParameterIfNotNull("candidatoLimpar", candidatoLimpar);
		stageToCall.addParameterIfNotNull("refreshJavaScriptCode", bodyContentAsString);
		stageToCall.addParameterIfNotNull("readonly", readonly);
		stageToCall.addParameterIfNotNull("mostrarSaldo", mostrarSaldo);
		stageToCall.addParameterIfNotNull("rightContentArea", rightContent);

		// The key is a literal string, so whatever reads the summary items must use exactly
		// SUMMARY_SCRATCH_PAD_ID.
		getScratchPad().put("SUMMARY_SCRATCH_PAD_ID", summaryItemDefinitionList);
		
		return stageToCall;
	}	
	
	/**
	 * Calls super.cleanUp before resetting this tag's own fields, and each reset value matches the
	 * field's declared default.
	 */
	@Override
	protected void cleanUp() {
		super.cleanUp();

		this.aluno = null;
		this.alunoLimpar = true;
		this.alunoShowFixedCurso = false;
		this.docente = null;
		this.docenteLimpar = true;
		this.funcionario = null;
		this.funcionarioLimpar = true;
		this.anoLetivo = null;
		this.anoLetivoLimpar = false;
		this.periodo = null;
		this.periodoLimpar = true;
		this.curso = null;
		this.cursoLimpar = true;
		this.cursoCand = null;
		this.cursoCandLimpar = true;
		this.edicaoCand = null;
		this.edicaoCandLimpar = true;
		this.epocaAvaliacao = null;
		this.instituicao = null;
		this.instituicaoLimpar = true;
		this.uc = null;
		this.ucLimpar = true;
		this.turma = null;
		this.turmaLimpar = true;
		this.contaCorrente = null;
		this.mostrarSaldo = false;
		this.contaCorrenteLimpar = null;
		this.candidato = null;
		this.candidatoLimpar = true;
		this.readonly = false;
		this.rightContent = null;
		
		this.summaryItemDefinitionList = new ArrayList<SummaryItemDefinition>();
	}
	
	/**
	 * Each setter stores its argument unchanged, including null; setting a Limpar flag to null
	 * replaces its default with null until cleanUp runs.
	 */
	public Boolean getAluno() {
		return aluno;
	}
	public void setAluno(Boolean aluno) {
		this.aluno = aluno;
	}
	public Boolean getAlunoLimpar() {
		return alunoLimpar;
	}
	public void setAlunoLimpar(Boolean alunoLimpar) {
		this.alunoLimpar = alunoLimpar;
	}
	public Boolean getAlunoShowFixedCurso() {
		return alunoShowFixedCurso;
	}
	public void setAlunoShowFixedCurso(Boolean alunoShowFixedCurso) {
		this.alunoShowFixedCurso = alunoShowFixedCurso;
	}
	public Boolean getAnoLetivo() {
		return anoLetivo;
	}
	public void setAnoLetivo(Boolean anoLetivo) {
		this.anoLetivo = anoLetivo;
	}
	public Boolean getAnoLetivoLimpar() {
		return anoLetivoLimpar;
	}
	public void setAnoLetivoLimpar(Boolean anoLetivoLimpar) {
		this.anoLetivoLimpar = anoLetivoLimpar;
	}
	public Boolean getCandidato() {
		return candidato;
	}
	public void setCandidato(Boolean candidato) {
		this.candidato = candidato;
	}
	public Boolean getCandidatoLimpar() {
		return candidatoLimpar;
	}
	public void setCandidatoLimpar(Boolean candidatoLimpar) {
		this.candidatoLimpar = candidatoLimpar;
	}
	public Boolean getContaCorrente() {
		return contaCorrente;
	}
	public void setContaCorrente(Boolean contaCorrente) {
		this.contaCorrente = contaCorrente;
	}
	public Boolean getContaCorrenteLimpar() {
		return contaCorrenteLimpar;
	}
	public void setContaCorrenteLimpar(Boolean contaCorrenteLimpar) {
		this.contaCorrenteLimpar = contaCorrenteLimpar;
	}
	public Boolean getCurso() {
		return curso;
	}
	public void setCurso(Boolean curso) {
		this.curso = curso;
	}
	public Boolean getCursoCand() {
		return cursoCand;
	}
	public void setCursoCand(Boolean cursoCand) {
		this.cursoCand = cursoCand;
	}
	public Boolean getCursoCandLimpar() {
		return cursoCandLimpar;
	}
	public void setCursoCandLimpar(Boolean cursoCandLimpar) {
		this.cursoCandLimpar = cursoCandLimpar;
	}
	public Boolean getCursoLimpar() {
		return cursoLimpar;
	}
	public void setCursoLimpar(Boolean cursoLimpar) {
		this.cursoLimpar = cursoLimpar;
	}
	public Boolean getDocente() {
		return docente;
	}
	public void setDocente(Boolean docente) {
		this.docente = docente;
	}
	public Boolean getDocenteLimpar() {
		return docenteLimpar;
	}
	public void setDocenteLimpar(Boolean docenteLimpar) {
		this.docenteLimpar = docenteLimpar;
	}
	public Boolean getEdicaoCand() {
		return edicaoCand;
	}
	public void setEdicaoCand(Boolean edicaoCand) {
		this.edicaoCand = edicaoCand;
	}
	public Boolean getEdicaoCandLimpar() {
		return edicaoCandLimpar;
	}
	public void setEdicaoCandLimpar(Boolean edicaoCandLimpar) {
		this.edicaoCandLimpar = edicaoCandLimpar;
	}
	public Boolean getEpocaAvaliacao() {
		return epocaAvaliacao;
	}
	public void setEpocaAvaliacao(Boolean epocaAvaliacao) {
		this.epocaAvaliacao = epocaAvaliacao;
	}
	public Boolean getFuncionario() {
		return funcionario;
	}
	public void setFuncionario(Boolean funcionario) {
		this.funcionario = funcionario;
	}
	public Boolean getFuncionarioLimpar() {
		return funcionarioLimpar;
	}
	public void setFuncionarioLimpar(Boolean funcionarioLimpar) {
		this.funcionarioLimpar = funcionarioLimpar;
	}
	public Boolean getInstituicao() {
		return instituicao;
	}
	public void setInstituicao(Boolean instituicao) {
		this.instituicao = instituicao;
	}
	public Boolean getInstituicaoLimpar() {
		return instituicaoLimpar;
	}
	public void setInstituicaoLimpar(Boolean instituicaoLimpar) {
		this.instituicaoLimpar = instituicaoLimpar;
	}
	public Boolean getMostrarSaldo() {
		return mostrarSaldo;
	}
	public void setMostrarSaldo(Boolean mostrarSaldo) {
		this.mostrarSaldo = mostrarSaldo;
	}
	public Boolean getPeriodo() {
		return periodo;
	}
	public void setPeriodo(Boolean periodo) {
		this.periodo = periodo;
	}
	public Boolean getPeriodoLimpar() {
		return periodoLimpar;
	}
	public void setPeriodoLimpar(Boolean periodoLimpar) {
		this.periodoLimpar = periodoLimpar;
	}
	public Boolean getReadonly() {
		return readonly;
	}
	public void setReadonly(Boolean readonly) {
		this.readonly = readonly;
	}
	public Boolean getTurma() {
		return turma;
	}
	public void setTurma(Boolean turma) {
		this.turma = turma;
	}
	public Boolean getTurmaLimpar() {
		return turmaLimpar;
	}
	public void setTurmaLimpar(Boolean turmaLimpar) {
		this.turmaLimpar = turmaLimpar;
	}
	public Boolean getUc() {
		return uc;
	}
	public void setUc(Boolean uc) {
		this.uc = uc;
	}
	public Boolean getUcLimpar() {
		return ucLimpar;
	}
	public void setUcLimpar(Boolean ucLimpar) {
		this.ucLimpar = ucLimpar;
	}

}

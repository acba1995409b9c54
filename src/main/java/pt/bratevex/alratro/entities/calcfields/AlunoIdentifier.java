/*
 * Holds the keys that identify a student in a grid row: the composite student id and the
 * individual id, plus an optional academic year, name and current account number. The constructors
 * set only the ids; the other fields are filled in through setters.
 */
package pt.bratevex.alratro.entities.calcfields;

import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;

public class AlunoIdentifier {

  private AlunosId  alunoID                = null;
  private String    codeLetivo;
  private Long      individuoID            = null;
  private String    nome;
  private Long      numberContaCorrente    = null;

  /**
   * Constructor
   * 
   * @param aluno
   */
  public AlunoIdentifier(Alunos aluno) {
    // Reads the individual through aluno, so both aluno and its individual must be non-null.
    this.alunoID = aluno.getId();
    this.individuoID = aluno.getIndividuo().getIdIndividuo();
  }

  /**
   * Constructor
   * 
   * @param codeCurso
   * @param codeAluno
   * @param individuoID
   */
  public AlunoIdentifier(Long codeCurso, Long codeAluno, Long individuoID) {
    // If either code is null, the student id stays null, but individuoID is still stored.
    if (codeCurso != null && codeAluno != null) {
      this.alunoID = new AlunosId(codeCurso, codeAluno);
    }
    this.individuoID = individuoID;
  }

  public AlunosId getAlunoID() {
    return alunoID;
  }

  public void setAlunoID(AlunosId alunoID) {
    this.alunoID = alunoID;
  }

  public String getCodeLetivo() {
    return codeLetivo;
  }

  public void setCodeLetivo(String codeLetivo) {
    this.codeLetivo = codeLetivo;
  }

  public Long getIndividuoID() {
    return individuoID;
  }

  public void setIndividuoID(Long individuoID) {
    this.individuoID = individuoID;
  }

  public String getNome() {
    return nome;
  }

  public void setNome(String nome) {
    this.nome = nome;
  }

  public Long getNumberContaCorrente() {
    return numberContaCorrente;
  }

  public void setNumberContaCorrente(Long numberContaCorrente) {
    this.numberContaCorrente = numberContaCorrente;
  }

}

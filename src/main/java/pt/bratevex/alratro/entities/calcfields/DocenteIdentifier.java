/*
 * Carries the data AbstractInfoDocenteCalcField needs to render a teacher. The individual id is
 * fixed at construction, while the teacher code, name and account number are set afterwards. A
 * null teacher code makes the cell render as "-".
 */
package pt.bratevex.alratro.entities.calcfields;

public class DocenteIdentifier {

	private Long codeDocente = null;
	private Long individuoID;
	private String nome;
	private Long numberContaCorrente = null;

	/**
	 * Constructor
	 * 
	 * @param individuoID
	 */
	public DocenteIdentifier(Long individuoID) {
		this.individuoID = individuoID;
	}

	public Long getCodeDocente() {
		return codeDocente;
	}

	public void setCodeDocente(Long codeDocente) {
		this.codeDocente = codeDocente;
	}

	public Long getIndividuoID() {
		return individuoID;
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

/*
 * Declares the settings shared by the per-kind user configurations shown: what to do when the
 * account already exists, the default groups, how the first password is set, the email template
 * and subject, and the username template. Each value lives in a field with a getter and setter.
 * The annotations on the getters supply the label, description, allowed values and default for
 * each setting. The subclasses shown add only their static cached instance.
 */
package pt.bratevex.alratro.users.configurations;

import pt.bratevex.dif.dem.annotations.CustomTemplate;
import pt.bratevex.utils.config.annotations.ConfigAlias;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigLOVValues;

public abstract class AbstractALRATROUserConfigurations {

	public String comportamentoCriacaoUtilizadorExistente;
	public String gruposDefault;
	public String inicializacaoPassword;
	public String templateEmail;
	public String usernameTemplate;
	/**
	 * Unlike the five fields above, this one is private, so it can only be reached through its
	 * getter and setter.
	 */
	private String assuntoEmailNetpa;
	

	@ConfigAlias(name="Assunto (subject) email de criação utilizador NetPA", description="O assunto a colocar no email a ser enviado ao utilizador quando é criado o seu utilizador do NetPA")
	@ConfigDefault(value="Dados do seu utilizador do NetPA")
	public String getAssuntoEmailNetpa() {
		return assuntoEmailNetpa;
	}
	
	public void setAssuntoEmailNetpa(String assuntoEmailNetpa) {
		this.assuntoEmailNetpa = assuntoEmailNetpa;
	}
	
	/**
	 * Stores a code from the value list, C or A, rather than the label; with no stored value the
	 * default is C.
	 */
	@ConfigAlias(name="Comportamento de criação de conta se utilizador existir", description="Qual o comportamento a ter quando é criada uma nova conta e o utilizador já existe")
	@ConfigLOVValues(value="C=Cancelar,A=Atualizar (Se não tiver individuo associado")
	@ConfigDefault(value="C")
	public String getComportamentoCriacaoUtilizadorExistente() {
		return comportamentoCriacaoUtilizadorExistente;
	}

	public void setComportamentoCriacaoUtilizadorExistente(
			String comportamentoCriacaoUtilizadorExistente) {
		this.comportamentoCriacaoUtilizadorExistente = comportamentoCriacaoUtilizadorExistente;
	}

	/**
	 * Has no default, so it can be null when nothing is configured.
	 */
	@ConfigAlias(name="Grupo(s) por omissão", description="Grupo(s) por omissão a associar ao utilizador quando é criada a sua conta")
	public String getGruposDefault() {
		return gruposDefault;
	}

	public void setGruposDefault(String gruposDefault) {
		this.gruposDefault = gruposDefault;
	}

	/**
	 * Stores a code from the value list, A or P; with no stored value the default is A.
	 */
	@ConfigAlias(name="Inicialização da password", description="Opção que define como é inicializada a password pela primeira vez")
	@ConfigLOVValues(value="A=Autogerada (utiliza regras internas),P=Pedir no primeiro acesso")
	@ConfigDefault(value="A")
	public String getInicializacaoPassword() {
		return inicializacaoPassword;
	}

	public void setInicializacaoPassword(String inicializacaoPassword) {
		this.inicializacaoPassword = inicializacaoPassword;
	}
	
	/**
	 * The default is a relative path to an HTML template, not the mail body itself.
	 */
	@CustomTemplate("netPA | Mail de criação de utilizador")
	@ConfigDefault("templates/criacaoUtilizadorNetPA.html")
	public String getTemplateEmail() {
		return this.templateEmail;
	}
	
	public void setTemplateEmail(String templateEmail) {
		this.templateEmail = templateEmail;
	}
	
	/**
	 * Placeholders go inside ${}, and dotted names reach related values; the default
	 * ${individuo.email} takes the username from the individual's email.
	 */
	@ConfigDefault("${individuo.email}")
	@ConfigAlias(name="Template do nome de utilizador", description=
			"Template a utilizar para o nome do utilizador. Cada variável deve estar dentro " +
			"de ${} (ex: ${codAluno}). Caso a variável origine de relações (ex: nome de individuo) deve-se " +
			"incluir a relação e utilizar \".\" (ex: \"individuo.emailInst\")")
	public String getUsernameTemplate(){
		return this.usernameTemplate;
	}
	
	public void setUsernameTemplate(String usernameTemplate){
		this.usernameTemplate = usernameTemplate;
	}
}

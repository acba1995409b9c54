/*
 * Maps an entry of the ALRATRO.T_OPERACOES audit log to a JPA entity mapped through its getters,
 * one row per recorded operation. Each row holds its time, users, program, table, record key and
 * kind of operation. Only operId is exposed through Fields and FK, and the data set comes from
 * ALRATROFactory. Unlike its neighbours, the class has no static FK() starter.
 */
package pt.bratevex.alratro.model.data.alratro;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An operation of the audit log: who (database, context and web users), when, from which program,
 * on which table and record, and which operation (INSERT, UPDATE, DELETE).
 */
@Entity
@Table(name = "T_OPERACOES", schema = "ALRATRO")
public class Operacoes extends AbstractBeanAttributes {

	public static class Fields {
		public static final String OPERID = "operId";

		public static String[] values() {
			return new String[] { OPERID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String OPERID() {
			return buildPath(Fields.OPERID);
		}
	}

	public static IDataSet<Operacoes> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Operacoes.class);
	}

	private Long operId;

	private Date dateOperacao;

	private String username;

	/**
	 * Three separate user names are kept per row, each read and written on its own.
	 */
	private String usernameContext;

	private String usernameWebContext;

	private String programa;

	private String tablename;

	/**
	 * The affected record's key is held as text, whatever its type in the table named by
	 * tablename.
	 */
	private String registerId;

	private String operacao;

	/**
	 * No generator is declared, so the id must be assigned before the entity is persisted.
	 */
	@Id
	@Column(name = "OPER_ID", nullable = false)
	public Long getOperId() {
		return operId;
	}

	public void setOperId(Long operId) {
		this.operId = operId;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, unlike the DATE columns of Individuo.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_OPERACAO")
	public Date getDateOperacao() {
		return dateOperacao;
	}

	public void setDateOperacao(Date dateOperacao) {
		this.dateOperacao = dateOperacao;
	}

	@Column(name = "USERNAME")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Column(name = "USERNAME_CONTEXT")
	public String getUsernameContext() {
		return usernameContext;
	}

	public void setUsernameContext(String usernameContext) {
		this.usernameContext = usernameContext;
	}

	@Column(name = "USERNAME_WEB_CONTEXT")
	public String getUsernameWebContext() {
		return usernameWebContext;
	}

	public void setUsernameWebContext(String usernameWebContext) {
		this.usernameWebContext = usernameWebContext;
	}

	@Column(name = "PROGRAMA")
	public String getPrograma() {
		return programa;
	}

	public void setPrograma(String programa) {
		this.programa = programa;
	}

	@Column(name = "TABLENAME")
	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	@Column(name = "REGISTER_ID")
	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	/**
	 * Free text; the class does not restrict it to a fixed set of values.
	 */
	@Column(name = "OPERACAO")
	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

}

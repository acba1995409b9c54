/*
 * Maps one log record in ALRATRO_IL.T_WEBSERVICE_CALL_LOG as a JPA entity. It has no Fields or FK
 * path helpers; it offers only getDataSetInstance, which obtains the data set from ALRATROFactory,
 * and the getter and setter pairs. The key is generated when the record is stored, the time is
 * kept as a timestamp, and the short error and the full stack trace go to separate columns of
 * different sizes.
 */
package pt.bratevex.alratro.model.data.alratro_il;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * One call to a web service of the integration layer: when, which service, whether it succeeded
 * ("S"/"N"), and its error and stack trace when it failed.
 */
@Entity
@Table(name = "T_WEBSERVICE_CALL_LOG", schema = "ALRATRO_IL")
public class WebServiceCallLog extends AbstractBeanAttributes {

	public static IDataSet<WebServiceCallLog> getDataSetInstance() {
		return ALRATROFactory.getDataSet(WebServiceCallLog.class);
	}

	private Long id;

	private String webService;

	private Date dateLog;

	private String success;

	private String error;

	private String stacktrace;

	@Id
	@GeneratedValue
	@Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "WEBSERVICE")
	public String getWebService() {
		return webService;
	}

	public void setWebService(String webService) {
		this.webService = webService;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_LOG")
	public Date getDateLog() {
		return dateLog;
	}

	public void setDateLog(Date dateLog) {
		this.dateLog = dateLog;
	}

	@Column(name = "SUCCESS", length = 1)
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	/**
	 * The column holds at most 4000 characters, so a longer message would not fit.
	 */
	@Column(name = "ERROR", length = 4000)
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@Lob
	@Column(name = "STACKTRACE")
	public String getStacktrace() {
		return stacktrace;
	}

	public void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}

}

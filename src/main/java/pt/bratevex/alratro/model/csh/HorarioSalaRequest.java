/*
 * Holds the outcome of checking a room-schedule access key: either a rejected marker or a valid
 * request with room code, key creation time and an optional date to show.
 */
package pt.bratevex.alratro.model.csh;

import java.util.Date;

public class HorarioSalaRequest {
	
	private Long	codeSala		= null;
	private Date	dateToSee 		= null;
	private Date	qrCodeDate 		= null;
	private boolean	stopTime		= false;
	private boolean	valid			= false;
	
	/**
	 * Leaves every data field null; the validator uses this with false as its rejected default.
	 */
	public HorarioSalaRequest(boolean valid) {
		this.valid = valid;
	}
	
	public HorarioSalaRequest(Long codeSala, Date qrCodeDate) {
		this(codeSala, qrCodeDate, null);
	}

	public HorarioSalaRequest(Long codeSala, Date qrCodeDate, Date dateToSee) {
		this.codeSala	 = codeSala;
		this.qrCodeDate	 = qrCodeDate;
		this.dateToSee	 = dateToSee;
		// stopTime is true exactly when a date to show was given; the two-argument constructor
		// passes null, so it stays false.
		this.stopTime	 = dateToSee != null;
		this.valid		 = true;
	}
	
	public Long getCodeSala() {
		return codeSala;
	}
	
	public Date getDateToSee() {
		return dateToSee;
	}
	
	public Date getQrCodeDate() {
		return qrCodeDate;
	}
	
	public boolean isStopTime() {
		return stopTime;
	}

	public boolean isValid() {
		return valid;
	}

}

/*
 * Holds one edit lock on a pauta: the owning employee, their HTTP session id, and two millisecond
 * timestamps. LNDLockerPool uses these to decide whether the lock is still held or has expired.
 */
package pt.bratevex.alratro.entities.lnd.locker;

public class LNDLockerData {

	private Long codeFuncionario;
	private Long codePauta;
    private String nameFuncionario;
    private String sessionId;
    /**
     * Epoch milliseconds of the holder's latest activity; the pool treats the lock as stale once
     * this is more than five minutes old.
     */
    private long timeLastAction;
    private long timeOfCreation;

    public LNDLockerData(Long codePauta, Long codeFuncionario, String sessionId, String nameFuncionario) {
        this.codePauta = codePauta;
        this.codeFuncionario = codeFuncionario;
        this.nameFuncionario = nameFuncionario;
        // Creation and last-action times start out equal, so a new lock counts as just used.
        this.timeOfCreation = System.currentTimeMillis();
        this.timeLastAction = this.timeOfCreation;
        this.sessionId = sessionId;
    }

    public Long getCodeFuncionario() {
        return codeFuncionario;
    }

    public Long getCodePauta() {
        return codePauta;
    }

    public void setCodePauta(Long codePauta) {
        this.codePauta = codePauta;
    }

    public String getNameFuncionario() {
        return nameFuncionario;
    }

    public void setNameFuncionario(String nameFuncionario) {
		this.nameFuncionario = nameFuncionario;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getTimeLastAction() {
		return timeLastAction;
	}

	/**
	 * LNDLockerPool.updateLockerLastAction calls this with the current time to keep the lock
	 * alive.
	 */
	public void setTimeLastAction(long timeLastAction) {
		this.timeLastAction = timeLastAction;
	}

	public long getTimeOfCreation() {
		return timeOfCreation;
	}

	public void setTimeOfCreation(long timeOfCreation) {
		this.timeOfCreation = timeOfCreation;
	}

	public void setCodFuncionario(Long codFuncionario) {
		this.codeFuncionario = codFuncionario;
	}
}

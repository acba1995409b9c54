/*
 * Base class for report user profiles that adds a Long business ID and a directory instance to the
 * framework profile. Subclasses use the directory to query data and use the ID as the code their
 * checks compare against. Both values can be replaced through setters after construction.
 */
package pt.bratevex.alratro.users.profiles;

import pt.bratevex.dif.reporting.engine.AbstractReportUserProfile;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;

public abstract class AbstractReportUserProfileAlratro extends AbstractReportUserProfile {

	/**
	 * Returned unchanged by getBussinessID; subclasses call toString on it, so it must be non-null
	 * by the time a check runs.
	 */
	private Long businessID;
	private ALRATRODirectoryImpl alratroInstance;

	public AbstractReportUserProfileAlratro(Long businessID) {

		super();
		// Each profile creates its own directory with a null argument, and setAlratroInstance can
		// replace it.
		alratroInstance = new ALRATRODirectoryImpl(null);
		this.businessID = businessID;
	}

	public Long getBussinessID() {

		return businessID;
	}

	public void setBussinessID(Long businessID) {

		this.businessID = businessID;
	}

	public ALRATRODirectoryImpl getAlratroInstance() {

		return alratroInstance;
	}

	public void setAlratroInstance(ALRATRODirectoryImpl alratroInstance) {

		this.alratroInstance = alratroInstance;
	}

}

/*
 * ISIGESInstance tied to one named instance: the name is handed to the directory superclass and
 * reused on every getSession call to obtain that instance's Hibernate session from ALRATROFactory.
 */
package pt.bratevex.alratro.model;

import org.hibernate.Session;

import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;

public class ALRATROInstanceImpl extends ALRATRODirectoryImpl implements ISIGESInstance {

	public ALRATROInstanceImpl(String instanceName) {

		super(instanceName);
	}

	@Override
	public String getInstanceName() {

		return this.instanceName;
	}

	@Override
	public Session getSession() {

		return ALRATROFactory.getSession(getInstanceName());
	}

}

/*
 * Named instance that adds a Hibernate session to the directory interface.
 */
package pt.bratevex.alratro.model;

import org.hibernate.Session;

public interface ISIGESInstance extends ISIGESDirectory {
	
	public String getInstanceName();

	public Session getSession();

}

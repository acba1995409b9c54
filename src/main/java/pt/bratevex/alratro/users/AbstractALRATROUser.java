/*
 * The request context is set by the constructor and can be swapped through setContext. The user is
 * read from that context's session on every call and is not cached.
 */
package pt.bratevex.alratro.users;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;

/**
 * Base for ALRATRO user objects: holds the request context and resolves the ALRATRO instance from that
 * context's session.
 */
public class AbstractALRATROUser implements ISIGESUser {
		
	private IDIFContext context;
	private ISIGESInstance alratroInstance;
	
	public AbstractALRATROUser(IDIFContext context) {
		this.context = context;
	}

	@Override
	public IDIFContext getContext() {
		return this.context;
	}

	public void setContext(IDIFContext context) {
		this.context = context;
	}
	
	/**
	 * The instance comes from the initializer registered in the IoC registry, using the current
	 * session, and is then cached. Because of this, calling setContext after the first call does
	 * not change which instance is returned.
	 */
	public ISIGESInstance getALRATROInstance() throws ALRATROException {
		if (alratroInstance == null) {
			alratroInstance = ((ISIGESInstanceInitializer)DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(getContext().getSession());
		}
		
		return alratroInstance;
	}
	
	@Override
	public IDIFUser getUser() {
		return this.getContext().getSession().getUser();
	}
	
}

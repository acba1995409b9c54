/*
 * IoC module that binds ISIGESService to SIGESServiceImpl.
 */
package pt.bratevex.alratro.model.ioc;

import pt.bratevex.alratro.model.ISIGESService;
import pt.bratevex.alratro.model.impl.SIGESServiceImpl;
import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;

/**
 * Binds the model's own services.
 */
public class ALRATROModelModule implements IIoCModule {

	@Override
	public void configure(IoCBinder binder) {
		// asSingleton means every lookup of ISIGESService gets one shared SIGESServiceImpl.
		binder.bind(ISIGESService.class, SIGESServiceImpl.class).asSingleton();
	}

}

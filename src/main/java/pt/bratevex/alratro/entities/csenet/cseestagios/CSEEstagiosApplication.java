/*
 * Registers the cseestagios application and offers a static lookup of its messages for a given
 * language.
 */
package pt.bratevex.alratro.entities.csenet.cseestagios;

import java.util.Map;

import pt.bratevex.dif.dem.annotations.Registrable;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

@ApplicationDefinition(id="cseestagios", name="CSE Estágios", provider="bratevex")
@BusinessNode(name="AlraTro BO/CSE Estágios/CSE Estágios")
@Registrable
public class CSEEstagiosApplication {
	
	/**
	 * On each call, resolves the DEM and message managers from the IoC registry. It then finds the
	 * application by the id declared in its annotation and returns that application's messages in
	 * the requested language.
	 */
	public static Map<String, String> getMessages(String language) {
		
		IDEMManager demManager = 
			(IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);

		IMessageManager messageManager = 
			(IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
		
		IApplication estagios =
			demManager.getApplication("cseestagios");
		
		return messageManager.getMessages(estagios, language);
		
	}
	
}

/*
 * Declares three packages as metamodel sources on the given registrator, then excludes the service
 * and stage entities that MailNetAPI lists.
 */
package pt.bratevex.alratro.ioc;

import pt.bratevex.dif.dem.Entity;
import pt.bratevex.dif.dem.config.IDEMRegistrator;
import pt.bratevex.dif.dem.config.IEntityRegistration;
import pt.bratevex.mailnet.api.MailNetAPI;

public class EntityRegistrator implements IEntityRegistration {

	public void registerEntitys(IDEMRegistrator registrator) {
		
		registrator.registerMetaModelPackage("pt.bratevex.alratro.entities");	
		registrator.registerMetaModelPackage("pt.bratevex.alratro.gestaoentidade");
		registrator.registerMetaModelPackage("pt.bratevex.dif.presentation.entities");

		// Exclusions are made per entity kind: SERVICE and STAGE each take their own MailNetAPI
		// list.
		registrator.excludeEntities(Entity.SERVICE, MailNetAPI.SERVICES_TO_EXCLUDE); 
		registrator.excludeEntities(Entity.STAGE, MailNetAPI.STAGES_TO_EXCLUDE); 
	}
}

package pt.bratevex.alratro.model;

import pt.bratevex.alratro.model.impl.ALRATROServiceImpl;

/**
 * Hands out the services of each model module.
 */
public interface ISIGESDirectory {

	public ALRATROServiceImpl getALRATRO();

}

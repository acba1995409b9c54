/*
 * Directory of module services behind ISIGESDirectory. Each getter builds a new, field-free
 * service object on every call, so nothing is cached or shared between callers. Each service in
 * turn reads its datasets from the entities' static factories.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.ISIGESDirectory;

public class ALRATRODirectoryImpl implements ISIGESDirectory {

	/**
	 * Set once in the constructor and declared protected so that subclasses can read it.
	 */
	protected final String instanceName;

	public ALRATRODirectoryImpl(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * The return type is the concrete class, so callers holding this class directly can use its
	 * methods without a cast.
	 */
	@Override
	public ALRATROServiceImpl getALRATRO() {
		return new ALRATROServiceImpl();
	}

	@Override
	public LNDServiceImpl getLND() {
		return new LNDServiceImpl();
	}

	@Override
	public ALRATRO_ILServiceImpl getALRATRO_IL() {
		return new ALRATRO_ILServiceImpl();
	}

	@Override
	public CSDServiceImpl getCSD() {
		return new CSDServiceImpl();
	}

	@Override
	public CSEServiceImpl getCSE() {
		return new CSEServiceImpl();
	}

	@Override
	public CSE_MESTRADOSServiceImpl getCSE_MESTRADOS() {
		return new CSE_MESTRADOSServiceImpl();
	}

	@Override
	public CSPServiceImpl getCSP() {
		return new CSPServiceImpl();
	}

	@Override
	public CSSServiceImpl getCSS() {
		return new CSSServiceImpl();
	}

	@Override
	public RUCServiceImpl getRUC() {
		return new RUCServiceImpl();
	}

	@Override
	public CXAServiceImpl getCXA() {
		return new CXAServiceImpl();
	}

	@Override
	public WEB_PROJETOServiceImpl getWEB_PROJETO() {
		return new WEB_PROJETOServiceImpl();
	}

	@Override
	public SIAOpticoServiceImpl getSIAOptico() {
		return new SIAOpticoServiceImpl();
	}

}

package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.ISIGESDirectory;

public class ALRATRODirectoryImpl implements ISIGESDirectory {

	protected final String instanceName;

	public ALRATRODirectoryImpl(String instanceName) {
		this.instanceName = instanceName;
	}

	@Override
	public ALRATROServiceImpl getALRATRO() {
		return new ALRATROServiceImpl();
	}

}

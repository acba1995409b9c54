/*
 * Declares one accessor per model module, each returning that module's concrete service
 * implementation rather than an interface. Callers reach every module's services through a single
 * directory object.
 */
package pt.bratevex.alratro.model;

import pt.bratevex.alratro.model.impl.ALRATROServiceImpl;
import pt.bratevex.alratro.model.impl.SIAOpticoServiceImpl;
import pt.bratevex.alratro.model.impl.WEB_PROJETOServiceImpl;
import pt.bratevex.alratro.model.impl.CXAServiceImpl;
import pt.bratevex.alratro.model.impl.CSDServiceImpl;
import pt.bratevex.alratro.model.impl.CSEServiceImpl;
import pt.bratevex.alratro.model.impl.CSPServiceImpl;
import pt.bratevex.alratro.model.impl.CSSServiceImpl;
import pt.bratevex.alratro.model.impl.RUCServiceImpl;

/**
 * Hands out the services of each model module.
 */
public interface ISIGESDirectory {

	public ALRATROServiceImpl getALRATRO();

	/**
	 * Written with its qualified name instead of an import, although the type sits in the same
	 * impl package as the imported ones.
	 */
	public pt.bratevex.alratro.model.impl.LNDServiceImpl getLND();

	public pt.bratevex.alratro.model.impl.ALRATRO_ILServiceImpl getALRATRO_IL();

	public CSDServiceImpl getCSD();

	public CSEServiceImpl getCSE();

	public pt.bratevex.alratro.model.impl.CSE_MESTRADOSServiceImpl getCSE_MESTRADOS();

	public CSPServiceImpl getCSP();

	public CSSServiceImpl getCSS();

	public RUCServiceImpl getRUC();

	public CXAServiceImpl getCXA();

	public WEB_PROJETOServiceImpl getWEB_PROJETO();

	public SIAOpticoServiceImpl getSIAOptico();

}

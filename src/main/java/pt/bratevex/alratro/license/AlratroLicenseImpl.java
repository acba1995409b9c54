/*
 * Supplies the seed for the inherited license logic; getSeed returns one string built at class
 * load from a constant character array.
 */
package pt.bratevex.alratro.license;

import pt.bratevex.dif.dem.objects.LicenseImpl;

public class AlratroLicenseImpl extends LicenseImpl {
	
	private static final char[] hideInPlainSight = 
		{'S', 'E', 'E', 'D', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};

	private static final String variableToReturn = new String(hideInPlainSight);
	
	@Override
	protected String getSeed() {
	
		return variableToReturn;
	}
}

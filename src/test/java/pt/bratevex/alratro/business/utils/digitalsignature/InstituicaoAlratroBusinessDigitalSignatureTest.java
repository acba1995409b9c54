/*
 * Checks that, with multi-institution mode on, the institutional digital-signature entry lists one
 * instance under its own id and one for each public institution. Each institution's instance is
 * keyed "instituicao:" plus the code, and its name is the description followed by the code in
 * parentheses, as in "Escola i8 (8012)".
 */
package pt.bratevex.alratro.business.utils.digitalsignature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business.IBusinessDigitalSignature;

class InstituicaoAlratroBusinessDigitalSignatureTest {

	@Test
	void thereIsOneInstanceForTheInstallationAndOneForEachPublicInstitution() throws Exception {
		TestStart.runtime();
		TableInstituic instituic = new TableInstituic();
		instituic.setCodeInstituic(8012L);
		instituic.setDescInstituic("Escola i8");
		instituic.setCodePublico("S");
		TableInstituic.getDataSetInstance().insert(instituic);

		Map<String, IBusinessDigitalSignature> instances;
		// The mode is switched on only around the lookup and reset in finally, so other tests on
		// the shared runtime still see it off.
		NetpaConfiguration.getInstance().setMultiInstituicaoActiva(true);
		try {
			instances = DIFIoCRegistry.getRegistry()
					.getImplementation(IBusinessDigitalSignature.class, "InstituicaoAlratroBusinessDigitalSignature").getInstances();
		} finally {
			NetpaConfiguration.getInstance().setMultiInstituicaoActiva(false);
		}

		assertTrue(instances.containsKey("InstituicaoAlratroBusinessDigitalSignature"));
		assertEquals("Escola i8 (8012)", instances.get("instituicao:8012").getInstanceName());
	}
}

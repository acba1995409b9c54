/*
 * Gives each public institution its own digital signature instance when multi-institution mode is
 * on. These instances sit next to the ones the base class supplies. getInstanceBusinessMultiplier
 * lists the institutions as code mapped to description. getInstances turns each entry into a fresh
 * instance whose ID is INSTANCE_KEY followed by the code.
 */
package pt.bratevex.alratro.business.utils.digitalsignature;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business.AbstractBusinessDigitalSignature;
import pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business.DigitalSignatureManager;
import pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business.IBusinessDigitalSignature;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;

public abstract class AbstractInstituicaoAlratroBusinessDigitalSignature extends AbstractBusinessDigitalSignature {

	/**
	 * Prefix for per-institution instance IDs; for example, the institution with code 12 gets the
	 * ID "instituicao:12".
	 */
	public static final String INSTANCE_KEY = "instituicao:";

	public Map<String, String> getInstanceBusinessMultiplier() {
		Map<String, String> result = new LinkedHashMap<>();

		try {

			// Keeps only institutions whose public flag is "S", sorted by description, and the
			// LinkedHashMap preserves that order. If the query fails, the error is printed and an
			// empty map is returned.
			List<TableInstituic> instituicList = TableInstituic
					.getDataSetInstance().query().sortBy("descInstituic")
					.equals("codePublico", "S").asList();

			for (TableInstituic tableInstituic : instituicList) {
				result.put(tableInstituic.getCodeInstituic().toString(),
						tableInstituic.getDescInstituic());
			}
		} catch (DataSetException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getInstanceKey() {
		return INSTANCE_KEY;
	}

	@Override
	public Map<String, IBusinessDigitalSignature> getInstances() {
		Map<String, IBusinessDigitalSignature> result = super.getInstances();

		try {
			// When multi-institution mode is off, only the base class instances are returned.
			if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva()) {
				for (Map.Entry<String, String> entry : getInstanceBusinessMultiplier().entrySet()) {
					// Each institution gets a new instance of this implementation with a name such
					// as "Description (12)". It is stored under its own getId(), so a matching ID
					// replaces the earlier entry. Any exception stops the loop, but instances
					// already added are kept.
					IBusinessDigitalSignature newInstance = DigitalSignatureManager.getInstance().getDigitalSignatureNewInstance(getImplementationID());
					newInstance.setInstanceID(INSTANCE_KEY + entry.getKey());
					newInstance.setInstanceName(entry.getValue() + " (" + entry.getKey() + ")");
					result.put(newInstance.getId(), newInstance);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}

/*
 * Checks room-schedule request keys: a key generated for room 8001 validates with that room and no
 * stop time, fails when checked against a moment 31 minutes later, and an encrypted value built by
 * hand is rejected.
 */
package pt.bratevex.alratro.model.csh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.entities.model.ALRATRODatasets;

class HorarioSalaUtilTest {

	@Test
	void aGeneratedKeyValidatesUntilItExpiresAndAnotherKeyDoesNot() throws Exception {
		TestStart.runtime();
		String key = HorarioSalaUtil.generateRequestKey(8001L);

		HorarioSalaRequest request = HorarioSalaUtil.validateRequestKey(key);
		assertTrue(request.isValid());
		assertEquals(8001L, request.getCodeSala());
		assertFalse(request.isStopTime());

		// The third argument is the moment to check against; the second is left null.
		assertFalse(HorarioSalaUtil.validateRequestKey(key, null, new Date(System.currentTimeMillis() + 31 * 60 * 1000)).isValid());
		assertFalse(HorarioSalaUtil.validateRequestKey(ALRATRODatasets.getEncrypter().encrypt("ontem|8001")).isValid());
	}
}

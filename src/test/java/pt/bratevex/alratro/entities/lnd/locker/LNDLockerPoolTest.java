/*
 * Checks that a pauta lock held by a user is free for its own session and refused to anyone else.
 * Each locker records a pauta id, a user id and a session id. validateLockPauta answers null when
 * the caller may go on, and otherwise one of two refusal constants. A lock whose session the
 * dispatcher does not know is discarded on validation.
 */
package pt.bratevex.alratro.entities.lnd.locker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;

class LNDLockerPoolTest {

	@Test
	void aLockIsFreeForItsSessionAndHeldAgainstOthersUntilReleased() throws Exception {
		// Opening the session first keeps the lock alive, unlike the second test, where the
		// session never exists.
		TestStart.runtime().getDispatcher().getSession("i8lock1");
		LNDLockerPool.createOrUpdateLocker(new LNDLockerData(8001L, 81L, "i8lock1", "Ana"));

		assertNull(LNDLockerPool.validateLockPauta(8001L, 81L, "i8lock1"));
		// Same user 81 in another session gives LOCKED_BY_USER, and another user, 82, gives
		// LOCKED_BY_ANOTHER_USER.
		assertEquals(LNDLockerPool.LOCKED_BY_USER, LNDLockerPool.validateLockPauta(8001L, 81L, "i8lock2"));
		assertEquals(LNDLockerPool.LOCKED_BY_ANOTHER_USER, LNDLockerPool.validateLockPauta(8001L, 82L, "i8lock2"));

		// Dropping user 81's lockers frees pauta 8001 for user 82.
		LNDLockerPool.removeLockersByUser(81L);
		assertNull(LNDLockerPool.validateLockPauta(8001L, 82L, "i8lock2"));
	}

	@Test
	void aLockOfASessionThatIsGoneIsDropped() throws Exception {
		TestStart.runtime();
		LNDLockerPool.createOrUpdateLocker(new LNDLockerData(8002L, 81L, "i8lockGone", "Ana"));

		// Session "i8lockGone" was never opened, so validation drops the lock and answers null;
		// hasLockerData then confirms the locker is gone.
		assertNull(LNDLockerPool.validateLockPauta(8002L, 82L, "i8lock2"));
		assertFalse(LNDLockerPool.hasLockerData(8002L));
	}
}

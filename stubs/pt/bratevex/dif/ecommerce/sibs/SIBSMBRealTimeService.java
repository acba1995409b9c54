// Stand-in for the SIBS real-time MB references service (a payment network that can't be had): it
// issues a reference for an entity and an amount on this machine, and refuses a request without a
// positive amount, as the service does.
package pt.bratevex.dif.ecommerce.sibs;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

public class SIBSMBRealTimeService {

    private static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() % 10000000L);

    /** A new 9-digit reference: a 7-digit sequence and 2 check digits over entity, sequence and amount (in cents). */
    public static String createReference(Long entity, BigDecimal amount) throws Exception {
        if (entity == null)
            throw new Exception("SIBS: no entity given");
        if (amount == null || amount.signum() <= 0)
            throw new Exception("SIBS: invalid amount " + amount);
        long number = sequence.incrementAndGet() % 10000000L;
        long cents = amount.movePointRight(2).longValue();
        long check = 98 - new java.math.BigInteger(String.format("%d%07d%d", entity, number, cents)).mod(java.math.BigInteger.valueOf(97)).longValue();
        return String.format("%07d%02d", number, check);
    }
}

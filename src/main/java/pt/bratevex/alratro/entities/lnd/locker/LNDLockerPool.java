/*
 * Keeps a process-wide, in-memory map from pauta code to its single LNDLockerData lock.
 * Registering a lock for a pauta replaces any previous one. Locks are dropped when idle past five
 * minutes (lockerExists), when the owning session is gone or timed out (validateLockPauta), or
 * explicitly per pauta or per employee. Most methods are static synchronized, so they serialize on
 * the class monitor.
 */
package pt.bratevex.alratro.entities.lnd.locker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.alratro.ALRATROException;

public class LNDLockerPool {
    
    public static String LOCKED_BY_ANOTHER_USER = "LOCKED_BY_ANOTHER_USER";
    public static String LOCKED_BY_USER = "LOCKED_BY_USER";
    public static String NO_LOCK = "NO_LOCK";

    /**
     * 5 × 60 × 1000 = 300000 ms. A lock last touched at t=1000000 is stale from t=1300001 on,
     * because 1000000 < 1300001 − 300000.
     */
    private static long LOCKER_MAX_INNACTIVITY = 5 * 60 * 1000; // tempo máximo de inatividade de um locker (5 minutos)

    private static HashMap<Long, LNDLockerData> lockerPool = null;

    // Inicializa o pool de lockers
    static {
        synchronized (LNDLockerPool.class) {
            if (lockerPool == null) {
            	lockerPool = new HashMap<Long, LNDLockerData>();
            }
        }
    }

    public static synchronized void createOrUpdateLocker(LNDLockerData locker) {
    	// Keyed by pauta code, so putting a new locker for a pauta already in the map overwrites
    	// the old holder.
    	lockerPool.put(locker.getCodePauta(), locker);
    }
    
    public static synchronized LNDLockerData getLockerData(Long codPauta) {
    	if (hasLockerData(codPauta))
    		return lockerPool.get(codPauta);
    	
    	return null;
    }
    
    public static long getLockerTimeOfCreation(Long codPauta) {
    	LNDLockerData locker = getLockerData(codPauta);
    	
    	if (locker != null) {
    		return locker.getTimeOfCreation();
    	}
    	
    	// Zero stands for "no lock" to callers that read the creation time.
    	return 0;
    }

    public static Long getLockerUser(Long codPauta) {
    	LNDLockerData locker = getLockerData(codPauta);
    	
    	if (locker != null) {
    		return locker.getCodeFuncionario();
    	}
    	
    	return null;
    }

    public static synchronized boolean hasLockerData(Long codPauta) {
    	return lockerPool.containsKey(codPauta);
    }

    public static boolean isValidLocker(Long codPauta, IDIFSession session) {
    	LNDLockerData locker = getLockerData(codPauta);
    	return (locker.getTimeLastAction() >= (System.currentTimeMillis() - LOCKER_MAX_INNACTIVITY) && !session.getSessionID().equals(locker.getSessionId()));
    }

    public static synchronized boolean lockerExists(Long codPauta) {
    	LNDLockerData locker = getLockerData(codPauta);
    	
    	if (locker != null) {
    		// An expired lock is removed as a side effect, so a later hasLockerData call for that
    		// pauta returns false.
    		if (locker.getTimeLastAction() < (System.currentTimeMillis() - LOCKER_MAX_INNACTIVITY)){
    			removeLocker(codPauta);
    			return false;
    		}
    		return true;
    	}
    	return false;
    }
    
    public static synchronized void removeLocker(Long codPauta) {
    	if (hasLockerData(codPauta))
    		lockerPool.remove(codPauta);
    }
    
    public static synchronized void removeLockersByUser(Long codeFuncionario) {
    	// Keys are collected first and removed afterwards, because removing from a HashMap while
    	// iterating its entry set throws ConcurrentModificationException.
    	List<Long> keysToDelete = new ArrayList<Long>();
    	
    	for(Map.Entry<Long, LNDLockerData> entry : lockerPool.entrySet())
    	{
    		if (entry.getValue().getCodeFuncionario().equals(codeFuncionario))
    		{
    			keysToDelete.add(entry.getKey());
    		}
    	}
    	
    	for (Long key : keysToDelete)
    	{
    		lockerPool.remove(key);
    	}
    }

	public static void updateLockerLastAction(Long codPauta) {
		LNDLockerData locker = LNDLockerPool.getLockerData(codPauta);
		if (locker != null)
		{
			locker.setTimeLastAction(System.currentTimeMillis());
		}
	}
    
	/**
	 * Três resultados possiveis: null = nenhum lock; 
	 * 							  LNDLockerPool.LOCKED_BY_ANOTHER_USER = bloqueado por outro user
	 * 							  LNDLockerPool.LOCKED_BY_USER = bloqueado pelo user noutra sessão
	 * @param codePautaToValidate
	 * @return
	 * @throws ALRATROException 
	 * @throws HibernateException 
	 */
	public static synchronized String validateLockPauta(Long codePautaToValidate, Long codeFuncionario, String currentSessionId) throws HibernateException, ALRATROException
	{
		
		String result = null;
		
		// With no entry for the pauta, the method returns null, meaning the pauta is free.
		if (LNDLockerPool.hasLockerData(codePautaToValidate)) {
			LNDLockerData lockerData = LNDLockerPool.getLockerData(codePautaToValidate);
			
			// The session manager is resolved from the IoC registry on each call rather than
			// cached.
			ISessionManager sessionManager = ((ISessionManager) DIFIoCRegistry.getRegistry().getImplementation(ISessionManager.class));
			
			// Sessão expirada ou inexistente, remover lock
			if (lockerData != null && lockerData.getSessionId() != null && 
					((sessionManager.getSession(lockerData.getSessionId()) != null && sessionManager.getSession(lockerData.getSessionId()).hasTimedOut()) ||
							sessionManager.getSession(lockerData.getSessionId()) == null))
			{
				// A lock with a null session id skips this branch and falls through to the owner
				// comparison.
				LNDLockerPool.removeLocker(codePautaToValidate);
				return null;				
			}
			else if (lockerData != null && lockerData.getCodeFuncionario().equals(codeFuncionario))
			{
				// É a mesma sessão, pode editar. Caso seja outra sessão, devolve LOCKED_BY_USER
				if (!currentSessionId.equals(lockerData.getSessionId()))
					result = LNDLockerPool.LOCKED_BY_USER;
			}
			else
			{
				// Any lock whose owner differs from the given employee ends here, regardless of
				// session.
				result = LNDLockerPool.LOCKED_BY_ANOTHER_USER;
			}
		}
		
		return result;
	}
}

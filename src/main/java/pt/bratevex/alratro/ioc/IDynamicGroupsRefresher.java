/*
 * Contract for refreshing a user's dynamic groups by user name; it may throw any exception.
 */
package pt.bratevex.alratro.ioc;

public interface IDynamicGroupsRefresher {

	void refreshDynamicGroups(String userName) throws Exception;

}

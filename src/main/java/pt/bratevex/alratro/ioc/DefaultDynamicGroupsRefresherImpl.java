/*
 * Default refresher that accepts a user name and does nothing.
 */
package pt.bratevex.alratro.ioc;

public class DefaultDynamicGroupsRefresherImpl implements IDynamicGroupsRefresher {

	@Override
	public void refreshDynamicGroups(String userName) {
	}

}

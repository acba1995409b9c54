// Stand-in for the DIF framework: adds the business data to a remotely signed-in user.
package pt.bratevex.dif.oauth.remoteauth;

public interface IRemoteUserBusinessData {

    RemoteUserData getUserData(RemoteUserData remoteUserData);
}

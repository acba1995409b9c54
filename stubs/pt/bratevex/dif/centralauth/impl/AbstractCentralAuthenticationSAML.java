// Stand-in for the DIF framework: base of the SAML central authentication (named in the project's log lines).
package pt.bratevex.dif.centralauth.impl;

public abstract class AbstractCentralAuthenticationSAML {
}

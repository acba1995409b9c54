// Stand-in for the DIF framework: the client (browser) of a request and the values it keeps between
// visits, as cookies.
package pt.bratevex.dif.controller.interfaces;

public interface IDIFClient {

    Object getAttribute(String name);

    void addAttribute(String name, Object value);
}

// Stand-in for the DIF framework: the REST verb of a grid request.
package pt.bratevex.dif.controller.objects;

public enum RESTAction {
    GET, POST, PUT, DELETE;

    /** An update of a record (PUT). */
    public boolean isUpdate() {
        return this == PUT;
    }
}

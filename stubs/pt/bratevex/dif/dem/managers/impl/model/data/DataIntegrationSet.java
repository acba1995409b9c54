// Stand-in for the DIF framework: one set of imported data, a row of DIF_DI_SET.
package pt.bratevex.dif.dem.managers.impl.model.data;

public class DataIntegrationSet {

    private final Long id;

    public DataIntegrationSet(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}

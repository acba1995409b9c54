// Stand-in for the DIF framework: the records an AJAX answer holds, before they are written as JSON.
package pt.bratevex.dif.presentation.ajax;

import java.util.List;

public class RawData {

    private final List<?> results;

    public RawData(List<?> results) {
        this.results = results;
    }

    public List<?> getResults() {
        return results;
    }
}

// Stand-in for the DIF utilities: the time passed since it was created.
package pt.bratevex.utils.common;

public class Chronometer {

    private final long start = System.currentTimeMillis();

    public String getTimePassedAsFormattedString() {
        long ms = System.currentTimeMillis() - start;
        return String.format("%d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}

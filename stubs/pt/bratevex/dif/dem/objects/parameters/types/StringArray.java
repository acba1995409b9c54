// Stand-in for the DIF framework: a parameter value holding several strings (comma separated text).
package pt.bratevex.dif.dem.objects.parameters.types;

import java.util.ArrayList;

public class StringArray extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    public StringArray() {
    }

    public StringArray(String commaSeparated) {
        if (commaSeparated != null)
            for (String part : commaSeparated.split(","))
                if (!part.trim().isEmpty())
                    add(part.trim());
    }

    public String getAsCommaSeparatedString() {
        return toString();
    }

    @Override
    public String toString() {
        return String.join(",", this);
    }
}

// Stand-in for the DIF framework: collects the source lines annotation logic adds to generated methods.
package pt.bratevex.dif.codegen.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassEnhancementContext {

    private final Map<String, List<String>> enhancements = new LinkedHashMap<>();

    /** Adds a source line to a method of a generated class ("CGStageInstance"). */
    public void addEnhancement(String className, String methodName, String source) {
        enhancements.computeIfAbsent(className + "#" + methodName, k -> new ArrayList<>()).add(source);
    }

    public List<String> getEnhancements(String className, String methodName) {
        return enhancements.getOrDefault(className + "#" + methodName, new ArrayList<>());
    }
}

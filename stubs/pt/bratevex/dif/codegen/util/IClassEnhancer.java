// Stand-in for the DIF framework: the enhancer of a stage class, handed to annotation logic.
package pt.bratevex.dif.codegen.util;

public interface IClassEnhancer {

    Class<?> getOriginalClass();
}

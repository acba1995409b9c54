// Stand-in for the DIF framework: an entity bean that a dataset holds.
package pt.bratevex.dif.model.utils;

import pt.bratevex.utils.common.IBeanAttributes;

public interface IBeanAttributesDataSet extends IBeanAttributes {
}

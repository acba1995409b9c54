/*
 * Base type for inner-table items, whose subclasses return their generated content as a string.
 */
package pt.bratevex.alratro.presentation.calcfields;

public abstract class AbstractFieldsGeneratorInnerTableItem {

    protected abstract String getGeneratedContent();
}

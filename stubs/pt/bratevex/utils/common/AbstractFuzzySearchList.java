// Stand-in for the DIF utilities: a list searched by likeness of text (fuzzywuzzy's weighted ratio), the
// closest entry that reaches the least likeness.
package pt.bratevex.utils.common;

import java.util.List;

import me.xdrop.fuzzywuzzy.FuzzySearch;
import me.xdrop.fuzzywuzzy.ToStringFunction;
import me.xdrop.fuzzywuzzy.model.BoundExtractedResult;

public abstract class AbstractFuzzySearchList<T> {

    private Integer percentageLikeness = 0;

    public abstract List<T> getAll();

    @SuppressWarnings("rawtypes")
    protected abstract ToStringFunction getToStringFunction();

    public void setPercentageLikeness(Integer percentageLikeness) {
        this.percentageLikeness = percentageLikeness == null ? 0 : percentageLikeness;
    }

    /** The closest entry to the text, or null when none reaches the least likeness (or the list is empty). */
    @SuppressWarnings("unchecked")
    public T fuzzySearch(String text) {
        List<T> all = getAll();
        if (text == null || all == null || all.isEmpty())
            return null;
        BoundExtractedResult<T> best = FuzzySearch.extractOne(text, all, getToStringFunction());
        return best != null && best.getScore() >= percentageLikeness ? best.getReferent() : null;
    }
}

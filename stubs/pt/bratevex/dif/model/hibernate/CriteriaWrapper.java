// Stand-in for the DIF framework: the Hibernate Criteria a dataset's query is built on, handed to its processQuery hook.
package pt.bratevex.dif.model.hibernate;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projection;

public class CriteriaWrapper {

    private final Criteria criteria;

    public CriteriaWrapper(Criteria criteria) {
        this.criteria = criteria;
    }

    public Criteria getCriteria() { return criteria; }

    /** The query then reads the projection's values in place of whole records. */
    public CriteriaWrapper setProjection(Projection projection) {
        criteria.setProjection(projection);
        return this;
    }
}

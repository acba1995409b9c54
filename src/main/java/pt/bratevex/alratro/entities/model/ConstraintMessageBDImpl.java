/*
 * Turns a database constraint violation into a description. It looks up the TableDescconstraints
 * row keyed by error code and constraint name. If no row matches or the query raises
 * DataSetException, the result is null.
 */
package pt.bratevex.alratro.entities.model;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.hibernate.IConstraintMessage;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraints;

public class ConstraintMessageBDImpl implements IConstraintMessage {

    public ConstraintMessageBDImpl() {
    }
    
    @Override
	public String getDescription(String constraintCode, String constraintName) {

    	// A new instance is built for each lookup, with a null argument.
    	ISIGESInstance alratro = new ALRATROInstanceImpl(null);
    	Query<TableDescconstraints> query = alratro.getALRATRO().getTableDescconstraintsDataSet().query();
    	TableDescconstraints descconstraints;
    	String result;
		try {
			// Both parts of the composite id must match, so a code with the wrong constraint name
			// finds nothing.
			query = query.addFilter(new Filter("id." + "errorCode", FilterType.EQUALS, constraintCode));
			query = query.addFilter(new Filter("id." + "constraintName", FilterType.EQUALS, constraintName));
			// No matching row leaves descconstraints null, and the method returns null.
			descconstraints =  query.singleValue();
			if(descconstraints != null)
				result = descconstraints.getDescConstraint();
			else
				result = null;
			return result;
		} catch (DataSetException e) {
			return null;
		}

	}

}

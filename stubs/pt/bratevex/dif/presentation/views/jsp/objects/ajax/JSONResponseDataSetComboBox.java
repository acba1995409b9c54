// Stand-in for the DIF framework: the JSON of a combo box: the dataset's records with the field
// shown as description.
package pt.bratevex.dif.presentation.views.jsp.objects.ajax;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.utils.common.IBeanAttributes;

public class JSONResponseDataSetComboBox<T> extends JSONResponseDataSetGrid<T> implements pt.bratevex.dif.presentation.views.jsp.interfaces.IJSONResponseComboBox {

    public JSONResponseDataSetComboBox(IDataSet<T> dataSet, String descriptionField) {
        super(dataSet, new String[] { descriptionField });
        this.descriptionField = descriptionField;
    }

    private String descriptionField;
    private String keyField;
    private boolean showId;
    private IDataSet<T> initializedDataSet;

    /** showId: the description shown as "key - description". */
    public JSONResponseDataSetComboBox(IDataSet<T> dataSet, String descriptionField, Boolean showId) {
        this(dataSet, descriptionField);
        this.showId = Boolean.TRUE.equals(showId);
    }

    public JSONResponseDataSetComboBox(IDIFContext context, IDataSet<T> dataSet, String descriptionField) {
        this(dataSet, descriptionField);
    }

    /** The attribute the options are sorted by (each call adds one, after the ones before). */
    public void setOrderByField(String field) {
        addDefaultSort(new pt.bratevex.dif.model.dataset.Sort(pt.bratevex.dif.model.dataset.SortMode.ASCENDING, field));
    }

    /** The attribute given as each option's key (default: the record's identifier). */
    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    /** The dataset the query runs on, as initializeDataSet gives it on first use. */
    @Override
    public IDataSet<T> getDataSet() {
        if (initializedDataSet == null)
            initializedDataSet = initializeDataSet(super.getDataSet());
        return initializedDataSet;
    }

    /** Subclasses may build the dataset here; by default the one given. */
    protected IDataSet<T> initializeDataSet(IDataSet<T> dataSet) {
        return dataSet;
    }

    /** The filter of the user's search text: the description contains it. */
    protected Filter getCustomDescFilter(String queryStringParameter) {
        return new Filter(getDescriptionField(), FilterType.LIKE, queryStringParameter);
    }

    /** The request's search text ("query") filters the records by description. */
    @Override
    protected void addRequestFilters(Query<T> query, IDIFContext context) throws Exception {
        String search = context.getRequest().getParameterAsString("query");
        if (search != null && !search.trim().isEmpty())
            query.addFilter(getCustomDescFilter(search));
    }

    /** One option: {"key": ..., "value": ...}. */
    @Override
    protected Map<String, Object> toRow(T record) {
        IBeanAttributes bean = (IBeanAttributes) record;
        Object key = bean.getAttribute(getKeyField());
        if (key instanceof pt.bratevex.dif.model.utils.AbstractBeanAttributes)
            key = keyText(key);
        Object description;
        try {
            description = getCalculatedField(getDescriptionField()) != null ? getCalculatedField(getDescriptionField()).getValue(record, getDescriptionField())
                    : bean.getAttribute(getDescriptionField());
        } catch (pt.bratevex.utils.config.ConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("key", JSONWriter.value(key));
        row.put("value", showId ? key + " - " + description : JSONWriter.value(description));
        return row;
    }

    /** A composite key in its "a:b" form: its fields' values in the order the key declares them (as the dataset reads it back). */
    private static String keyText(Object key) {
        StringBuilder text = new StringBuilder();
        for (java.lang.reflect.Field field : key.getClass().getDeclaredFields())
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    text.append(text.length() == 0 ? "" : ":").append(field.get(key));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        return text.toString();
    }

    private String getDescriptionField() {
        return descriptionField;
    }

    private String getKeyField() {
        if (keyField != null)
            return keyField;
        if (getDataSet() instanceof HibernateDataSet && ((HibernateDataSet<T>) getDataSet()).getSessionFactory() != null)
            return ((HibernateDataSet<T>) getDataSet()).getSessionFactory().getClassMetadata(getDataSet().getDataClass()).getIdentifierPropertyName();
        return "id";
    }
}

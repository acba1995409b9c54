// Stand-in for the DIF framework: one member of an imported object (a row of DIF_DI_FIELD): a plain
// value, or the record of the object or list it holds.
package pt.bratevex.dif.dem.managers.impl.model.data;

public class DataIntegrationField {

    private final Long recordId;
    private final String fieldId;
    private final String value;
    private final DataIntegrationRecord relationRecord;

    public DataIntegrationField(Long recordId, String fieldId, String value, DataIntegrationRecord relationRecord) {
        this.recordId = recordId;
        this.fieldId = fieldId;
        this.value = value;
        this.relationRecord = relationRecord;
    }

    /** The id of the record that holds this field. */
    public Long getDataIntegrationRecordByDataIntegrationRecordIdId() {
        return recordId;
    }

    /** The record of the object or list this field holds, null for a plain value. */
    public DataIntegrationRecord getDataIntegrationRecordByRelationRecordId() {
        return relationRecord;
    }

    /** The member's name, or "Type[i]" for the i-th element of a list. */
    public String getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }
}

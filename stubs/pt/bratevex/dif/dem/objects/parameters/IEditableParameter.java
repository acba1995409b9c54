// Stand-in for the DIF framework: the settings of a parameter a stage may change at run time.
package pt.bratevex.dif.dem.objects.parameters;

public interface IEditableParameter {

    void setRequired(boolean required);

    void setFormLinked(String formLinked);

    void setBusinessID(String businessID);
}

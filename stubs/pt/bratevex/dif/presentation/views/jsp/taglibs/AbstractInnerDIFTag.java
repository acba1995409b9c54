// Stand-in for the DIF framework: base of tags drawn inside a stage's page; gives the running stage
// (the one set, else the stage the page was run for).
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import javax.servlet.jsp.tagext.Tag;

import pt.bratevex.dif.dem.interfaces.IStageInstance;

public abstract class AbstractInnerDIFTag extends AbstractDIFTag {

    private static final long serialVersionUID = 1L;

    private IStageInstance stageInstance;

    public IStageInstance getStageInstance() {
        return stageInstance != null || getDIFContext() == null ? stageInstance : getDIFContext().getStageInstance();
    }

    /** The language of the stage's request. */
    @Override
    public String getLanguage() {
        return getStageInstance().getContext().getLanguage();
    }

    public void setStageInstance(IStageInstance stageInstance) {
        this.stageInstance = stageInstance;
    }

    /** The nearest enclosing tag of the given class, or null. */
    public Tag findAncestorWithClass(Class<?> tagClass) {
        return findAncestorWithClass(this, tagClass);
    }
}

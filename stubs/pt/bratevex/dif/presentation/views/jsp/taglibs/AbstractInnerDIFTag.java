// Stand-in for the DIF framework: base of tags drawn inside a stage's page; gives the running stage.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import pt.bratevex.dif.dem.interfaces.IStageInstance;

public abstract class AbstractInnerDIFTag extends AbstractDIFTag {

    private IStageInstance stageInstance;

    public IStageInstance getStageInstance() {
        return stageInstance;
    }

    /** The language of the stage's request. */
    public String getLanguage() {
        return stageInstance.getContext().getLanguage();
    }

    public void setStageInstance(IStageInstance stageInstance) {
        this.stageInstance = stageInstance;
    }

    private AbstractInnerDIFTag parent;

    public AbstractInnerDIFTag getParent() {
        return parent;
    }

    public void setParent(AbstractInnerDIFTag parent) {
        this.parent = parent;
    }

    /** The nearest enclosing tag of the given class, or null. */
    public AbstractInnerDIFTag findAncestorWithClass(Class<?> tagClass) {
        for (AbstractInnerDIFTag tag = parent; tag != null; tag = tag.getParent())
            if (tagClass.isInstance(tag))
                return tag;
        return null;
    }
}

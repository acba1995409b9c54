// Stand-in for the DIF framework: base of tags drawn inside a stage's page; gives the running stage
// (the one set, else the stage the page was run for), its parameters, and what the page's tags share.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import javax.servlet.jsp.tagext.Tag;

import pt.bratevex.dif.controller.interfaces.IDIFResponse;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.IParameters;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.managers.FormManager;

public abstract class AbstractInnerDIFTag extends AbstractDIFTag {

    private static final long serialVersionUID = 1L;

    private IStageInstance stageInstance;

    private IFormComponent formComponent;

    private String generatedId;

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

    /** The response of the stage the page was run for: its context. */
    public IDIFResponse getDIFResponse() {
        return (IDIFResponse) getDIFContext();
    }

    /** The page's document tag: the enclosing one, else one of this page. */
    public Document getDocumentTag() {
        Document document = (Document) findAncestorWithClass(Document.class);
        if (document == null) {
            document = new Document();
            document.setPageContext(pageContext);
        }
        return document;
    }

    /** The form the tag is drawn in: the enclosing form component, else a form of its own. */
    public IFormComponent getFormComponent() {
        if (formComponent == null)
            formComponent = (IFormComponent) findAncestorWithClass(IFormComponent.class);
        if (formComponent == null)
            formComponent = new FormManager();
        return formComponent;
    }

    public IParameter<?> getParameter(String id) throws ParameterException {
        IParameters parameters = getStageInstance().getParameters();
        return parameters == null ? null : parameters.getAllAvailableParameters().getParameter(id);
    }

    public String getParameterValueAsString(String id) throws ParameterException {
        IParameter<?> parameter = getParameter(id);
        return parameter == null ? null : parameter.getValueAsString(getStageInstance().getContext());
    }

    public UILevel getUILevel() {
        return UILevel.RICH_CLIENT;
    }

    public UILevel getWebUIModeDescriptor() {
        return getUILevel();
    }

    public int getTabIndexNumber() {
        Integer index = (Integer) getScratchPad().getOrDefault("DIFTabIndex", 0);
        getScratchPad().put("DIFTabIndex", index + 1);
        return index + 1;
    }

    public String getComponentGeneratedId() {
        if (generatedId == null)
            generatedId = getClass().getSimpleName() + getTabIndexNumber();
        return generatedId;
    }

    /** The nearest enclosing tag of the given class, or null. */
    public Tag findAncestorWithClass(Class<?> tagClass) {
        return findAncestorWithClass(this, tagClass);
    }
}

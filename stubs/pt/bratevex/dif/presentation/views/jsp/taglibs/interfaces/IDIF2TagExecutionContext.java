// Stand-in for the DIF framework: the tag being rendered, as the columns and definitions it holds see it.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.WebUIJavascriptAPI;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.HelpItem;

public interface IDIF2TagExecutionContext {

    /** The stage request of the page. */
    IDIFRequest getMainRequest();

    /** The scripts and styles the page's tags add. */
    DocumentContributions getContributions();

    WebUIJavascriptAPI getWebUIJavascriptAPI();

    UILevel getUILevel();

    /** The mode the page's scripts are written for. */
    UILevel getWebUIModeDescriptor();

    IDIFSession getDIFSession();

    String getLanguage();

    IStageInstance getStageInstance();

    /** The stage's parameter of this id, or null. */
    IParameter<?> getParameter(String id) throws ParameterException;

    /** The value of the stage's parameter of this id, or null. */
    String getParameterValueAsString(String id) throws ParameterException;

    /** The tag's messages. */
    Map<String, String> getTagMessages();

    String getTagMessage(String id);

    void addHelpItem(HelpItem item);

    /** A unique id of the tag on the page. */
    String getComponentGeneratedId();

    /** The next tab index of the page's inputs. */
    int getTabIndexNumber();

    /** What the page's tags hand on to each other. */
    Map<String, Object> getScratchPad();
}

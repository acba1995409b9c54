// Stand-in for the DIF framework: a tag that shows a stage inside the page; on the end tag it runs the
// stage its definition names for the page's session (the page request's parameters, then the
// definition's) and writes a div of that stage holding each of the stage's results in a span of its name.
package pt.bratevex.dif.presentation.views.jsp.taglibs.integration;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.jsp.JspException;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.security.managers.SessionManagerImpl;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;

public abstract class AbstractComponentBuildOnStage extends AbstractInnerDIFTag {

    private static final long serialVersionUID = 1L;

    /** The stage to show and its parameters. */
    protected abstract StageToCall buildDefinition();

    /** The tag body's script as code the stage runs: without the blanks around it. */
    protected String processJavaScriptCode(String code) {
        return code.trim();
    }

    @Override
    protected void customDoEndTag() throws JspException {
        StageToCall definition = buildDefinition();
        String stage = TagLibUtils.getStageID(definition.getStageID());
        Map<String, Object> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        parameters.putAll(getDIFRequest().getParameters());
        parameters.putAll(definition.getParameters());
        try {
            StageDispatcher.Response response = SessionManagerImpl.getDispatcher().dispatch(getDIFSession().getSessionID(), stage, null, parameters);
            if (response.status != 200)
                throw new JspException("The stage " + stage + " answered " + response.status + ": " + response.text());
            StringBuilder html = new StringBuilder("<div id=\"").append(getId() == null ? stage : getId()).append("\" class=\"").append(stage).append("\">");
            JsonObject results = JsonParser.parseString(response.text()).getAsJsonObject().getAsJsonObject("results");
            for (Map.Entry<String, JsonElement> result : results.entrySet())
                html.append("<span id=\"").append(result.getKey()).append("\">").append(result.getValue().isJsonNull() ? "" : result.getValue().getAsString()).append("</span>");
            pageContext.getOut().append(html).append("</div>");
        } catch (IOException e) {
            throw new JspException(e);
        } catch (JspException e) {
            throw e;
        } catch (Exception e) {
            throw new JspException("The stage " + stage + " could not be run", e);
        }
    }
}

/*
 * Describes one side-menu link that resolves to a stage link, an outside URL or an in-page anchor,
 * and stores lists of these options as stage results. addToContext and getOptionsInMainResponse
 * both look for a main response through the request attribute originalRequest and then
 * mainResponseObject. When one is found, the list and its hasContextMenu flag go onto it;
 * otherwise they go onto the current context. Because both methods make the same choice, the
 * reader finds the list where the writer put it. Setters return this so an option can be built in
 * one chained expression.
 */
package pt.bratevex.alratro.presentation.utils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFResponse;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.utils.common.StringUtils;

public class SideMenuOption {
    private static final String HAS_CONTEXT_MENU    = "hasContextMenu";
    private static final String RIGHT_NAV_BAR_LINKS = "rightNavBarLinks";

    /*
     * IF IT IS AN INTRA PAGE LINK
     */
    private String              anchorID;
    private String              optionHint;
    /*
     * REGARDLESS OF INTRA OR INTERNAL LINK
     */
    private String              optionTitle;
    /*
     * IF IT IS AN INTERNAL LINK
     */
    private String              stageID;
    private String              stageParameters;
    private String              url;                // For outside links

    /**
     * Builds an intra-page link, which getProcessedURL renders as "#" plus anchorID; for example,
     * anchor "notas" gives "#notas".
     */
    public SideMenuOption(String optionTitle, String anchorID) {
        this.anchorID = anchorID;
        this.optionTitle = optionTitle;
    }

    /**
     * Builds an internal link; a non-blank stageID makes getIsStageLink true, which takes
     * precedence over url and anchor.
     */
    public SideMenuOption(String optionTitle, String stageID, String stageParameters) {
        this.optionTitle = optionTitle;
        this.stageID = stageID;
        this.stageParameters = stageParameters;
    }

    public static void addToContext(IDIFContext context, List<SideMenuOption> options) {
        IDIFResponse mainResponse = getMainResponse(context);

        // A null list and an empty list both give false, so the flag only says whether the menu
        // has entries; the list itself is stored exactly as given.
        boolean hasOptions = options != null && !options.isEmpty();

        if (mainResponse == null) {
            context.addStageResult(HAS_CONTEXT_MENU, hasOptions);
            context.addStageResult(RIGHT_NAV_BAR_LINKS, options);
        } else {
            mainResponse.addStageResult(HAS_CONTEXT_MENU, hasOptions);
            mainResponse.addStageResult(RIGHT_NAV_BAR_LINKS, options);
        }
    }

    private static IDIFResponse getMainResponse(IDIFContext context) {
        // The main response is found in two steps: first the original servlet request is read from
        // the current request's attributes, then the response object is read from that request.
        HttpServletRequest httpRequest = (HttpServletRequest) context.getRequest().getAttribute("originalRequest");
        IDIFResponse mainResponse = (IDIFResponse) httpRequest.getAttribute("mainResponseObject");
        return mainResponse;
    }

    @SuppressWarnings("unchecked")
    public static List<SideMenuOption> getOptionsInMainResponse(IDIFContext context) {
        IDIFResponse mainResponse = getMainResponse(context);

        // Mirrors addToContext's choice of target so the list is read back from wherever it was
        // stored; the unchecked cast relies on only SideMenuOption lists being stored under this
        // key.
        if (mainResponse == null) {
            return (List<SideMenuOption>) context.getStageResults().get(RIGHT_NAV_BAR_LINKS);
        } else {
            return (List<SideMenuOption>) getMainResponse(context).getStageResult(RIGHT_NAV_BAR_LINKS);
        }
    }

    public String getAnchorID() {
        return anchorID;
    }

    public SideMenuOption setAnchorID(String anchorID) {
        this.anchorID = anchorID;
        return this;
    }

    /**
     * A blank stageID counts as not a stage link, so the option falls back to url or anchor.
     */
    public boolean getIsStageLink() {
        return StringUtils.isNotBlank(stageID);
    }

    public String getOptionHint() {
        return optionHint;
    }

    public SideMenuOption setOptionHint(String optionHint) {
        this.optionHint = optionHint;
        return this;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public SideMenuOption setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
        return this;
    }

    /**
     * Precedence is stage link, then a non-blank url, then anchor; for example, an option with
     * both stageID and url set renders the stage link and ignores url.
     */
    public String getProcessedURL() {
        if (getIsStageLink()) {
            return TagLibUtils.getStageLinkWithParameters(stageID, stageParameters);
        } else if (StringUtils.isNotBlank(url)) {
            return url;
        } else {
            return "#" + anchorID;
        }
    }

    public String getStageID() {
        return stageID;
    }

    public SideMenuOption setStageID(String stageID) {
        this.stageID = stageID;
        return this;
    }

    public String getStageParameters() {
        return stageParameters;
    }

    public SideMenuOption setStageParameters(String stageParameters) {
        this.stageParameters = stageParameters;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public SideMenuOption setUrl(String url) {
        this.url = url;
        return this;
    }

}

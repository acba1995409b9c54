// Stand-in for the DIF framework: a popup window of a page: its id, title and the function that opens it.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels;

public class WindowDefinition {

    private String id;
    private String title;
    private String windowCreatorJSFunctionName;
    private String buttons;
    private Integer width;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getWindowCreatorJSFunctionName() { return windowCreatorJSFunctionName; }

    public void setWindowCreatorJSFunctionName(String name) { this.windowCreatorJSFunctionName = name; }

    public String getButtons() { return buttons; }

    public void setButtons(String buttons) { this.buttons = buttons; }

    public Integer getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public void setAutoResizeToContent(boolean autoResize) {}

    public void setType(String type) {}

    public void setResizable(boolean resizable) {}
}

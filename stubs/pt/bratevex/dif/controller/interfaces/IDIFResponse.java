// Stand-in for the DIF framework: the response of a main stage that included stages add results to
// (the stand-in's dispatcher runs one stage a request, so there is none); a page's tags see the
// context of the stage the page was run for as its response.
package pt.bratevex.dif.controller.interfaces;

public interface IDIFResponse {

    void addStageResult(String name, Object value);

    Object getStageResult(String name);

    java.util.Map<String, Object> getStageResults();

    pt.bratevex.dif.dem.interfaces.IStageInstance getStageInstance();
}

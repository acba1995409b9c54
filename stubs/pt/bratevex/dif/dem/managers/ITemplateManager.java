// Stand-in for the DIF framework: the text templates the application reads and edits, by path and language.
package pt.bratevex.dif.dem.managers;

public interface ITemplateManager {

    StringBuffer getTemplateContent(String path, String language) throws Exception;

    void saveTemplateContent(String path, String language, String content) throws Exception;
}

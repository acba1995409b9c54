// Stand-in for the DIF framework: templates saved in a folder (setting dif.templates.folder, default
// ./data/templates), one file per path and language ("<path>_<language>.<ext>"); a template never saved
// there is read from the class path (the language's variant first).
package pt.bratevex.dif.dem.managers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pt.bratevex.dif.utils.templates.TemplateUtils;

public class TemplateManagerImpl implements ITemplateManager {

    private File file(String path, String language) {
        int dot = path.lastIndexOf('.');
        String name = language == null || dot < 0 ? path : path.substring(0, dot) + "_" + language + path.substring(dot);
        return new File(System.getProperty("dif.templates.folder", "data/templates"), name);
    }

    public StringBuffer getTemplateContent(String path, String language) throws Exception {
        File saved = file(path, language);
        if (saved.isFile())
            return new StringBuffer(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        return TemplateUtils.getTemplateContent(path, language, null);
    }

    public void saveTemplateContent(String path, String language, String content) throws Exception {
        File saved = file(path, language);
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
    }
}

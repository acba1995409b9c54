// Stand-in for the DIF framework: a document answer made by a report. The report engine and its
// compiled templates can't be had, so the report is a plain text page: the template's path and the
// report's parameters, one "name: value" line each.
package pt.bratevex.dif.presentation.documents;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Map;
import java.util.TreeMap;

import pt.bratevex.utils.reporting.ReportExportFormat;

public class DocumentResponseReportImpl extends DocumentResponseGenericImpl {

    private final Report report = new Report();

    public DocumentResponseReportImpl(String name, ReportExportFormat format) {
        super(name + ".txt", "text/plain");
    }

    public Report getReport() {
        return report;
    }

    /** The report: its template, its parameters; generating it also sets the answer's bytes. */
    public class Report {

        private String templatePath;

        private final Map<String, Object> parameters = new TreeMap<>();

        public void setTemplatePath(String templatePath) {
            this.templatePath = templatePath;
        }

        public void setParameters(Map<String, Object> parameters) {
            this.parameters.putAll(parameters);
        }

        public void compileReport() {
        }

        public void fillReportFromConnection(Connection connection) {
        }

        public void generateReport(Connection connection, OutputStream out) throws IOException {
            StringBuilder text = new StringBuilder("template: " + templatePath + "\n");
            for (Map.Entry<String, Object> parameter : parameters.entrySet())
                text.append(parameter.getKey()).append(": ").append(parameter.getValue()).append("\n");
            byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
            out.write(bytes);
            setData(bytes);
        }
    }
}

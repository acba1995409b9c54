// Stand-in for the maker's reporting library: the formats a report is exported to.
package pt.bratevex.utils.reporting;

public enum ReportExportFormat {
    PDF
}

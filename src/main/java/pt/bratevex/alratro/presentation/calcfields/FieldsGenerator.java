/*
 * Accumulates HTML table rows in a buffer and wraps them in a table when output is requested.
 * Callers bracket cells with startLine and endLine; addAreaTitleItem and addTable close the
 * current row, write their own cell, and open a new row, which the caller's next endLine then
 * closes. Footnotes are collected separately and listed after the table by both output methods,
 * which differ only in table styling.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.utils.common.StringUtils;

public class FieldsGenerator {
	
	/**
	 * Shared by every add method and never cleared, so each output call returns everything
	 * appended so far.
	 */
	private StringBuffer buf = new StringBuffer();
	private String flagOFFRepresentation;
	private String flagONRepresentation;
	private List<String> footnotes = new ArrayList<String>();
	
	public FieldsGenerator(String flagONRepresentation, String flagOFFRepresentation) {
		this.flagONRepresentation = flagONRepresentation;
		this.flagOFFRepresentation = flagOFFRepresentation;
	}
	
	public void addAreaTitleItem(String title) {
		addAreaTitleItem(title, 1);
	}

	
	public void addAreaTitleItem(String title, Integer colSpan) {
		endLine();
		buf.append("<td colspan=\"" + colSpan + "\"><h4>" + title + "</h4></td>\n");
		startLine();
	}
	
	public void addFlagField(String label, Character value) {
		addFlagField(label, StringUtils.toStringOrNull(value));
	}
	
	public void addFlagField(String label, String value) {
		// A Character flag reaches here as text, so only the exact string S counts as on.
		addItem(label, "S".equals(value) ? flagONRepresentation : flagOFFRepresentation, null);
	}
	
	public void addFootnote(String footnote) {
		// Numbered by position from 1, e.g. the third footnote added gets <sup>3</sup>; mixing
		// this with the explicit-index overload can repeat numbers.
		footnotes.add("<sup>" + (footnotes.size() + 1) + "</sup>" + footnote);
	}
	
	public void addFootnote(String index, String footnote) {
		footnotes.add("<sup>" + index + "</sup>" + footnote);
	}
	
	public void addItem(String label, Object value, Object nullValue) {
		addItem(label, value, nullValue, 1);
	}
	
	public void addItem(String label, Object value, Object nullValue, Integer colSpan) {
		// Falls back from value to nullValue to an empty string, e.g. a null value with nullValue
		// "-" shows "-"; label and value are inserted unescaped.
		buf.append("<td colspan=\"" + colSpan + "\"><dl><dt class=\"greytext\">" + label + ":</dt><dd>" + StringUtils.nvl(StringUtils.toStringOrNull(value), StringUtils.nvl(StringUtils.toStringOrNull(nullValue),"")) + "</dd></dl></td>\n");
	}
	
	public void addTable(FieldsGeneratorInnerTable horasTable, Integer colSpan) {
		endLine();
		buf.append("<td colspan=\"" + colSpan + "\">" + horasTable.getGeneratedContent() + "</td>\n");
		startLine();
    }
	
	public void endLine() {
		buf.append("</tr>");
	}
	
	public String getGeneratedContent() {
		StringBuffer result = new StringBuffer();
		result.append("<div style=\"display:flex\">\n");
		result.append("<table width=\"100%\" class=\"detaillist borderNone\" style=\"max-width:800px; margin-left: 50px;\"><tbody>\n");
		result.append(buf.toString());
		result.append("</tbody></table>\n");
		if (!footnotes.isEmpty()) {
			result.append("<div class=\"footnote\"><ul>\n");
			for (String footnote : footnotes) {
				result.append("<li>" + footnote + "</li>");
			}
			result.append("</ul></div>\n");
		}
	
		return result.toString();
	}
	
	public String getGeneratedContentTableLeft() {
		StringBuffer result = new StringBuffer();
		result.append("<div style=\"display:flex\">\n");
		result.append("<table width=\"100%\" class=\"detaillist borderNone\" style=\"max-width:800px; border-right: solid 2px #ddd;\"><tbody>\n");
		result.append(buf.toString());
		result.append("</tbody></table>\n");
		if (!footnotes.isEmpty()) {
			result.append("<div class=\"footnote\"><ul>\n");
			for (String footnote : footnotes) {
				result.append("<li>" + footnote + "</li>");
			}
			result.append("</ul></div>\n");
		}
	
		return result.toString();
	}
	
	public void startLine() {
		buf.append("<tr>");
	}
	
}

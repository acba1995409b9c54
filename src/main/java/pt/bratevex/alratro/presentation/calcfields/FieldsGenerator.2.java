/*
 * Builds an HTML fragment of label/value cells laid out in table rows. Cells are appended to one
 * shared buffer as calls arrive, and the caller marks rows with startLine and endLine. Area titles
 * and nested tables close the current row, write their own cell and open a new row. Footnotes are
 * kept apart and rendered as a list after the table by either getGeneratedContent variant.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.utils.common.StringUtils;

public class FieldsGenerator
{

	/**
	 * Holds only the row and cell markup; the getGeneratedContent methods wrap it without clearing
	 * it, so they can be called more than once.
	 */
	private StringBuffer			buf;
	private String					flagOFFRepresentation;
	private String					flagONRepresentation;
	private List<String>			footnotes	= new ArrayList<String>();

	public FieldsGenerator(String flagONRepresentation, String flagOFFRepresentation)
	{

		this.buf = new StringBuffer();
		this.flagONRepresentation = flagONRepresentation;
		this.flagOFFRepresentation = flagOFFRepresentation;
	}

	public void addAreaTitleItem(String title)
	{

		addAreaTitleItem(title, 1);
	}

	public void addAreaTitleItem(String title, Integer colSpan)
	{

		endLine();
		buf.append("<td colspan=\"" + colSpan + "\"><h4>" + title + "</h4></td>\n");
		startLine();
	}

	public void addFlagField(String label, Character value)
	{

		addFlagField(label, StringUtils.toStringOrNull(value));
	}

	public void addFlagField(String label, String value)
	{

		// Only the exact string "S" selects the ON text; null, "N" or a lowercase "s" all give the
		// OFF text.
		addItem(label, "S".equals(value) ? flagONRepresentation : flagOFFRepresentation, null);
	}

	public void addFootnote(String footnote)
	{

		// Numbered by list position, so the third footnote added gets <sup>3</sup>; footnotes
		// added with an explicit index still count towards this position.
		footnotes.add("<sup>" + (footnotes.size() + 1) + "</sup>" + footnote);
	}

	public void addFootnote(String index, String footnote)
	{

		footnotes.add("<sup>" + index + "</sup>" + footnote);
	}

	public void addItem(String label, Object value, Object nullValue)
	{

		addItem(label, value, nullValue, 1);
	}

	public void addItem(String label, Object value, Object nullValue, Integer colSpan)
	{

		// The value falls back to nullValue and then to an empty string, so a null value with
		// nullValue "-" shows "-".
		buf.append("<td colspan=\"" + colSpan + "\"><dl><dt class=\"greytext\">" + label + ":</dt><dd>"
			+ StringUtils.nvl(StringUtils
				.toStringOrNull(value), StringUtils.nvl(StringUtils.toStringOrNull(nullValue), (""))) + "</dd></dl></td>\n");
	}

	public void addTable(FieldsGeneratorInnerTable horasTable, Integer colSpan)
	{

		endLine();
		buf.append("<td colspan=\"" + colSpan + "\">" + horasTable.getGeneratedContent() + "</td>\n");
		startLine();
	}

	public void endLine()
	{

		buf.append("</tr>");
	}

	public String getGeneratedContent()
	{

		StringBuffer result = new StringBuffer();
		result.append("<div style=\"display:flex\">\n");
		result
			.append("<table width=\"100%\" class=\"detaillist borderNone\" style=\"max-width:800px; margin-left: 50px;\"><tbody>\n");
		result.append(buf.toString());
		result.append("</tbody></table>\n");
		if (!footnotes.isEmpty())
		{
			result.append("<div class=\"footnote\"><ul>\n");
			for (String footnote : footnotes)
				result.append("<li>" + footnote + "</li>");
			result.append("</ul></div>\n");
		}
		return result.toString();
	}

	public String getGeneratedContentTableLeft()
	{

		StringBuffer result = new StringBuffer();
		result.append("<div style=\"display:flex\">\n");
		result
			.append("<table width=\"100%\" class=\"detaillist borderNone\" style=\"max-width:800px; border-right: solid 2px #ddd;\"><tbody>\n");
		result.append(buf.toString());
		result.append("</tbody></table>\n");
		if (!footnotes.isEmpty())
		{
			result.append("<div class=\"footnote\"><ul>\n");
			for (String footnote : footnotes)
				result.append("<li>" + footnote + "</li>");
			result.append("</ul></div>\n");
		}
		return result.toString();
	}

	public void startLine()
	{

		buf.append("<tr>");
	}
}

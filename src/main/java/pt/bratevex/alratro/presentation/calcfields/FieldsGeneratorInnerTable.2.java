/*
 * Holds an ordered list of data lines and separator titles and renders them as a nested HTML
 * table, one row per item in insertion order. Title items read the column count given at
 * construction so that their cell spans the whole row.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.util.ArrayList;
import java.util.List;

public class FieldsGeneratorInnerTable
{

	private List<AbstractFieldsGeneratorInnerTableItem>	items	= new ArrayList<AbstractFieldsGeneratorInnerTableItem>();
	private Integer										numberOfColumns;

	public FieldsGeneratorInnerTable(Integer numberOfColumns)
	{

		this.numberOfColumns = numberOfColumns;
	}

	public void addLine(String title, String... columnValues)
	{

		items.add(new FieldsGeneratorInnerTableLine(this, title, columnValues));
	}

	public void addSeparatorTitle(String title)
	{

		items.add(new FieldsGeneratorInnerTableTitle(this, "<b>" + title + "</b>"));
	}

	public String getGeneratedContent()
	{

		StringBuffer buf = new StringBuffer();
		buf.append("<table class=\"detaillist\" width=\"100%\" class=\"borderNone\"><tbody>\n");
		for (AbstractFieldsGeneratorInnerTableItem item : items)
		{
			// Each row carries the same column count; the cells themselves come from the item.
			buf.append("<tr colspan=\"" + numberOfColumns + "\">\n");
			buf.append(item.getGeneratedContent());
			buf.append("</tr>\n");
		}
		buf.append("</tbody></table>\n");
		return buf.toString();
	}

	/**
	 * @return the numberOfColumns
	 */
	public Integer getNumberOfColumns()
	{

		return numberOfColumns;
	}
}

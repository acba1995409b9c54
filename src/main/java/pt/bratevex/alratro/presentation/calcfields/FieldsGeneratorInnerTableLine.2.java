/*
 * One data row of a nested table: a title cell followed by one cell per column value, in the order
 * passed to the constructor.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.bratevex.utils.common.StringUtils;

public class FieldsGeneratorInnerTableLine extends AbstractFieldsGeneratorInnerTableItem
{

	private List<String>					items	= new ArrayList<String>();
	private FieldsGeneratorInnerTable		table;

	private String							title;

	public FieldsGeneratorInnerTableLine(FieldsGeneratorInnerTable table, String title, String... columnValues)
	{

		this.title = title;
		this.table = table;
		// With no column values the list stays empty and the row renders only its title cell.
		if (columnValues.length > 0)
			items.addAll(Arrays.asList(columnValues));
	}

	@Override
	protected String getGeneratedContent()
	{

		StringBuffer buf = new StringBuffer();
		buf.append("<td class=\"greytext rightPad20\">" + title + "</td>");
		for (String item : items)
			buf.append("<td>" + StringUtils.nvl(item, ("")) + "</td>");
		return buf.toString();
	}

	/**
	 * @return the items
	 */
	public List<String> getItems()
	{

		return items;
	}

	/**
	 * @return the title
	 */
	public String getTitle()
	{

		return title;
	}

}

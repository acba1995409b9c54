/*
 * Renders one row of the nested table: a grey title cell followed by one cell per column value,
 * with null values becoming empty cells.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.bratevex.utils.common.StringUtils;

public class FieldsGeneratorInnerTableLine extends AbstractFieldsGeneratorInnerTableItem {

	private List<String> 					items;
	private FieldsGeneratorInnerTable 		table;
	private String 							title;
	
	/**
	 * The varargs values are copied into a fresh list, so later changes to the caller's array do
	 * not alter this row; with no values, only the title cell is rendered.
	 */
	public FieldsGeneratorInnerTableLine(FieldsGeneratorInnerTable table, String title, String ... columnValues) {
		this.items = new ArrayList<String>();
		this.title = title;
		this.table = table;
		
		if (columnValues.length > 0) {
			this.items.addAll(Arrays.asList(columnValues));
		}
	}
	
	@Override
	protected String getGeneratedContent() {
		StringBuffer buf = new StringBuffer();
		buf.append("<td class=\"greytext rightPad20\">" + title + "</td>");
		
		for (String item : items) {
			// A null column value renders as an empty cell rather than as text.
			buf.append("<td>" + StringUtils.nvl(item, "") + "</td>");
		}
		
		return buf.toString();
	}

	/**
	 * @return the items
	 */
	public List<String> getItems() {
		return items;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

}

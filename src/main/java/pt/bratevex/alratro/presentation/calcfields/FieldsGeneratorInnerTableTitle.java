/*
 * Separator row of a nested table: a single heading cell whose span is the owning table's column
 * count, read when the row is rendered. The title arrives already wrapped in bold by
 * FieldsGeneratorInnerTable.addSeparatorTitle.
 */
package pt.bratevex.alratro.presentation.calcfields;

public class FieldsGeneratorInnerTableTitle extends AbstractFieldsGeneratorInnerTableItem
{

	private FieldsGeneratorInnerTable		table;

	private String							title;

	public FieldsGeneratorInnerTableTitle(FieldsGeneratorInnerTable table, String title)
	{

		this.title = title;
		this.table = table;
	}

	@Override
	protected String getGeneratedContent()
	{

		return "<td colspan=\"" + table
			.getNumberOfColumns() + "\"><h4 class=\"font120 leftPad0 paddingtop10\">" + title + "</h4></td>";
	}

	/**
	 * @return the title
	 */
	public String getTitle()
	{

		return title;
	}

}

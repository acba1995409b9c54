/*
 * Wraps the tag body in a div with class detailbox, writing an h5 heading first when a title was
 * set, and prints the whole result to the page writer in one call.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;

/**
 * This tag creates a detailbox content
 */
public class DetailBox extends AbstractInnerDIFTag {

	private static final long serialVersionUID = 8879535207061603123L;

	private String title;

	@Override
	protected void customDoEndTag() throws JspException {

		try {

			BodyContent bodyContent = getBodyContent();
			JspWriter out = pageContext.getOut();

			StringBuffer str = new StringBuffer();

			str.append("<div class=\"detailbox\">\n");

			if (getTitle() != null) {
				str.append("<h5>" + getTitle() + "</h5>\n");
			}

			// The body text is appended as-is between the optional heading and the closing div.
			str.append(bodyContent.getString());

			str.append("</div>\n");

			out.print(str);

		} catch (IOException exception) {
			// Write failures surface as a JspException that carries the original IOException.
			throw new JspException("Could not write to the page!", exception);
		}
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * List picker dialog for choosing UN Sustainable Development Goals. At end-tag time it fills in a
 * default title and size and sets the selection behaviour. It adds a subtitle linking to the UN
 * goals site, sets the data source and id/description columns, then hands over to the ListPicker
 * rendering.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Tag <b>ODSPicker</b>.
 */
public class ODSPicker  extends ListPicker{

	private static final long serialVersionUID = 3546085140135494074L;
	
	/**
	 * Builds the HTML link to the UN Sustainable Development Goals site.
	 * 
	 * @param message
	 *            the link text and tooltip
	 * @return the link wrapped in a span
	 */
	public static String getODSSiteLink(String message) {
		// The message is used both as the link text and as its tooltip. The link opens in a new
		// window ("_blank"), and the whole link is wrapped in a span with class sgdWheel.
		return "<span class=\"sgdWheel\">" + TagLibUtils.getLink("https://sdgs.un.org/goals", "odslink", message,
				message, "class='font65 leftPad30'", "", "_blank", false) + "</span>";
	}

	@Override
	public void customDoEndTag() throws JspException { 
			
		// A title given on the page is kept; only a blank one is replaced by the titleDialog
		// message.
		if (StringUtils.isBlank(getTitle())) setTitle(getTagMessage("titleDialog"));
			
		setWidthIfNull(800);
		setHeightIfNull(600);
		
		// The dialog stays open after a pick, and chosen rows leave the list. Data is loaded each
		// time the dialog is shown.
		setCloseOnSelect(false);
		setRemoveOnSelect(true);
		setLoadOnShow(true);
		
		setSubTitle(getODSSiteLink(getTagMessage("moreDetails")));
		
		// The event for dataset "listaODSs" is resolved against the stage context. On either
		// exception the trace is printed, no ajax event is set here, and the tag still renders.
		try {
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaODSs", getStageInstance().getContext()));  					
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("code"));	
		setIdColumnAlign("right");
		
		// The descriptions come from the odsDescriptionCalc attribute, with word wrap so long goal
		// texts break across lines.
		setDescriptionColumnAttribute("odsDescriptionCalc");
		setDescriptionColumnTitle(getTagMessage("description"));
		setDescriptionWordWrap(true);
		
		// Called last, so the base class sees every setting made above.
		super.customDoEndTag();
	}

}

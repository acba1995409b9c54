/*
 * Renders a teacher cell in a grid. The subclass maps each record to a DocenteIdentifier, and
 * getValue turns that into an InfoDocenteTag link followed by the escaped, upper-cased name. Tag
 * messages for InfoDocenteTag are loaded once, in the constructor, in the session's language, and
 * are reused for every cell. getValue also registers each teacher or account through
 * InfoDocenteTag, passing the session. getHTMLContribution appends the tag's processed output to
 * the base contribution.
 */
package pt.bratevex.alratro.entities.calcfields;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.alratro.presentation.taglibs.InfoDocenteTag;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Calculated field abstract class for dealing with docente info
 */
public abstract class AbstractInfoDocenteCalcField extends AbstractCalcField {

	protected static final String CODE_DOCENTE = "codeDocente";
	protected static final String NUMBER_CONTA_CORRENTE = "numberContaCorrente";

	private final IDIFSession session;
	private final Map<String, String> tagMessages;

	/**
	 * Constructor
	 * 
	 * @param session
	 */
	public AbstractInfoDocenteCalcField(IDIFSession session) {
		this.session = session;
		// getDIFSession() reads the field assigned on the line above, so these two assignments
		// must stay in this order.
		this.tagMessages = AbstractDIFTag.getTagMessages(InfoDocenteTag.class, getDIFSession().getLanguage());
	}

	protected IDIFSession getDIFSession() {
		return session;
	}

	abstract public DocenteIdentifier getDocenteData(Object record);

	@Override
	public StringBuffer getHTMLContribution(IDIF2TagExecutionContext tagContext) throws ConfigurationException {
		try {
			// On RGPDException or DataSetException the stack trace is printed and an empty buffer
			// is returned, which also drops the base contribution.
			return super.getHTMLContribution(tagContext).append(
					InfoDocenteTag.processTag(tagContext, tagMessages, this.getClass().getSimpleName()));
		} catch (RGPDException e) {
			e.printStackTrace();
		} catch (DataSetException e) {
			e.printStackTrace();
		}
		return new StringBuffer();
	}

	/**
	 * The ampersand is replaced first, so the entities produced by the later replacements are not
	 * escaped a second time.
	 */
	private static String escapeHTML(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	public String getValue(Object record, String calcFieldID) {

		DocenteIdentifier docenteIdentifier = getDocenteData(record);
		String result = "";

		// A missing identifier or a missing teacher code yields "-", and the name is never read in
		// that case.
		if (docenteIdentifier == null || docenteIdentifier.getCodeDocente() == null) {
			return "-";
		} else if (docenteIdentifier.getNumberContaCorrente() != null) {

			result = InfoDocenteTag.getInfoDocenteLinkConta(tagMessages, docenteIdentifier.getNumberContaCorrente(),
					docenteIdentifier.getIndividuoID(), this.getClass().getSimpleName());
			InfoDocenteTag.registerDocenteConta(getDIFSession(), docenteIdentifier.getNumberContaCorrente());
		} else {

			result = InfoDocenteTag.getInfoDocenteLink(tagMessages, docenteIdentifier.getCodeDocente(),
					docenteIdentifier.getIndividuoID(), this.getClass().getSimpleName());
			InfoDocenteTag.registerDocente(getDIFSession(), docenteIdentifier.getCodeDocente());
		}
		// A null name throws NullPointerException here. Only the name is escaped; the link from
		// the tag is appended exactly as returned.
		return result + " " + escapeHTML(docenteIdentifier.getNome().toUpperCase());

	}
}

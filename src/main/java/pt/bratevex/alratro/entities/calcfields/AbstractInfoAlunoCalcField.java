/*
 * Renders a grid column that identifies a student: each row's value is a link to that student's
 * information, followed by the HTML-escaped name, and the column's HTML also carries the output of
 * InfoAlunoTag.processTag. Subclasses supply the identifier through getAlunoData. getValue then
 * chooses the link form from whichever identifier the record has and registers that student with
 * the session. Tag messages are looked up once per instance, in the session's language, and are
 * shared by both paths.
 */
package pt.bratevex.alratro.entities.calcfields;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.alratro.presentation.taglibs.InfoAlunoTag;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractInfoAlunoCalcField extends AbstractCalcField {

    protected static final String CODE_ALUNO = "codeAluno";
    protected static final String CODE_CURSO = "codeCurso";
    protected static final String NUMBER_CONTA_CORRENTE = "numberContaCorrente";

    /**
     * Must be assigned before tagMessages, because both constructors read the language through
     * getDIFSession().
     */
    private final IDIFSession session;
    private final Map<String, String> tagMessages;
    /**
     * Passed to InfoAlunoTag.processTag; it stays false unless the two-argument constructor sets
     * it.
     */
    private boolean mostrarTodosDadosPessoais;

    public AbstractInfoAlunoCalcField(IDIFSession session) {
        this.session = session;
        this.tagMessages = AbstractDIFTag.getTagMessages(InfoAlunoTag.class, getDIFSession().getLanguage());
    }

    public AbstractInfoAlunoCalcField(IDIFSession session, boolean mostrarTodosDadosPessoais) {
        this.session = session;
        this.tagMessages = AbstractDIFTag.getTagMessages(InfoAlunoTag.class, getDIFSession().getLanguage());
        this.mostrarTodosDadosPessoais = mostrarTodosDadosPessoais;
    }

    public abstract AlunoIdentifier getAlunoData(Object record) throws DataSetException;

    protected IDIFSession getDIFSession() {
        return session;
    }

    /**
     * Replaces the five HTML-significant characters with entities and keeps every other character,
     * so "O'Neil & Co" becomes "O&#39;Neil &amp; Co"; null is returned as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public StringBuffer getHTMLContribution(IDIF2TagExecutionContext tagContext) throws ConfigurationException {
        try {
            // If processTag fails with either exception caught below, the whole contribution,
            // including the superclass part, is replaced by an empty buffer.
            return super.getHTMLContribution(tagContext).append(InfoAlunoTag.processTag(tagContext, tagMessages, mostrarTodosDadosPessoais));
        } catch (RGPDException e) {
            e.printStackTrace();
        } catch (DataSetException e) {
            e.printStackTrace();
        }
        return new StringBuffer();
    }

    public String getValue(Object record, String calcFieldID) {
        try {
            AlunoIdentifier alunoIdentifier = getAlunoData(record);
            String result = "";
            // A current-account number takes precedence over the course and student codes. If
            // neither is present the link stays empty, and the value is a space followed by the
            // escaped name.
            if (alunoIdentifier.getNumberContaCorrente() != null) {
                result = InfoAlunoTag.getInfoAlunoLink(tagMessages, alunoIdentifier.getNumberContaCorrente(), alunoIdentifier.getIndividuoID());
                // Registration happens once for each rendered row, right after its link is built.
                InfoAlunoTag.registerAluno(getDIFSession(), alunoIdentifier.getNumberContaCorrente());
            } else if (alunoIdentifier.getAlunoID() != null) {
                result = InfoAlunoTag.getInfoAlunoLink(tagMessages, alunoIdentifier.getAlunoID().getCodeCurso(), alunoIdentifier.getAlunoID().getCodeAluno(), alunoIdentifier.getIndividuoID(), alunoIdentifier.getCodeLetivo());
                InfoAlunoTag.registerAluno(getDIFSession(), alunoIdentifier.getAlunoID().getCodeCurso(), alunoIdentifier.getAlunoID().getCodeAluno());
            }
            return result + " " + escapeHtml(alunoIdentifier.getNome());
        } catch (DataSetException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Base for stages that show a student's grades, extending CoincidenciasAvaliacao. execute looks up
 * the student's grade-viewing permission and stores it in the session and as a stage result. It
 * adds a footnote with the reason when grades are hidden, stores the CSE configuration in the
 * session and then runs the parent's execute. The static isMostraNota reads both session
 * attributes to decide whether each grade record may be shown, so it depends on execute having run
 * first in the same session.
 */
package pt.bratevex.alratro.entities.stages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.alratro.InjectAluno;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.alratro.model.data.cse.ConfigCse;
import pt.bratevex.alratro.model.rules.CSERules;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.alratro.model.rules.cse.config.AlunosComPermissoesVisualizarNotas;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.utils.common.StringUtils;

public class NotasAlunoBase extends CoincidenciasAvaliacao 
{
    public static final String CSE_CONFIGURATION = "CSE_CONFIGURATION";
	public static final String MOSTRA_NOTA_SESSIONS_ID = "MOSTRA_NOTA_SESSIONS_ID";

	@InjectAluno
	protected AlunoUser aluno;

    /**
     * Footnote texts collected during execute and exposed to the view through getFootNotes.
     */
    protected ArrayList<String>    footNotes = new ArrayList<String>();
    
    @InjectMessages
    protected Map<String, String> messages;

    /**
     * When true, each footnote starts with an info icon.
     */
    protected Boolean showInconInformacoes = false;
    
	/**
	 * A grade is shown only when the configuration rule passes and the session permission allows
	 * it. The permission is read only when the first check passes, and both session attributes
	 * must already have been stored by execute.
	 */
	public static Boolean isMostraNota(IDIFContext context,
			AbstractBeanAttributes generic) {

        ConfigCse cseConfig = (ConfigCse) context.getSession().getAttribute(
                CSE_CONFIGURATION);
		boolean mostraNota = isMostraNotaValidada(cseConfig, generic);
		if (mostraNota)
			mostraNota = ((AlunosComPermissoesVisualizarNotas) context
					.getSession().getAttribute(MOSTRA_NOTA_SESSIONS_ID))
					.getMostraNota();

		return mostraNota;
	}

	/**
	 * With the configuration flag "S", only records whose VALIDADA attribute is "S" pass; with
	 * "N", every record passes; any other flag value fails every record. For example, flag "S"
	 * with VALIDADA "N" gives false.
	 */
	public static Boolean isMostraNotaValidada(ConfigCse cseConfig,
        
			AbstractBeanAttributes generic) {

        return ("S".equals(cseConfig.getMostraNotaNaoValdList()) && "S".equals(generic
                .getAttributeAsString("VALIDADA")))
                || "N".equals(cseConfig.getMostraNotaNaoValdList());
	}

	@Override
	public void execute() throws Exception 
    {
		// Looks up the permission for the injected student, passing "codeCurso" and "codeAluno" as
		// literal strings.
		AlunosComPermissoesVisualizarNotas visualizarNotas = (AlunosComPermissoesVisualizarNotas) CSERules.getInstance(alratro).getAlunoComPermissoesVisualizarNotas(aluno.getAluno().getId(), "codeCurso", "codeAluno").getResult();

		context.getSession().addAttribute(MOSTRA_NOTA_SESSIONS_ID, visualizarNotas);

        context.addStageResult(MOSTRA_NOTA_SESSIONS_ID, visualizarNotas.getMostraNota());
	
        // A footnote is added only when grades are hidden and a reason text exists; with
        // showInconInformacoes set, an icon whose title and alt come from "verificarInformacoes"
        // comes before the reason.
        if (!visualizarNotas.getMostraNota() && StringUtils.isNotBlank(visualizarNotas.getRazaoNaoMostraNota())) {

            footNotes.add((showInconInformacoes ? "<img src=\"img/spacer.gif\" class=\"iconImageInlineText inlineInfo\"   title=\"" + context.getStageInstance().getMessage("verificarInformacoes")
                    + "\" alt=\"" + context.getStageInstance().getMessage("verificarInformacoes") + "\"> " : "")
                    + visualizarNotas.getRazaoNaoMostraNota());
                    
        }
        
        // The configuration is stored before super.execute(), so isMostraNota calls made while the
        // parent runs find it in the session.
        ConfigCse cseConfig = ALRATROConfigs.getConfigCSE();        
        context.getSession().addAttribute(CSE_CONFIGURATION, cseConfig);
        super.execute();
    }
	
    public List<String> getFootNotes() {
        return footNotes;
    }
}

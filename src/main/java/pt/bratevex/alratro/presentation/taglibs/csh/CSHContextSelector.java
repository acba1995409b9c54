/*
 * Sets up a JSP tag that calls the stage named after ALRATROContextSelectorStage and hands it a
 * fixed set of parameters, including the tag's processed body text and its readonly and
 * periodoHorario settings. buildDefinition reads the tag fields when it runs, so a value a page
 * sets through a setter reaches the stage only if it is set before then. cleanUp puts part of that
 * state back to defaults between uses.
 */
package pt.bratevex.alratro.presentation.taglibs.csh;

import javax.servlet.jsp.tagext.BodyContent;

import pt.bratevex.dif.presentation.views.jsp.taglibs.integration.AbstractComponentBuildOnStage;
import pt.bratevex.dif.presentation.views.jsp.taglibs.integration.StageToCall;
import pt.bratevex.alratro.entities.stages.ALRATROContextSelectorStage;
import pt.bratevex.utils.common.StringUtils;

/**
 * Tag that calls ALRATROContextSelectorStage and passes the settings below to it as stage
 * parameters.
 */
public class CSHContextSelector extends AbstractComponentBuildOnStage{

    
	private static final long serialVersionUID = -1154646897249167446L;
	private Boolean periodoHorario;
    private Boolean anoLetivo;
    private Boolean instituicao;
    /**
     * Starts at false, and cleanUp restores false, so the value stays non-null unless a page
     * passes null to setReadonly.
     */
    private Boolean readonly = false;
    
	
	@Override
	protected StageToCall buildDefinition() {
		
		// With no body, bodyContentAsString stays null; a blank but non-null body is kept as it
		// is, without processing.
		BodyContent bodyContent = getBodyContent();
		String bodyContentAsString = null;
		if (bodyContent != null) {
			bodyContentAsString = bodyContent.getString();
		}
		if ( !StringUtils.isBlank( bodyContentAsString)) {
			bodyContentAsString = processJavaScriptCode(bodyContentAsString);
		}
		// The stage is identified by the simple name of the stage class, not its fully qualified
		// name.
		StageToCall stageToCall = new StageToCall(ALRATROContextSelectorStage.class.getSimpleName());
		stageToCall.addParameterIfNotNull("instituicao", true);
		stageToCall.addParameterIfNotNull("instituicaoLimpar", false);
		stageToCall.addParameterIfNotNull("anoLetivo", true);
		stageToCall.addParameterIfNotNull("refreshJavaScriptCode", bodyContentAsString);
		stageToCall.addParameterIfNotNull("readonly", readonly);
		stageToCall.addParameterIfNotNull("periodoHorario", periodoHorario);
		
		return stageToCall;
	}
	
	@Override
	protected void cleanUp() {
		super.cleanUp();
		instituicao = null;
		readonly = false;
	}
    
    public Boolean getAnoLetivo() {
        return anoLetivo;
    }
	
    public void setAnoLetivo(Boolean anoLetivo) {
        this.anoLetivo = anoLetivo;
    }

    public Boolean getInstituicao() {
        return instituicao;
    }

    public void setInstituicao(Boolean instituicao) {
        this.instituicao = instituicao;
    }

	public Boolean getPeriodoHorario() {
		return periodoHorario;
	}

	public void setPeriodoHorario(Boolean periodoHorario) {
		this.periodoHorario = periodoHorario;
	}

	public Boolean getReadonly() {
		return readonly;
	}

	public void setReadonly(Boolean readonly) {
		this.readonly = readonly;
	}
	
	
}

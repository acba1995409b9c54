/*
 * Renders a combo of profession groups and attaches a help item that lists a few public
 * professions of each public group. customStartTag fills attribute defaults, gets the help text,
 * registers it with the document tag and picks the ajax event by the filter flag. The help text
 * and the group maps behind it are static, so they are built once under a class-level lock. Every
 * instance then shares them, whatever profession count later instances ask for.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.HelpItem;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.AssocProfGrupo;
import pt.bratevex.alratro.model.data.alratro.TableGrupoProf;
import pt.bratevex.alratro.model.data.alratro.TableProfissoes;
import pt.bratevex.utils.common.StringUtils;

/**
 * Combo of the profession groups, with a help item listing example professions of each group.
 */
public class GruposProfissaoField extends ComboField {

	private static final long serialVersionUID = 6943444949206222212L;
	
	/**
	 * Cached HTML of the help item. It stays null until a build finishes, and a failed data access
	 * leaves it null so the next call retries.
	 */
	private static String helpContent = null;
	private static Map<Long,ArrayList<TableProfissoes>> profissoesPorGrupoProfissao = null;
	private static Map<Long,TableGrupoProf> tableGruposProfissao = new LinkedHashMap<Long,TableGrupoProf>();
	private Boolean applyfilterCandAluno;
	private Integer numberProfissoesByGrupo;
	
	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.form.AbstractFormComponentTag#customStartTag()
	 */
	@Override
	public int customStartTag() throws JspException {
	
		// Defaults: four professions per group, group label off and the filter flag off.
		// getApplyfilterCandAluno is unboxed below, so it must be set first.
		if (getNumberProfissoesByGrupo() == null)
			setNumberProfissoesByGrupo(4);
		if (super.getGroupLabel() == null)
			super.setGroupLabel(false);
		if (getApplyfilterCandAluno() == null)
			setApplyfilterCandAluno(false);
		String category = getFormComponent().getHelpCategory();
		if (category == null)
			category = getStageInstance().getName();
		try {
			String helpContent = null;
			// Any error while building the help text is swallowed and leaves it null, so the combo
			// still renders without help. Other failures in this try are rethrown as JspException.
			try {helpContent = getGruposProfissaoHelpContent();}catch(Exception e) {}
			if (StringUtils.isNotBlank(helpContent)) {
				HelpItem item = new HelpItem(category , getId(), getStageInstance().getMessage(getId()), helpContent);
				getDocumentTag().addHelpItem(item);
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		super.setHelpID(getId());
		if (getWidth() == null)
			setWidth("200");
		if(!getApplyfilterCandAluno())
		    setAjaxEvent("sigesdatasets:grupoProfissao");
		else
		    setAjaxEvent("sigesdatasets:grupoProfissaoCandAluno");
		return super.customStartTag();
	}
	
	public Boolean getApplyfilterCandAluno() {
	    return applyfilterCandAluno;
	}

	public void setApplyfilterCandAluno(Boolean applyfilterCandAluno) {
	    this.applyfilterCandAluno = applyfilterCandAluno;
	}

	public String getGruposProfissaoHelpContent() throws DataSetException {
		synchronized (GruposProfissaoField.class) {
		if (helpContent == null) {
			StringBuffer result = new StringBuffer();
			if (tableGruposProfissao.isEmpty()) {
				profissoesPorGrupoProfissao = new LinkedHashMap<Long,ArrayList<TableProfissoes>>();
				IDIFContext context = getStageInstance().getContext();
				try {
					ISIGESInstance alratroInstance = 
							 ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(context.getSession());
					
					Query<AssocProfGrupo>  query = alratroInstance.getALRATRO().getAssocProfGrupoDataSet().query();
					// Joined field names come from the class names, e.g.
					// "TableProfissoes.descProfissao" becomes "tableProfissoes.descProfissao".
					query = query.addField(StringUtils.toLowerFirstChar(TableProfissoes.class.getSimpleName() + "." + "descProfissao"));
					query = query.addField(StringUtils.toLowerFirstChar(TableGrupoProf.class.getSimpleName() + "." + "descGrupoProf"));
					// Only groups with PUBLICO "S" and professions with CODEPUBLICO "S" are kept,
					// and rows are sorted by group description.
					query.equals(AssocProfGrupo.FK().tableGrupoProf().PUBLICO(),"S");
					query.equals(AssocProfGrupo.FK().tableProfissoes().CODEPUBLICO(),"S");
					query = query.sortBy(StringUtils.toLowerFirstChar(TableGrupoProf.class.getSimpleName() + "." + "descGrupoProf"));
					for (AssocProfGrupo associacao : query.asList()) {
						// The first row of a group registers it with an empty list, and every row
						// then adds its profession. The LinkedHashMaps keep groups and professions
						// in query order.
						if (tableGruposProfissao.get(associacao.getTableGrupoProf().getCodeGrupoProf()) == null) {
							tableGruposProfissao.put(associacao.getTableGrupoProf().getCodeGrupoProf(), associacao.getTableGrupoProf());
							profissoesPorGrupoProfissao.put(associacao.getTableGrupoProf().getCodeGrupoProf(), new ArrayList<TableProfissoes>());
						}
						ArrayList<TableProfissoes> profissoesForGrupo = profissoesPorGrupoProfissao.get(associacao.getTableGrupoProf().getCodeGrupoProf());
						profissoesForGrupo.add(associacao.getTableProfissoes()); 
					}
				} catch (ALRATROException e1) {
					e1.printStackTrace();
					// Clearing the group map and returning before helpContent is set means the
					// next call queries again.
					tableGruposProfissao.clear();
					return null;
				}
			}

			for (Map.Entry<Long, ArrayList<TableProfissoes>> entrie :profissoesPorGrupoProfissao.entrySet()) {
				ArrayList<TableProfissoes> profissoes = profissoesPorGrupoProfissao.get(entrie.getKey());
				if (profissoes.size() > 0 ) {
					if (tableGruposProfissao.get(entrie.getKey()) != null) 
						result.append("<p><b>" + tableGruposProfissao.get(entrie.getKey()).getDescGrupoProf() + "</b> (ex.: ");
					// Example with 4 per group and six professions A to F: "<p><b>G</b> (ex.: A,
					// B, C, D, etc)</p>", then a separator paragraph. With exactly four
					// professions there is no ", etc".
					for(int i = 0; i < getNumberProfissoesByGrupo() && i < profissoes.size(); i++) {
						if (i != 0)
							result.append(", ");
						result.append(profissoes.get(i).getDescProfissao());
					}
					if (profissoes.size() > getNumberProfissoesByGrupo())
						result.append(", etc");
					result.append(")</p>");
					result.append("<p>_______________________________________________</p>");
				}
			}

			// An empty query result yields an empty string, which is cached and makes
			// customStartTag add no help item.
			helpContent = result.toString();
		}
		return helpContent;
		}
	}

	/**
	 * @return the numberProfissoesByGrupo
	 */
	public Integer getNumberProfissoesByGrupo() {
		return numberProfissoesByGrupo;
	}

	/**
	 * @param numberProfissoesByGrupo the numberProfissoesByGrupo to set
	 */
	public void setNumberProfissoesByGrupo(Integer numberProfissoesByGrupo) {
		this.numberProfissoesByGrupo = numberProfissoesByGrupo;
	}
	
	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.AbstractComplexTagBase#getStageInstance()
	 */
	@Override
	public IStageInstance getStageInstance() {

		// Takes the stage instance from the DIF response; customStartTag and the help builder get
		// their messages and context through it.
		return this.getDIFResponse().getStageInstance();
	}
}

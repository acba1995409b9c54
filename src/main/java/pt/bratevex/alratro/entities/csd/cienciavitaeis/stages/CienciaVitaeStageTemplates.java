/*
 * Backs a page for editing the Freemarker templates that turn a Ciência Vitae record's JSON data
 * into one of its fields. There is one template per content type and target field, stored through
 * templateManager under templates/cienciavitaeis/<content type in lower case>/<field file name>
 * for language PT. The three form parameters are the state every handler reads. The tree lets the
 * user pick a pair, fetchSelectedTemplate loads its text, and the form submit saves it.
 * atualizarRegistosExistentes then re-renders that template over every stored record of the
 * content type in one transaction.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.stages;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAXSubmit;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.exception.BusinessException;
import pt.bratevex.dif.model.hibernate.DIFSingleTransactionManager;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.GenericServerProcessWorker;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.IServerProcessExecutor;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseTree;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.ServerProcessResult;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.JSONResponse;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.panels.TreeItemDefinition;
import pt.bratevex.dif.utils.system.JSONUtils;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeContentType;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeTemplateFields;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.csd.CienciaVitae;
import pt.bratevex.utils.common.BeanInspector;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.documents.DocumentFactory;
import pt.bratevex.utils.documents.template.FreemarkerDocument;

@SuppressWarnings("deprecation")
@StageDefinition(
    name = "Ciência Vitae Templates",
    service = "csdcienciavitaeservice"
)
@BusinessNode(
    name = "AlraTro BO/CSD/Ciência Vitae/Ciência Vitae Templates")
@View(
    target = "cienciavitaeis/CienciaVitaeStageTemplates.jsp"
)
@Callback()
public class CienciaVitaeStageTemplates extends CienciaVitaeStageAbstract {
	
	/**
	 * Content type key sent by cvTemplateForm; each handler turns it into an enum with
	 * CienciaVitaeContentType.getContentTypeFromString.
	 */
	@Parameter(linkToForm="cvTemplateForm", preventSQLInjection=true)
	protected String cvTemplateContentType;
	
	/**
	 * Target field key from the same form, resolved through
	 * CienciaVitaeTemplateFields.getContentTypeFromString.
	 */
	@Parameter(linkToForm="cvTemplateForm", preventSQLInjection=true)
	protected String cvTemplateTargetField;
	
	/**
	 * Template body posted by the form; only submitCvTemplateForm reads it.
	 */
	@Parameter(linkToForm="cvTemplateForm")
	protected String cvTemplateTemplateValue;
	
	/**
	 * Builds a two-level tree with one node per entry of getCienciaVitaContentTypes, each holding
	 * one leaf per entry of getAvailableTemplates. In both arrays element 0 is the key used in
	 * node ids and in the leaf's JavaScript call, and element 1 is the visible label.
	 */
	@OnAJAX("categoryItemsTree")
	public IJSONResponse ajaxCategoryItemsTree(){
		
		List<TreeItemDefinition> items = new ArrayList<TreeItemDefinition>();
		
		List<String[]> contentTypesAvailable = getCienciaVitaContentTypes();
		
		for (int i = 0; i < contentTypesAvailable.size(); i++) {
			String[] contentData = contentTypesAvailable.get(i);
			TreeItemDefinition treeItem = new TreeItemDefinition("cvTemplatesContentTypeTreeItem:" + contentData[0], "<span style=\"text-transform: capitalize\">" + contentData[1] + "</span>");
			List<TreeItemDefinition> subItems = new ArrayList<TreeItemDefinition>();
			
			// Called again for each content type, so every type node gets its own leaf list from a
			// fresh call.
			List<String[]> fieldsAvailables = getAvailableTemplates();
			
			for(int j = 0; j < fieldsAvailables.size(); j++) {
				String[] fieldsData = fieldsAvailables.get(j);
				// Leaf ids join both keys with a dash, so type key A and field key B give
				// cvTemplatesContentTypeTreeItem:A-B, and the same field stays distinct under
				// different types.
				TreeItemDefinition treeSubItem = new TreeItemDefinition("cvTemplatesContentTypeTreeItem:" + contentData[0] + "-" + fieldsData[0], "<span style=\"color: black\">" + fieldsData[1] + "</span>");
				// Clicking a leaf calls updateTemplateForm with the type key, the field key and
				// the caption "type label - field label"; each quote reaches the URL with a
				// backslash before it.
				treeSubItem.setUrl("javascript:updateTemplateForm(\\'" + contentData[0] + "\\', \\'" + fieldsData[0] + "\\', \\'" + contentData[1] + " - " + fieldsData[1] + "\\');" );
				subItems.add(treeSubItem);
			}
		
			treeItem.setItems(subItems);		
			items.add(treeItem);
		}
		
		JSONResponseTree responseTree = new JSONResponseTree(items);
		// Expands the content-type level so the field leaves show without an extra click.
		responseTree.setFirstLevelExpanded(true);
		
		return responseTree;
	}
	
	/**
	 * Returns the stored template text as item data for the selected pair. Missing parameters give
	 * erroFetchParametros and unrecognised ones give erroNaoEncontradoParametros. A failed read
	 * gives a failure response carrying the exception message, so the client gets a JSONResponse
	 * in every case rather than an exception.
	 */
	@OnAJAX("fetchSelectedTemplate")
	public JSONResponse ajaxFetchSelectedTemplate() {
		
		JSONResponse response = new JSONResponse(true);
		
		if (!StringUtils.isEmpty(this.cvTemplateContentType) && !StringUtils.isEmpty(this.cvTemplateTargetField)) {
			
			CienciaVitaeContentType contentType = CienciaVitaeContentType.getContentTypeFromString(this.cvTemplateContentType);
			CienciaVitaeTemplateFields targetField = CienciaVitaeTemplateFields.getContentTypeFromString(this.cvTemplateTargetField);
			if (contentType == null || targetField == null) {
				return new JSONResponse(false, messages.get("erroNaoEncontradoParametros"));
			}
			
			try { 
				// The path lowercases the content type's toString, so a type whose toString is
				// BOOK reads templates/cienciavitaeis/book/ plus the field's file name; the batch
				// update and the submit build the same path.
				StringBuffer template = templateManager.getTemplateContent("templates/cienciavitaeis/" + contentType.toString().toLowerCase() + "/" + targetField.getFilename(), "PT");
				response.addItem("data", template.toString());
			} catch (Exception e) {
				return new JSONResponse(false, e.getMessage());
			}
			
		} else {
			return new JSONResponse(false, messages.get("erroFetchParametros"));
		}
		
		return response;
	}

	@Execute
	public void execute() {
		// When AbstractALRATROStage.isNetPARunning() is true the user is sent to difhomestage
		// instead of this page.
		if (AbstractALRATROStage.isNetPARunning()) {
			context.redirectTo("difhomestage");
		}
	}
	
	@OnAJAX("atualizarRegistosExistentes")
	public ServerProcessResult processAtualizaRegistosExistentes() {

		// Runs the batch update in a GenericServerProcessWorker bound to the user's session, which
		// carries the progress count and log lines. The executor reads the form fields from the
		// enclosing stage, so the request that starts the process must carry them.
		return GenericServerProcessWorker.getInstance(new IServerProcessExecutor() {

			@SuppressWarnings("unchecked")
			public void execute(GenericServerProcessWorker worker, Map<String, Object> params, String language) {
				// Only null is checked here, whereas the other handlers test for empty strings.
				if (cvTemplateContentType != null && cvTemplateTargetField != null) {
					
					CienciaVitaeContentType contentType = CienciaVitaeContentType.getContentTypeFromString(cvTemplateContentType);
					CienciaVitaeTemplateFields targetField = CienciaVitaeTemplateFields.getContentTypeFromString(cvTemplateTargetField);
					if (contentType == null || targetField == null) {
						worker.addLogLine(messages.get("erroNaoEncontradoParametros"));
						worker.setProcessFailed();
						return;
					}
					
					// One transaction covers the whole run: each record update waits for the
					// single commit after the loop, and any exception rolls all of them back.
					DIFSingleTransactionManager tm = HibernateUtil.getTransactionManager(ALRATROFactory.getSession(null));
					
					try {
						
						// The template is read once and reused for every record.
						String template = templateManager.getTemplateContent("templates/cienciavitaeis/" + contentType.toString().toLowerCase() + "/" + targetField.getFilename(), "PT").toString();
						// Records are selected by the enum's name(), while the template path uses
						// its lowercased toString.
						List<CienciaVitae> registos = CienciaVitae.getDataSetInstance().query().equals("contentType", contentType.name()).asList();
						
						// Sets the progress total to the record count; incrementCurrent below
						// advances it once per record.
						worker.setTotal(registos.size());
						
						int i = 0;
						
						for (CienciaVitae reg : registos) {
							
							// The counter is logged before it is incremented, so the first record
							// appears as 0.
							worker.addLogLine(messages.get("aAtualizarRegisto") + i);
							i++;
							
							Map<String, Object> map = new HashMap<String, Object>();
							
							Map<String, Object> flattenResult = new HashMap<String, Object>();
							// The record's JSON data is parsed and flattened into flattenResult,
							// which the template then sees as obj.
							Map<String, Object> jsonMap = JSONUtils.jsonToMap(reg.getData());
							
							BeanInspector.flatten(jsonMap, "", flattenResult);
							
							map.put("obj", flattenResult);
							
							FreemarkerDocument document = DocumentFactory.getFreeMarkerDocument("parser", template, map);
							String output = document.exportAsString();
							
							// Only the chosen field is overwritten with the rendered text.
							switch (targetField) {
								case DESCRIPTION : 
									reg.setDescription(output);
									break;
								case YEAR :
									// Output that is not a whole number, including an empty
									// result, makes new Long throw NumberFormatException, which
									// ends the loop and rolls back every record.
									reg.setYear(new Long(output));
									break;
								case TITLE :
									reg.setTitle(output);
									break;
								case START_DATE:
									// Blank output, or output containing 0000 such as 0000-00-00,
									// leaves the stored date unchanged rather than clearing it.
									// Any other output is trimmed, parsed and stored as a
									// Timestamp.
									Date startDate = StringUtils.isNotBlank(output) && !output.contains("0000") ? DateUtils.stringToSimpleDate(output.trim()) : null;
									if (startDate != null) reg.setInitDate(new java.sql.Timestamp(startDate.getTime()));
									break;
								case END_DATE:
									// Follows the same rule as the start date.
									Date endDate = StringUtils.isNotBlank(output) && !output.contains("0000") ? DateUtils.stringToSimpleDate(output.trim()) : null;
									if (endDate != null) reg.setEndDate(new java.sql.Timestamp(endDate.getTime()));
									break;
							}
							
							
							CienciaVitae.getDataSetInstance().update(reg);
							
							worker.incrementCurrent();
						}
						
						tm.commit();
						
					} catch (Exception e) {
						// On failure the exception goes both to standard error and to the worker
						// log, and the process is marked failed.
						tm.rollback();
						e.printStackTrace();
						worker.addExceptionToLog(e);
						worker.setProcessFailed();
					}
					
					
				} else {
					worker.addLogLine(messages.get("erroFetchParametros"));
					worker.setProcessFailed();
				}
			}
		}, this.context.getSession(), "updateCvRecordsTemplateWorker", null, true).getResultAndCleanupAfterFinish();
	}
	
	/**
	 * Saves the posted template for the selected pair after the same checks as the fetch handler.
	 * Problems are reported by throwing BusinessException instead of returning a failure response.
	 */
	@OnAJAXSubmit("cvTemplateForm")
    public boolean submitCvTemplateForm() throws Exception {
		
		if (!StringUtils.isEmpty(this.cvTemplateContentType) && !StringUtils.isEmpty(this.cvTemplateTargetField)) {
			CienciaVitaeContentType contentType = CienciaVitaeContentType.getContentTypeFromString(this.cvTemplateContentType);
			CienciaVitaeTemplateFields targetField = CienciaVitaeTemplateFields.getContentTypeFromString(this.cvTemplateTargetField);
			if (contentType == null || targetField == null) {
				throw new BusinessException(messages.get("erroNaoEncontradoParametros"));
			}
			
			// The submitted value is HTML-unescaped before saving, so entities such as &lt; are
			// stored as literal characters.
			templateManager.saveTemplateContent("templates/cienciavitaeis/" + contentType.toString().toLowerCase() + "/" + targetField.getFilename(), "PT", StringEscapeUtils.unescapeHtml4(cvTemplateTemplateValue));
		} else {
			throw new BusinessException(messages.get("erroFetchParametros"));
		}

		return true;
	}
}

/*
 * Serves the AJAX endpoints behind the admission-regime management screens, with form fields bound
 * by DIF annotations. getRegimes returns an editable grid of regimes, and getContigentesAssociados
 * returns the contingents linked to the regime in regimeID. On POST and PUT the associations are
 * written inside a transaction, using prepareInsertAssocCtgRegime. getTiposGrauCurso fills a
 * degree-type combo box from a SQL query, and getSimNao supplies the S/N options. The field
 * regimeID is shared by the association endpoint and the helper, and isBackOffice decides whether
 * regime rows get action links.
 */
package pt.bratevex.alratro.entities.css;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.parameters.types.StringArray;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.ListDataSet;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.model.utils.TransactionExecuter;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.restfull.RESTfullResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractActionCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.NVL;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.css.AssocCtgRegCand;
import pt.bratevex.alratro.model.data.css.AssocCtgRegCandId;
import pt.bratevex.alratro.model.data.css.TableRegCand;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class AbstractGestaoRegimesCandidatura  extends
        AbstractALRATROStage {

        /**
         * Bean bound to the association form, kept apart from the scalar fields that feed the
         * regimedetails form.
         */
        @ParameterBean(linkToForm="assocRegimesContigenteForm")
        protected AssocCtgRegCand assocRegimesContigenteForm;
 
        @Parameter(constraints="required",
                        linkToForm="regimedetails")
        protected Boolean ativo;
 
        @Context
        protected IDIFContext context;
 

        @Parameter(constraints="required,maxsize=100",
                        linkToForm="regimedetails")
        protected String descRegAbbr;
 
        @Parameter(constraints="required,maxsize=1000",
                        linkToForm="regimedetails")
        protected String descRegCand;
 
        @Parameter(constraints="maxsize=4000",
                        linkToForm="regimedetails")
        protected String descritivo;
 
        @Parameter(constraints="maxsize=1000",
                        linkToForm="regimedetails")
        protected String diploma;
 
        @Parameter(linkToForm="regimedetails",
                        constraints="required")
        protected StringArray grausdisponiveis;
 
        /**
         * The framework constraints require a value of at least 1, so 0 or a negative number is
         * rejected before any handler runs.
         */
        @Parameter(constraints="required,min=1",
                        linkToForm="regimedetails")
        protected Long maxcursos;
 
        @InjectMessages
        protected Map<String, String> messages;
 
        @Parameter(constraints="required",
                        linkToForm="regimedetails")
        protected Boolean publico;
 
        /**
         * Has no constraints or form link, so it can be null. getContigentesAssociados then
         * returns null, and prepareInsertAssocCtgRegime reads this field directly.
         */
        @Parameter
        protected Long regimeID;
 
        @InjectALRATRO
        protected ISIGESInstance alratro;
 
        @Parameter(constraints="maxsize=500",
                        linkToForm="regimedetails")
        protected String url;
 

            @OnAJAX("contigentesAssociados")
    public IJSONResponse getContigentesAssociados()
            throws Exception {
                // With no regime selected there is no grid to build, so the method returns null.
                if (regimeID != null) {
			final JSONResponseDataSetGrid<AssocCtgRegCand> response = new JSONResponseDataSetGrid<>(AssocCtgRegCand
	                .getDataSetInstance());
			response.addFields(AssocCtgRegCand.Fields.values());
			// Left outer joins keep an association row in the result even if its regime or
			// contingent row is missing.
			response.addField(AssocCtgRegCand.FK().tableRegCand().CODEREGCAND(), JoinType.LEFT_OUTER_JOIN);
			response.addField(AssocCtgRegCand.FK().tableRegCand().DESCREGCAND());
			response.addField(AssocCtgRegCand.FK().tableContigente().CODECONTIGENTE(), JoinType.LEFT_OUTER_JOIN);
			response.addField(AssocCtgRegCand.FK().tableContigente().DESCCONTIGENTE());
			// The filter compares against the string form of the id, so a regimeID of 12 matches
			// the code "12".
			response.addFilter(new Filter(AssocCtgRegCand.FK().tableRegCand().CODEREGCAND(), FilterType.EQUALS,
	                regimeID.toString()));
			// New rows created through the grid point at the current regime by default.
			response.addDefaultValueForNewRecords(AssocCtgRegCand.FK().tableRegCand().CODEREGCAND(), regimeID);
			response.setHandleRESTActions(true, true, true, true);
			
			// The request body is parsed once. The POST and PUT branches below both read from this
			// map of attribute names to string values.
			final Map<String, String> fields = response.getBeanAttributesFromJSONRequestBody(this.context);

			if (this.context.getRequest().getRestAction() == RESTAction.POST) {
			    final String codeContigente = fields.get(AssocCtgRegCand.FK().tableContigente().CODECONTIGENTE());
			    // Taken from the body unchanged, so it may be null, and it is stored as given.
			    final String autoCriar = fields.get("autoCriar");
			    
			    if (StringUtils.isNotBlank(codeContigente)) {		

				// The insert and the action response are set inside one transaction, so an error
				// while building or inserting the record propagates out of executeLogic.
				ALRATROFactory.executeTaskSameTransaction(null,
	                        new TransactionExecuter<Boolean>() {
	                            public Boolean executeLogic(IBeanAttributes... beans) throws Exception {
	                        	AssocCtgRegCand assocCtgRegCand = prepareInsertAssocCtgRegime(codeContigente, autoCriar, regimeID);
	                        	
	                        	response.getDataSet().insert(assocCtgRegCand);
					response.setActionResponse(new RESTfullResponse(true, assocCtgRegCand));
	                                return true;
	                            }
	                        });
			    }
			    else {
				// A missing contingent code is reported with the localized erroAssocCtgRegime
				// message and a false success flag.
				response.setActionResponse(new RESTfullResponse(messages.get("erroAssocCtgRegime"), false, null));
			    }
			}
			
			if (this.context.getRequest().getRestAction() == RESTAction.PUT) {
			    // The id in the body identifies the association being replaced. When
			    // codeContigente is blank, this branch sets no action response.
			    final String id = fields.get("id");
			    final String codeContigente = fields.get(AssocCtgRegCand.FK().tableContigente().CODECONTIGENTE());
			    
			    if (StringUtils.isNotBlank(codeContigente)) {			

				// The association is replaced: the old record is deleted and a new one inserted, keeping autoCriar
				ALRATROFactory.executeTaskSameTransaction(null,
	                        new TransactionExecuter<Boolean>() {
	                            public Boolean executeLogic(IBeanAttributes... beans) throws Exception {
	                        	// The old record is read before the delete because its autoCriar
	                        	// value is needed for the replacement and is gone once the record
	                        	// is deleted.
	                        	AssocCtgRegCand oldAssocCtgRegCand = response.getDataSet().get(id);
	                        	String autoCriar = oldAssocCtgRegCand.getAutoCriar();
	                        	
	                        	response.getDataSet().delete(id);
					AssocCtgRegCand assocCtgRegCand = prepareInsertAssocCtgRegime(codeContigente, autoCriar, regimeID);

					response.getDataSet().insert(assocCtgRegCand);
					response.setActionResponse(new RESTfullResponse(true, assocCtgRegCand));
	                                return true;
	                            }
	                        });
			    }
			}
			
			return response;
                }
                
                return null;
            }
    
            /**
             * Builds the options fresh on each call, with codes "S" and "N" labelled by the
             * localized messages sim and nao. These codes match the S/N values used by the
             * calculated fields in getRegimes.
             */
            public List<Option<String>> getSimNao() {
                List<Option<String>> results = new ArrayList<Option<String>>();
                
                results.add(new Option<String>("S", messages.get("sim")));
                results.add(new Option<String>("N", messages.get("nao")));
                
                return results;
            }
            
        @OnAJAX("regimes")
    public IJSONResponse getRegimes()
            throws ConfigurationException {
                final JSONResponseDataSetGrid<TableRegCand> response = new JSONResponseDataSetGrid<>(
                        this.alratro.getCSS().getTableRegCandDataSet());
                final Map<String, String> changes = response.getBeanAttributesFromJSONRequestBody(this.context);
                // Turns the JSON array sent by the client into a comma separated list
                if (changes.containsKey("tiposGrauDisponiveis")) {
                    // Worked example: the value ["L","M"] loses the leading [" and trailing "],
                    // giving L","M, and then "," becomes a comma, giving L,M. A null value becomes
                    // an empty string.
                    changes.put("tiposGrauDisponiveis", StringUtils.nvl(changes.get("tiposGrauDisponiveis"), "").replace("[\"", "").replace("\"]", "").replace("\",\"", ","));
                }
                response.addFields(TableRegCand.Fields.values());
                response.addField(TableRegCand.FK().tableTipalu().DESCTIPALU());
                response.addField(TableRegCand.FK().tableTipalu().CODETIPALU(), JoinType.LEFT_OUTER_JOIN);
                response.addField(TableRegCand.FK().tableRegProvCand().CODIGO());
                response.addField(TableRegCand.FK().tableRegProvCand().CODIGO(), JoinType.LEFT_OUTER_JOIN);
                // The configuration flags supply the fallback for records with no value: S when
                // the flag is on, otherwise N.
                response.addCalculatedField(
                        "classificacoes",
                        new NVL("classificacoes", CSSConfiguration.getInstance().getActivarClassificacoes() ? "S" : "N"));
                response.addCalculatedField(
                        "percursoAcademico",
                        new NVL("percursoAcademico", CSSConfiguration.getInstance().getPercursoAcademicoOutras() ? "S" : "N"));

                // The actions column exists only when isBackOffice returns true.
                if (this.isBackOffice()) {
			response.addCalculatedField("actions", new AbstractActionCalcField() {
		                @Override
			     protected List<String> getActions(Object record) throws ConfigurationException {
		                    TableRegCand regime = (TableRegCand) record;
		                    List<String> actions = new ArrayList<String>();
		                    
	                            // Each link calls a page function with the regime code and a label
	                            // like "[5] description". The description is escaped for
	                            // JavaScript, so a quote in it cannot end the single-quoted
	                            // literal; for example, Maior's becomes Maior\'s.
	                            actions.add(TagLibUtils.getLink(
	                            		"openAssocRegimeContigente(" + regime.getCodeRegCand() + ",'[" + regime.getCodeRegCand() + "] " + StringEscapeUtils.escapeJavaScript(regime.getDescRegCand()) + "')", null,
	                                    AbstractGestaoRegimesCandidatura.this.messages.get("assocContigente"), AbstractGestaoRegimesCandidatura.this.messages.get("assocContigente"), null, null, true));
	                            actions.add(TagLibUtils.getLink(
	                            		"openAssocEmolumentos(" + regime.getCodeRegCand() + ",'[" + regime.getCodeRegCand() + "] " + StringEscapeUtils.escapeJavaScript(regime.getDescRegCand()) + "')", null,
	                                    AbstractGestaoRegimesCandidatura.this.messages.get("emolumentos"), AbstractGestaoRegimesCandidatura.this.messages.get("emolumentos"), null, null, true));
		                    
		                    return actions;
		                }
		                
		                @Override
		                public int getTotalVisibleActions(Object record) {
		                    // Two, matching the two links that getActions always adds.
		                    return 2;
		                }
		             });                
                }
                
		response.setHandleRESTActions(true,true,true,true,null);

                return response;
            }
            
            @OnAJAX("tiposgrau")
    public IJSONResponse getTiposGrauCurso()
            throws DataSetException {
                // Runs on every request against the session's Oracle connection. It takes each
                // distinct degree type once and gets its description from a database function.
                final SQLDataSet dsDB = new SQLDataSet(this.alratro.getSession(),
                        "select distinct tipo_grau id, manu_cse.devolve_tipo_grau(tipo_grau) descricao from tbgraus_curso",
                        	SQLDialect.ORACLE);
                // Keying the in-memory list by the ID column makes the degree type the combo
                // value, while DESCRICAO becomes the visible label.
                final ListDataSet<GenericBeanAttributes> dsList = new ListDataSet<>(GenericBeanAttributes.class, "ID",
                        dsDB.query().asList());
                final JSONResponseDataSetComboBox<GenericBeanAttributes> response = new JSONResponseDataSetComboBox<>(
                        dsList, "DESCRICAO");

                return response;
            }
        public boolean
                isBackOffice() {

                // Returning false keeps the actions column out of the regimes grid for this class.
                return false;
            }
        
	/**
	 * Builds an association record that has not been saved yet, with its composite id and both
	 * foreign references set. The regime comes from the regimeID field, not the parameter, though
	 * both callers pass that same field. A contingent code that is not numeric makes Long.valueOf
	 * throw NumberFormatException, which aborts the enclosing transaction.
	 */
	private AssocCtgRegCand prepareInsertAssocCtgRegime(String codeContigente, String autoCriar, Long regimeID) {
	    AssocCtgRegCandId assocCtgRegCandId = new AssocCtgRegCandId();
	    assocCtgRegCandId.setCodeRegCand(this.regimeID);
	    assocCtgRegCandId.setCodeContigente(Long.valueOf(codeContigente));

	    AssocCtgRegCand assocCtgRegCand = new AssocCtgRegCand();
	    assocCtgRegCand.setTableRegCandInstanceFromId(this.regimeID);
	    assocCtgRegCand.setTableContigenteInstanceFromId(Long.valueOf(codeContigente));
	    assocCtgRegCand.setAutoCriar(autoCriar);
	    assocCtgRegCand.setId(assocCtgRegCandId);
	    
	    return assocCtgRegCand;
	}
    }

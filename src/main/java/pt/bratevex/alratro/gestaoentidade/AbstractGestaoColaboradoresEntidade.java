/*
 * Manages the individuals linked to an entity through EntidadeIndividuo, using the entity code and
 * back-office flag supplied by a subclass. An AJAX grid lists those links and handles REST actions
 * on them. A form loader returns the values of an individual only when it is linked to the current
 * entity. A submit handler, inside one transaction, either inserts a new individual plus its link
 * or updates an individual already linked. The loader writes values under the same names as the
 * injected individuoCXAForm parameters (identificacao, naturalidade, colabCodigoPostal,
 * colabSubCodePostal), which the submit reads back.
 */
package pt.bratevex.alratro.gestaoentidade;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.RESTAction;
import pt.bratevex.dif.dem.annotations.model.ParameterBean;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAXSubmit;
import pt.bratevex.dif.dem.annotations.alratro.InjectEntidade;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.utils.AbstractBeanRelationsAttributes;
import pt.bratevex.dif.model.utils.TransactionExecuter;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.restfull.RESTfullResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.Form;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TablePostaisId;
import pt.bratevex.alratro.parameters.IdentificationALRATRO;
import pt.bratevex.alratro.parameters.NaturalidadeALRATRO;
import pt.bratevex.alratro.users.EntidadeUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Using on back-office and front-office(*Stage/*Stages) in Gestao de Entidade section.
 * Belongs to the sub section of the entity.
 * Goes search and save the collaborators/individuals that can have access to entity.
 */
public abstract class AbstractGestaoColaboradoresEntidade {

    protected static final String PROTEGIDO = "S";
    @Parameter(linkToForm = "individuoCXAForm")
    protected Long codEntidade;

    @Parameter(linkToForm = "individuoCXAForm")
    protected Long codEntidadeIndividuo;

    /**
     * Postal code main part; applied to the individual only together with colabSubCodePostal.
     */
    @Parameter(linkToForm = "individuoCXAForm")
    protected Long colabCodigoPostal;

    @Parameter(linkToForm = "individuoCXAForm")
    protected Long colabSubCodePostal;

    @Context
    protected IDIFContext context;

    @ParameterBean(linkToForm = "associarIndividuoForm")
    protected EntidadeIndividuo entidadeIndividuo;

    @InjectEntidade
    protected EntidadeUser entidadeUser;

    /**
     * Null on submit means a new individual is inserted; otherwise it names the existing
     * individual to update.
     */
    @Parameter(linkToForm = "individuoCXAForm")
    protected Long idIndividuo;

    /**
     * Required, so a missing identification shows up in parameterErrors and blocks the submit.
     */
    @Parameter(constraints = "required", linkToForm = "individuoCXAForm")
    protected IdentificationALRATRO identificacao;

    /**
     * Bound to individuoCXAForm, with dateNascimento and email required on top of the bean's own
     * required fields.
     */
    @ParameterBean(linkToForm = "individuoCXAForm", additionalRequiredFields = {"dateNascimento", "email"})
    protected Individuo individuo;

    @InjectMessages
    protected Map<String, String> messages;

   @Parameter(linkToForm = "individuoCXAForm")
    protected Long nacionalidade;

    @Parameter(businessID = "tableNaturalByCdNatural_codeNatural", linkToForm = "individuoCXAForm")
    protected NaturalidadeALRATRO naturalidade;

    /**
     * Checked first in submitIndividuoCXAForm; any error makes it return false without writing.
     */
    @InjectParameterErrors
    protected ParameterErrors parameterErrors;

    public abstract Long getCodeEntidad() throws NetpaUserPreferencesException, ConfigurationException, ALRATROException;

    /***
     * Rest type
     * @return the collaborator that exist on Entity
     */
    @OnAJAX("entidadeIndividuoAJAX")
    public IJSONResponse getColaboradoresEntidade() throws Exception {
        // No entity code means no grid; the handler returns null.
        if (getCodeEntidad() != null) {
            JSONResponseDataSetGrid<EntidadeIndividuo> response = new JSONResponseDataSetGrid<EntidadeIndividuo>(EntidadeIndividuo.getDataSetInstance());
            response.addFields(EntidadeIndividuo.Fields.values());

            response.addField(EntidadeIndividuo.FK().tableEntidades().CODEENTIDAD());
            response.addField(EntidadeIndividuo.FK().individuo().IDINDIVIDUO());
            response.addField(EntidadeIndividuo.FK().individuo().NOME());
            response.addField(EntidadeIndividuo.FK().individuo().NUMBERTELEMOVEL());

            Filter filter = new Filter(EntidadeIndividuo.FK().tableEntidades().CODEENTIDAD(), FilterType.EQUALS, this.getCodeEntidad().toString());
            response.addFilter(filter);

            // The entity code is overwritten on POST, so a new link always belongs to the current
            // entity.
            if (this.context.getRequest().getRestAction() == RESTAction.POST) {
                Map<String, String> params = response.getBeanAttributesFromJSONRequestBody(this.context);
                params.put(EntidadeIndividuo.FK().tableEntidades().CODEENTIDAD(), getCodeEntidad().toString());
            }

            // Front-office deletes only: the link ID from the body is compared with
            // entidadeUser.getEntidade().getId(). Example: both 12 makes the grid return the
            // "individoFromUserLogado" message with false.
            if(this.context.getRequest().getRestAction() == RESTAction.DELETE && !this.getIsBO()){
                Map<String, String> params = response.getBeanAttributesFromJSONRequestBody(this.context);
                // Long.valueOf throws NumberFormatException if the body has no numeric ID.
                Long idEntidadeIndividuo = Long.valueOf(params.get(EntidadeIndividuo.FK().ID()));

                if (idEntidadeIndividuo.equals(this.entidadeUser.getEntidade().getId())){

                    String msg = this.messages.get("individoFromUserLogado");

                    response.setActionResponse(new RESTfullResponse(msg, false, null));
                }
            }

            response.setHandleRESTActions(true,true,true,true);
            response.addDefaultSort(new Sort(SortMode.ASCENDING,EntidadeIndividuo.FK().individuo().NAMECOMPLETO()));

            return response;
        }
        return null;
    }

    /***
     * If is from back-office
     * @return true when in back-office
     */
    public abstract boolean getIsBO();

    /**
     * Gender options with codes "M" and "F" and labels from the injected messages.
     */
    public List<Option<String>> getSexos() {
        List<Option<String>> result = new ArrayList<Option<String>>();
        result.add(new Option<String>("M", this.messages.get("masculino")));
        result.add(new Option<String>("F", this.messages.get("feminino")));
        return result;
    }

    /**
     * Loads the form values of an existing Individual of type {@link Individuo}
     * @return The form values of the Individual
     * @throws DataSetException
     * @throws NetpaUserPreferencesException
     * @throws ConfigurationException
     * @throws ALRATROException
     * @throws ParameterException
     */
    @OnAJAX("individuoCXAForm")
    public Map<String, String> loadIndividuoForm() throws DataSetException, NetpaUserPreferencesException, ConfigurationException, ALRATROException, ParameterException {
        // A null idParam is treated by the next check as no individual requested.
        Long idParam = NumericUtils.toLong((Object) this.context.getRequest().getParameter("id"));
        Long codeEntidade = this.getCodeEntidad();
        // Returns an empty map when the entity code or id is missing, or when no link between this
        // entity and that individual exists, so only individuals of the current entity are loaded.
        if (codeEntidade == null || idParam == null || EntidadeIndividuo.getDataSetInstance().query()
                .equals(EntidadeIndividuo.FK().tableEntidades().CODEENTIDAD(), codeEntidade.toString())
                .equals(EntidadeIndividuo.FK().individuo().IDINDIVIDUO(), idParam.toString())
                .singleValue() == null) {
            return new HashMap<>();
        }
        Individuo individuoTemp = Individuo.getInstance(idParam);
        // Copied into a new map so the putAll calls below add to the copy, not to the bean's own
        // map.
        Map<String, String> result = new HashMap<>(individuoTemp.getAttributesAsStringMap());

        // Keys are prefixed "identificacao" and "naturalidade" to match the form parameters of the
        // same names.
        result.putAll(new IdentificationALRATRO(individuoTemp).getValuesAsMap(this.context, "identificacao", true, true));

        result.putAll(new NaturalidadeALRATRO(individuoTemp, Individuo.FK().tableNaturalByCdNatural().CODENATURAL()).getValuesAsMap(this.context, "naturalidade", true, true));

        // Stored under the parameter names colabCodigoPostal and colabSubCodePostal, so a later
        // submit receives them in those fields.
        result.put("colabCodigoPostal", individuoTemp.getAttributeAsString(Individuo.FK().tablePostaisByIndividuoCodPostal2Fk().id().CODEPOSTAL()));
        result.put("colabSubCodePostal", individuoTemp.getAttributeAsString(Individuo.FK().tablePostaisByIndividuoCodPostal2Fk().id().CODESUBCOD()));
        return result;
    }

    /***
     * Put the code of postal on the Individual
     * @param individuo
     * @throws DataSetException
     */
    private void setCodigoPostalIntoIndividuo(Individuo individuo) throws DataSetException {
        // Both parts are needed; if either is null the individual's postal code is left unchanged.
        if (this.colabCodigoPostal != null && this.colabSubCodePostal != null){
            individuo.setTablePostaisByIndividuoCodPostal2FkProxyFromId(new TablePostaisId(this.colabCodigoPostal, this.colabSubCodePostal));
        }
    }

    /**
     * Action save or update values of individual.
     * @return true if saves correctly
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    @OnAJAXSubmit("individuoCXAForm")
    public boolean submitIndividuoCXAForm() throws Exception {
        if (!this.parameterErrors.hasErrors()) {

            // The anonymous TransactionExecuter reaches this stage's fields through parentStage.
            final AbstractGestaoColaboradoresEntidade parentStage = this;
            final Long codeEntidade = this.getCodeEntidad();
            // A one-element array lets the anonymous class report failure, since it cannot assign
            // a captured local.
            final boolean[] saved = {true};

            if (codeEntidade == null) {
                return false;
            }

            // Every insert or update below runs in this single task.
            ALRATROFactory.executeTaskSameTransaction(null, new TransactionExecuter<Object>() {

                @Override
                @SuppressWarnings("unchecked")
                public Object executeLogic(IBeanAttributes... beans) throws Exception {
                    // New individual: postal code and identification are applied before the insert
                    // so the inserted row contains them. The insert result is then linked to the
                    // entity, with start date now and ativo "S".
                    if (parentStage.idIndividuo == null) {

                        setCodigoPostalIntoIndividuo(parentStage.individuo);
                        parentStage.identificacao.saveToIndividuo(parentStage.individuo);
                        Individuo novoIndividuo = Individuo.getDataSetInstance().insert(parentStage.individuo);

                        EntidadeIndividuo associacao = new EntidadeIndividuo();
                        associacao.setIndividuo(novoIndividuo);
                        associacao.setTableEntidadesProxyFromId(codeEntidade);

                        associacao.setDateInicio(new Date());
                        associacao.setAtivo("S");

                        associacao = (EntidadeIndividuo) EntidadeIndividuo.getDataSetInstance().insert(associacao);
                    } else {

                        // Existing individual: the link must exist for this entity; otherwise
                        // saved becomes false and nothing is written.
                        EntidadeIndividuo associacaoEntidade = EntidadeIndividuo.getDataSetInstance().query()
                                .equals(EntidadeIndividuo.FK().tableEntidades().CODEENTIDAD(), codeEntidade.toString())
                                .equals(EntidadeIndividuo.FK().individuo().IDINDIVIDUO(), parentStage.idIndividuo.toString())
                                .singleValue();

                        if (associacaoEntidade == null) {
                            saved[0] = false;
                            return null;
                        }

                        // The stored individual is loaded and the submitted form values are merged
                        // onto it. Postal code and identification are then applied, and the merged
                        // copy is updated.
                        Individuo individuoInDB = Individuo.getDataSetInstance().query().equals("idIndividuo", parentStage.idIndividuo.toString()).singleValue();

                        Form.mergeBean(individuoInDB, parentStage.individuo, parentStage.context, "individuoCXAForm", new AbstractBeanRelationsAttributes.AbstractRelations[0]);

                        setCodigoPostalIntoIndividuo(individuoInDB);
                        parentStage.identificacao.saveToIndividuo(individuoInDB);

                        Individuo.getDataSetInstance().update(individuoInDB);
                    }
                    return null;
                }
            });

            // True after an insert or a successful update; false when the individual was not
            // linked to the entity.
            return saved[0];
        }

        return false;
    }
}

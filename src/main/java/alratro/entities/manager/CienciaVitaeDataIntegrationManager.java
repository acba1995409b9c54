/*
 * Fetches a researcher's degrees through the Ciência Vitae rules, stores them as a data
 * integration set, and then walks each degree in that set to create or update a HabilitLiter row
 * for one employee. For each degree, the most recent integration record carrying the same degree
 * id decides whether any work is done: none exists, its last usage time is older than the degree's
 * modification time, or the HabilitLiter it points to can't be found. Degree type, course,
 * institution and classification are each mapped to a lookup table in this order: a stored
 * external-to-business id mapping first, then a fuzzy search on the description, then a configured
 * default value. Each mapping is written back to its integration record, stamped with the degree's
 * modification time, so later imports can reuse it. The degree record itself is labelled with the
 * business id "codeFuncionario:codeNivel". getDegrees must succeed first, and it throws when the
 * rules call fails or returns no degrees.
 */
package alratro.entities.manager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dataintegration.DataIntegrationManager;
import pt.bratevex.dif.dem.managers.impl.model.data.DataIntegrationField;
import pt.bratevex.dif.dem.managers.impl.model.data.DataIntegrationRecord;
import pt.bratevex.dif.dem.managers.impl.model.data.DataIntegrationSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.flow.FlowException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model.Degree;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model.DegreeType;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model.Degrees;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model.Institution;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.rules.CienciaVitaeISRules;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.util.TableClassQualFuzzySearch;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.util.TableCursosProvFuzzySearch;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.util.TableHabilitacoesFuzzySearch;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.util.TableInstProvFuzzySearch;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.csp.HabilitLiter;
import pt.bratevex.alratro.model.data.csp.HabilitLiterId;
import pt.bratevex.alratro.model.data.csp.TableClassQual;
import pt.bratevex.alratro.model.data.alratro.TableCursosProv;
import pt.bratevex.alratro.model.data.alratro.TableHabilitacoes;
import pt.bratevex.alratro.model.data.alratro.TableInstProv;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.alratro.TableNaciona;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Imports degrees from Ciência Vitae into ALRATRO habilitation records. One shared instance is
 * created on first use.
 */
public class CienciaVitaeDataIntegrationManager {

    /**
     * Set lazily by getInstance and never reset. The instance holds no other state, so its methods
     * work only from their arguments.
     */
    private static CienciaVitaeDataIntegrationManager instance = null;

    /**
     * Builds the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static CienciaVitaeDataIntegrationManager getInstance() {

        if( instance == null ) {

            instance = new CienciaVitaeDataIntegrationManager();
        }

        return instance;
    }

    /**
     * Entry point for the import. getDegrees throws unless at least one degree came back, so the
     * loop below always has a persisted set to read. Every HabilitLiter created here gets
     * funcionario's code as the first part of its key.
     */
    public static void importCienciaVitaeDegreeTranslateToHabilitLiter(ISIGESInstance alratro,
            IDIFContext context, String cienciaID, Funcionarios funcionario, Map<String, String> messages) throws Exception {

        // The returned set holds this import's records. Its id is used to build the manager that
        // resolves the dotted field paths below.
        DataIntegrationSet set = getInstance().getDegrees(alratro, context, cienciaID);

        // Paths passed to diManager are relative to a root record, for example
        // "degree.<fieldId>.endDate.day".
        DataIntegrationManager diManager = new DataIntegrationManager(set.getId());

        Degrees degrees = new Degrees();
        
        TableInstProvFuzzySearch fs = new TableInstProvFuzzySearch(alratro, context);
        
        GenericBeanAttributes generic =  (GenericBeanAttributes)fs.fuzzySearch(" SUPERIOR ");
        
        String habilitacoesTratadas =   "";
        
        // For each root record, the "degree" field links through its relation record to a child
        // record whose fields are the individual degrees.
        for (DataIntegrationRecord rootRecord : diManager.getRootRecords()) {

            String degreePath = "degree";

            // Null when the payload has no degree list. In that case the root record is skipped
            // entirely.
            DataIntegrationField dataIntegrationField = diManager.getField( rootRecord, degreePath) ;

            if (dataIntegrationField != null && dataIntegrationField.getDataIntegrationRecordByRelationRecordId() != null) {

                List<DataIntegrationField> fieldsDegrees = diManager.getRecordFields(
                        dataIntegrationField.getDataIntegrationRecordByRelationRecordId().getId());

                // One iteration per degree. The field id is the path segment used in every lookup
                // below, as in "degree." + fieldId + ".id".
                for (DataIntegrationField field : fieldsDegrees) {
                    
                    TableInstituic tableInstituic = null;
                    TableClassQual tableClassQual = null;
                    TableCursosProv tableCursosProv = null;
                    
                    // True only when a new HabilitLiter is built below. It selects insert versus
                    // update, and it also selects how the degree record is labelled at the end of
                    // the iteration.
                    Boolean novaHabilitLiter = false;
                    
                    HabilitLiter habilitLiter = null;
                        
                    // dataIntegrationField is reused for the degree's Ciência Vitae id. Its value
                    // later becomes the external id, and its record id is stored on the
                    // HabilitLiter.
                    String degreeCienciaIdPath = degreePath + "." + field.getFieldId() + ".id";

                    dataIntegrationField = diManager.getField(rootRecord, degreeCienciaIdPath);

                    // Expected to be epoch milliseconds held as text. Every new
                    // Long(lastUpdatedTimeStr) below throws NumberFormatException if it is missing
                    // or not numeric, and that stops the whole import.
                    String lastUpdatedTimeStr = diManager.getFieldValue(rootRecord, degreePath + "." + field.getFieldId() + ".lastModifiedDate.time");

                    Calendar lastUpdateTimeDate = Calendar.getInstance();

                    lastUpdateTimeDate.setTimeInMillis(new Long(lastUpdatedTimeStr));

                    // The latest earlier integration record for this degree id, stored under the
                    // type name "Degree". It is null the first time a degree is seen.
                    DataIntegrationRecord mostRencentDataIntegrationRecordForDegree = diManager
                            .getMostRecentRecordWithExternalId(dataIntegrationField.getValue(),
                                    Degree.class.getSimpleName());

                    // Example: a stored last usage of 1000 and a modification time of 2000 give
                    // true. Equal values give false, so an unchanged degree is not written again.
                    Boolean performInsertOrUpdate = mostRencentDataIntegrationRecordForDegree == null
                            || (mostRencentDataIntegrationRecordForDegree != null && (mostRencentDataIntegrationRecordForDegree
                                    .getLastUsageTimeMilli() < new Long(lastUpdatedTimeStr)));

                    if (mostRencentDataIntegrationRecordForDegree != null) {
                    
                        // The business id has the form written at the end of this loop,
                        // "codeFuncionario:codeNivel". For example, "42:3" splits into employee
                        // "42" and level "3".
                        String businessid = mostRencentDataIntegrationRecordForDegree.getBusinessId();
                        
                        habilitacoesTratadas += businessid  + ",";
                        
                        String[] splitBusinessId = businessid.split(":");
                        
                        // Matches both key parts plus the integration record id the row was last
                        // linked to, and left-joins all five lookup tables. singleValue yields
                        // null when nothing matches.
                        habilitLiter = alratro.getCSP().getHabilitLiterDataSet().query()
                                .equals(HabilitLiter.FK().id().CODEFUNCIONARIO(), splitBusinessId[0])
                                .equals(HabilitLiter.FK().id().CODENIVEL(), splitBusinessId[1])
                                .equals("dataIntegrationRecordId", mostRencentDataIntegrationRecordForDegree.getId().toString())
                                .addJoin(HabilitLiter.FK().tableInstProv(), JoinType.LEFT_OUTER_JOIN)
                                .addJoin(HabilitLiter.FK().tableNaciona(), JoinType.LEFT_OUTER_JOIN)
                                .addJoin(HabilitLiter.FK().tableCursosProv(), JoinType.LEFT_OUTER_JOIN)
                                .addJoin(HabilitLiter.FK().tableClassQual(), JoinType.LEFT_OUTER_JOIN)
                                .addJoin(HabilitLiter.FK().tableHabilitacoes(), JoinType.LEFT_OUTER_JOIN)
                                .singleValue();
                        
                        // When the linked row is not found, the degree is processed even if it is
                        // unchanged. Because habilitLiter stays null, a new row is built below.
                        if ( habilitLiter == null)
                            performInsertOrUpdate = true;
                        
                    }

                    if (performInsertOrUpdate) {

                        // No existing row: a new HabilitLiter is built for funcionario at the next
                        // free level.
                        if (habilitLiter == null) {
                            
                            // Selects all habilitations of the employee, matching on the
                            // employee's code.
                            Query query = alratro.getCSP().getHabilitLiterDataSet().query()
                                    .equals(HabilitLiter.FK().funcionarios().CODEFUNCIONARIO(), funcionario.getCodeFuncionario().toString());
    
                            // The employee's first habilitation is marked current with "S", and
                            // any later one with "N". Example: levels 1 and 2 exist, so the
                            // highest is 2, the new level is 3, and atual is "N".
                            String atual = "S";
                            
                            Long nivel = 1L;
                            
                            if (query.count() > 0) {
    
                                atual = "N";
    
                                // Sorted descending by CODENIVEL so the highest level comes first.
                                // The new level is that value plus one.
                                HabilitLiter max = (HabilitLiter) query.sortBy(HabilitLiter.FK().id().CODENIVEL(), SortMode.DESCENDING).singleValue();
    
                                nivel = max.getId().getCodeNivel() + 1;
                            }
    
                            HabilitLiterId id = new HabilitLiterId(funcionario.getCodeFuncionario(), nivel);
    
                            habilitLiter = new HabilitLiter();
                            habilitLiter.setId(id);
                            habilitLiter.setCodeActual(atual.charAt(0));
                            
                            novaHabilitLiter = true;
                            
                        }
                        
                        // The end date parts come from the degree's endDate. A blank day becomes
                        // 31 and a blank month becomes 12, so a degree giving only year "2010"
                        // becomes "31/12/2010". The year is used as given.
                        String endDateDayStr = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".endDate.day");
                        String endDateMonthStr = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".endDate.month");
                        String endDateYearStr = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".endDate.year");
                        
                        if (StringUtils.isBlank(endDateDayStr))
                            endDateDayStr = "31";
                        
                         if (StringUtils.isBlank(endDateMonthStr))
                            endDateMonthStr = "12";
                        
                        // The date string is built in day/month/year order.
                        Date endDate =  DateUtils.stringToSimpleDate(endDateDayStr + "/" + endDateMonthStr + "/" + endDateYearStr);
                        
                        String description = "";
                        
                        // The description replaces the stored one only when it is non-blank, so an
                        // update keeps the earlier text if the incoming text is empty.
                        description = diManager.getFieldValue(rootRecord, degreePath + "." + field.getFieldId() + ".description");
                        
                        if ( StringUtils.isNotBlank(description))
                            habilitLiter.setDescricao(description);
                        
                        // Always overwritten, also on updates.
                        habilitLiter.setDateObtencao(endDate);
                       
                        // The code and its display value for the degree type. The field itself is
                        // kept so the resolved mapping can be written back to its record.
                        String codeHabilitacao = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeType.code");
                        String descHabilitacao = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeType.value");
                        
                        DataIntegrationField codeHabilitacaoField = diManager.getField(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeType.code");
                         
                        DataIntegrationRecord mostRencentDataIntegrationRecordForHabilitacao = null;
                        
                        // Stored degree type mappings are looked up under the type name
                        // "DegreeType". Without a code, no lookup is made.
                        if ( codeHabilitacao != null)
                            mostRencentDataIntegrationRecordForHabilitacao = diManager
                                    .getMostRecentRecordWithExternalId(codeHabilitacao, DegreeType.class.getSimpleName());
                        
                        TableHabilitacoes habilitacao = null;
                        
                        // A stored mapping is reused only when its external id matches the
                        // incoming code exactly and it holds a habilitacao. Otherwise the description
                        // is fuzzy searched, and if nothing matches the configured default other
                        // value is used.
                        if (mostRencentDataIntegrationRecordForHabilitacao != null && codeHabilitacao != null &&
                                codeHabilitacao.equals(mostRencentDataIntegrationRecordForHabilitacao.getExternalId()) &&
                                mostRencentDataIntegrationRecordForHabilitacao.getBusinessId() != null) {
                            
                            
                            habilitacao = TableHabilitacoes.getInstance(new Long(mostRencentDataIntegrationRecordForHabilitacao.getBusinessId()));
                        }
                        
                        // Runs only when a type code came in, so a degree without one keeps
                        // habilitacao null. The search text is the type's value, compared with the
                        // configured likeness percentage.
                        if ( habilitacao == null && codeHabilitacao != null) {
                            
                            TableHabilitacoesFuzzySearch tableHabilitacoesFuzzySearch = new TableHabilitacoesFuzzySearch(alratro, context);
                        
                            tableHabilitacoesFuzzySearch.setPercentageLikeness(CienciaVitaeISConfigurations.getInstance().getPercentageLikenessFuzzySearch());
                            
                            GenericBeanAttributes genericHabilitacao = (GenericBeanAttributes) tableHabilitacoesFuzzySearch.fuzzySearch(descHabilitacao);
                            
                            if ( genericHabilitacao != null) {
                             
                                // The matched row's cd_habilitacao attribute becomes the key.
                                habilitacao = TableHabilitacoes.getInstance(new Long (genericHabilitacao.getAttributeAsString("cd_habilitacao")));
                                
                            }
                            else 
                                habilitacao = TableHabilitacoes.getInstance(CienciaVitaeISConfigurations.getInstance().getDefaultOtherValue());
                        
                        }
                        
                        // Saves code → codeHabilitacao on the record holding degreeType.code,
                        // stamped with the degree's modification time. A null habilitacao is
                        // stored as a null business id.
                        if (codeHabilitacaoField != null)
                            diManager.updateRecordWithExternalAndBusinessId(codeHabilitacaoField.getDataIntegrationRecordByDataIntegrationRecordIdId(), 
                                    (codeHabilitacao != null)? codeHabilitacao.toString(): null, 
                                    (habilitacao != null)? habilitacao.getCodeHabilitacao().toString(): null , 
                                    new Long(lastUpdatedTimeStr));
                                        
                        // Set even when null, so an update clears any earlier habilitacao.
                        habilitLiter.setTableHabilitacoes(habilitacao);
                        
                        
                         // The course code comes from degreeCode.value and the search text from
                         // degreeName. The field is kept for writing back the mapping.
                         String codeCurso = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeCode.value");
                         
                         DataIntegrationField dataIntegrationFieldForDegreeCode = diManager.getField(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeCode.value");

                         String descCurso = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeName");
                         
                         DataIntegrationRecord mostRencentDataIntegrationRecordForCurso = null;
                        
                            // Stored course mappings are looked up under the simple name of
                            // LinkedHashMap, that is "LinkedHashMap".
                            if ( codeCurso != null)
                                mostRencentDataIntegrationRecordForCurso = diManager
                                        .getMostRecentRecordWithExternalId(codeCurso, LinkedHashMap.class.getSimpleName());
                            
                            tableCursosProv = null;
                            
                            // Course resolution follows the same stored-then-fuzzy-then-default
                            // order as the degree type, with CD_CURSO as the key attribute. It is
                            // skipped when no course code came in.
                            if (mostRencentDataIntegrationRecordForCurso != null && codeCurso != null &&
                                    codeCurso.equals(mostRencentDataIntegrationRecordForCurso.getExternalId()) &&
                                    mostRencentDataIntegrationRecordForCurso.getBusinessId() != null) {
                             
                                 tableCursosProv = TableCursosProv.getInstance(new Long(mostRencentDataIntegrationRecordForCurso.getBusinessId()));
                            }
                            
                            if ( tableCursosProv == null && codeCurso != null) {
                                
                                TableCursosProvFuzzySearch tableCursosProvFuzzySearch  = new TableCursosProvFuzzySearch(alratro, context);
                            
                                tableCursosProvFuzzySearch.setPercentageLikeness(CienciaVitaeISConfigurations.getInstance().getPercentageLikenessFuzzySearch());
                                
                                GenericBeanAttributes genericCursosProv = (GenericBeanAttributes) tableCursosProvFuzzySearch .fuzzySearch(descCurso);
                                
                                if ( genericCursosProv != null)  {
                                 
                                    tableCursosProv = TableCursosProv.getInstance(new Long(genericCursosProv.getAttributeAsString("CD_CURSO")));
                                }
                                else
                                    tableCursosProv = TableCursosProv.getInstance(CienciaVitaeISConfigurations.getInstance().getDefaultOtherValue());
                            }
                            
                            // Records the course mapping on the record holding degreeCode.value,
                            // with the same modification timestamp.
                            if (dataIntegrationFieldForDegreeCode != null)
                                diManager.updateRecordWithExternalAndBusinessId(dataIntegrationFieldForDegreeCode.getDataIntegrationRecordByDataIntegrationRecordIdId(), codeCurso, 
                                        (tableCursosProv != null)? tableCursosProv.getCodeCurso().toString() : null, new Long(lastUpdatedTimeStr) );
                            
                            // Set even when null, so a degree without a course code clears the
                            // earlier course on update.
                            habilitLiter.setTableCursosProv(tableCursosProv);
                             
                        // Only the first listed institution (index 0) is read.
                        String institutionsPath = degreePath + "." + field.getFieldId() + ".institutions.institution.Institution[0]";
                            
                        DataIntegrationField dataIntegrationFieldForInstitution = diManager.getField(rootRecord, institutionsPath);
                    
                        // Everything from here to the insert or update of the HabilitLiter happens
                        // only when the degree lists a first institution. The final relabelling
                        // below runs either way.
                        if (dataIntegrationFieldForInstitution != null && dataIntegrationFieldForInstitution.getDataIntegrationRecordByRelationRecordId() != null) {
                        
                            String  tableInstProvCienciaId = "";

                            // The institution's own identifier is used as the external id of its
                            // mapping, and its name is the fuzzy search text.
                            String institutionCode = diManager.getFieldValue(rootRecord, institutionsPath + ".institutionIdentifier.identifier");
                            
                            String institutionName = diManager.getFieldValue(rootRecord, institutionsPath + ".institutionName");
                                            
                            String otheInstitutions = institutionsPath + ".institutionOtherIdentifiers.institution-identifier";
                
                            DataIntegrationField dataIntegrationOtherInstitutionsField = diManager.getField(rootRecord, otheInstitutions);
                    
                            // An institution without other identifiers has no record for them.
                            List<DataIntegrationField> fieldsOfOtherInstitution = new ArrayList<DataIntegrationField>();
                            // The list stays empty when the field or its relation record is
                            // absent, so the loop below simply doesn't run.
                            if (dataIntegrationOtherInstitutionsField != null && dataIntegrationOtherInstitutionsField.getDataIntegrationRecordByRelationRecordId() != null)
                                fieldsOfOtherInstitution = diManager.getRecordFields(
                                        dataIntegrationOtherInstitutionsField.getDataIntegrationRecordByRelationRecordId().getId());

                            String codeInstituicaoDGEEC = "";

                            for (DataIntegrationField fieldOfOtherInstitution : fieldsOfOtherInstitution) {

                                String type = diManager.getFieldValue(rootRecord,  otheInstitutions + "." + fieldOfOtherInstitution.getFieldId() + ".type");
                                        
                                String code = diManager.getFieldValue(rootRecord, otheInstitutions + "." + fieldOfOtherInstitution.getFieldId() + ".identifier");
                            
                                // Scans the other identifiers in order and keeps the first one
                                // whose type is exactly "DGEEC".
                                if( StringUtils.isNotBlank(type) && StringUtils.equals("DGEEC", type )) {
                                     
                                    codeInstituicaoDGEEC = code;
                                    break;
                                }

                            }
                            
                            // The country ISO code selects the nation by its "iso" column. A blank
                            // code leaves the nation null, and that null is still set on the row.
                            String isoPais = diManager.getFieldValue(rootRecord, institutionsPath + ".institutionAddress.country.code");
                    
                            TableNaciona tableNaciona = null;
                            
                            if (StringUtils.isNotBlank(isoPais)) {
                                tableNaciona = (TableNaciona) alratro.getALRATRO().getTableNacionaDataSet().query().equals("iso", isoPais).singleValue();
                            }
                            habilitLiter.setTableNaciona(tableNaciona);
                            
                            // "PT" marks the habilitation as national ('N'). Any other value,
                            // blank included, marks it as foreign ('E').
                            habilitLiter.setCodeTipo( (StringUtils.equals(isoPais, "PT"))? 'N': 'E');

                            DataIntegrationRecord mostRencentDataIntegrationRecordForInstituicao = null;
                            
                            // Stored institution mappings are looked up under the type name
                            // "Institution".
                            if ( institutionCode != null)
                                mostRencentDataIntegrationRecordForInstituicao = diManager.getMostRecentRecordWithExternalId(
                                        institutionCode, Institution.class.getSimpleName());
                            
                            TableInstProv tableInstProv = null;
                            
                            if ( mostRencentDataIntegrationRecordForInstituicao != null && institutionCode != null 
                                    && institutionCode.equals(mostRencentDataIntegrationRecordForInstituicao.getExternalId()) &&
                                    mostRencentDataIntegrationRecordForInstituicao.getBusinessId() != null) {
                             
                                tableInstProv = TableInstProv.getInstance(new Long(mostRencentDataIntegrationRecordForInstituicao.getBusinessId()));
                            }

                            // Unlike the type and the course, this fallback runs even without an
                            // institution code. It fuzzy searches institutionName and takes
                            // CD_INSTITUICAO from the match, or the configured default when
                            // nothing matches.
                            if (tableInstProv == null) {
                          
                                TableInstProvFuzzySearch tableInstProvFuzzySearch = new TableInstProvFuzzySearch(alratro, context);
                                
                                tableInstProvFuzzySearch.setPercentageLikeness(CienciaVitaeISConfigurations.getInstance().getPercentageLikenessFuzzySearch());
                                
                                GenericBeanAttributes genericInstProv = (GenericBeanAttributes) tableInstProvFuzzySearch.fuzzySearch(institutionName);
                                
                                if ( genericInstProv != null) {
                                 
                                    tableInstProv = TableInstProv.getInstance(new Long(genericInstProv.getAttributeAsString("CD_INSTITUICAO")));
                                }
                                else
                                    tableInstProv = TableInstProv.getInstance(CienciaVitaeISConfigurations.getInstance().getDefaultOtherValue());
                            }
                                   
                            // Always written here, because this branch requires the institution
                            // field to exist. A null institution becomes a null business id.
                            diManager.updateRecordWithExternalAndBusinessId(dataIntegrationFieldForInstitution.getDataIntegrationRecordByDataIntegrationRecordIdId(), institutionCode, 
                                    (tableInstProv != null)? tableInstProv.getCodeInstituicao().toString() : null, new Long(lastUpdatedTimeStr) );
                            
                            habilitLiter.setTableInstProv(tableInstProv);
                    
                            String degreeStatusCode = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeStatus.code");
                            String degreeStatusDescription = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeStatus.value");
                             
                            DataIntegrationField codeStatusField = diManager.getField(rootRecord,  degreePath + "." + field.getFieldId() + ".degreeStatus.code");
                                
                            tableClassQual = null;
                            
                            // Classification is resolved only from its text. A blank
                            // classification leaves tableClassQual null, and that null is set on
                            // the row.
                            String classification = diManager.getFieldValue(rootRecord,  degreePath + "." + field.getFieldId() + ".classification");
                    
                            if (tableClassQual == null && StringUtils.isNotBlank(classification)) {
                        
                                TableClassQualFuzzySearch tableClassQualFuzzySearch = new TableClassQualFuzzySearch(alratro, context);
                        
                                tableClassQualFuzzySearch.setPercentageLikeness(CienciaVitaeISConfigurations.getInstance().getPercentageLikenessFuzzySearch());
                                    
                                // Resolution order: a fuzzy match first; if none, and the text is
                                // all digits, a like query on descClassQual; otherwise the
                                // default. Example: "16" with no fuzzy hit is looked up by
                                // descClassQual like "16".
                                GenericBeanAttributes genericClassQual = (GenericBeanAttributes) tableClassQualFuzzySearch.fuzzySearch(classification);

                                if ( genericClassQual == null & StringUtils.isNumeric(classification))
                                    tableClassQual = (TableClassQual) alratro.getCSP().getTableClassQualDataSet().query().like("descClassQual", classification).singleValue();
                        
                                if (genericClassQual != null) {
                                 
                                     // A fuzzy match takes precedence over the numeric like-query
                                     // result, using its CD_CLASS_QUAL attribute.
                                     tableClassQual = TableClassQual.getInstance(new Long(genericClassQual.getAttributeAsString("CD_CLASS_QUAL")));
                                }
                                else if (tableClassQual == null)
                                    tableClassQual = TableClassQual.getInstance(CienciaVitaeISConfigurations.getInstance().getDefaultOtherValue());
                            }
                            
                            habilitLiter.setTableClassQual(tableClassQual);
                            
                            // Links the row to the integration record holding the degree's id
                            // field before it is saved.
                            habilitLiter.setDataIntegrationRecordId(dataIntegrationField.getDataIntegrationRecordByDataIntegrationRecordIdId());
                            
                            // The object returned by insert or update replaces habilitLiter, and
                            // its id builds the business id written below.
                            if ( novaHabilitLiter )
                                habilitLiter = (HabilitLiter) alratro.getCSP().getHabilitLiterDataSet().insert(habilitLiter);
                            else
                                habilitLiter = (HabilitLiter) alratro.getCSP().getHabilitLiterDataSet().update(habilitLiter);
                                                                        
                        }
                    
                    }
                    
                    // Relabels the record of the degree itself, so the next import's
                    // getMostRecentRecordWithExternalId lookup finds this degree id with the new
                    // business id and the current time.
                    if ( novaHabilitLiter) {
                        
                        // se a habilitacao liter é nova o record passa a identificar a habilitacao liter.
                        diManager.updateRecordWithExternalAndBusinessId(field.getDataIntegrationRecordByRelationRecordId().getId(), 
                                dataIntegrationField.getValue(), habilitLiter.getId().getCodeFuncionario() + ":" +  habilitLiter.getId().getCodeNivel(), Calendar.getInstance().getTimeInMillis());

                    }
                    else {
                        
                        // For an existing row that was processed, the record gets the degree id,
                        // "codeFuncionario:codeNivel" and the current time. For a skipped degree,
                        // the previous record's external id, business id and last usage time are
                        // copied, so the comparison made at the start of this iteration gives the
                        // same result on the next import.
                        diManager.updateRecordWithExternalAndBusinessId(field.getDataIntegrationRecordByRelationRecordId().getId(), 
                                                (performInsertOrUpdate) ? dataIntegrationField.getValue(): mostRencentDataIntegrationRecordForDegree.getExternalId(), 
                                                        (performInsertOrUpdate) ? habilitLiter.getId().getCodeFuncionario() + ":" +  habilitLiter.getId().getCodeNivel(): 
                                                            mostRencentDataIntegrationRecordForDegree.getBusinessId(), 
                                                                    (performInsertOrUpdate) ? Calendar.getInstance().getTimeInMillis(): mostRencentDataIntegrationRecordForDegree.getLastUsageTimeMilli());
                        
                        // Ties the row to the record just relabelled, and that record's id is what
                        // the dataIntegrationRecordId filter in the lookup above compares against.
                        // The row is then saved again.
                        habilitLiter.setDataIntegrationRecordId(field.getDataIntegrationRecordByRelationRecordId().getId());
                        
                        alratro.getCSP().getHabilitLiterDataSet().update(habilitLiter);
                            
                    }

                }

            }

        }

    }

    /**
     * Returns the rules object for this instance and context. getDegrees fetches it on every call.
     */
    public CienciaVitaeISRules getCienciaVitaeRules(ISIGESInstance alratro, IDIFContext context)
            throws MissingContextException, RuleGroupException, FlowException, ConfigurationException {

        return CienciaVitaeISRules.getInstance(alratro, context);
    }

    /**
     * Asks the Ciência Vitae rules for cienciaID's degrees in the context's language, and stores a
     * non-empty result as a new set named "Get Ciencia Vitae Degrees " keyed by cienciaID.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public DataIntegrationSet getDegrees(ISIGESInstance alratro, IDIFContext context, String cienciaID) throws Exception {

        RuleResult<Degrees> result = getCienciaVitaeRules(alratro, context).getCienciaVitaeDegrees(cienciaID, context.getLanguage());

        // Both a successful call and at least one degree are required before anything is
        // persisted.
        if (result.isSuccess() && !result.getResult().degree.isEmpty()) {

            DataIntegrationSet dis = DataIntegrationManager.insertDataIntegrationSet("Get Ciencia Vitae Degrees ", cienciaID,
                    result.getResult());

            return dis;
        }

        // Reached on a failed call and on an empty degree list alike. Both are wrapped in a plain
        // Exception around result.getException().
        throw new Exception(result.getException());

    }

}

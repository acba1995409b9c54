/*
 * Adds CXA receipt columns to a grid of e-commerce payment rows. prepareData must run on the rows
 * first. It registers each row's ID, builds a business reference from each pending e-commerce
 * payment or non-zero omni-channel detail, and queries the receipts whose reference starts with
 * one of those strings. The matches are stored in recebimentosMap under the row ID, and getValue
 * later reads one column of a row from that map, giving an empty string when the row has no
 * receipt. The map belongs to the instance and is never cleared, so entries from earlier
 * prepareData calls stay in it.
 */
package pt.bratevex.alratro.ecommerce;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments;
import pt.bratevex.dif.dem.managers.impl.model.data.OmniChannelDetail;
import pt.bratevex.dif.ecommerce.PaymentStatus;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.entities.system.admin.ecommerce.IPaymentBusinessDetailsCalcField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cxa.Contascorrentes;
import pt.bratevex.alratro.model.data.cxa.Recebimentos;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

@IoCBindingID ("PaymentBusinessDetailsCXACalcField")
public class PaymentBusinessDetailsCXACalcField extends AbstractCalcField implements IPaymentBusinessDetailsCalcField {

	public static final String ID = "PaymentBusinessDetailsCXACalcField";
	
	// These labels double as the calc field IDs that getValue compares against. getFields offers
	// only four of the seven.
	private static String	ALUNO_FIELD					=	"Curso/Aluno";
	private static String	CANDIDATO_FIELD				=	"Candidato";
	private static String	CONTA_CORRENTE_FIELD		=	"Conta Corrente";
	private static String 	INDIVIDUO_FIELD				=	"Individuo";
	private static String	NR_RECEBIMENTO_FIELD		=	"Nr Recebimento";
	private static String	RECIBOS_FIELD				=	"Nr Recibo(s)";
	private static String	TIPO_CONTA_FIELD			=	"Tipo Conta";
	
	// Maps a row ID to its matched receipt. A null value marks a row that prepareData registered
	// but did not match.
	private Map<Long, Recebimentos>	recebimentosMap	=	new HashMap<Long, Recebimentos>();
	
	@Override
	public String getBusinessName() {
		return "Integração CXA";
	}

	@Override
	public List<String> getFields() {
		List<String>	result	=	new ArrayList<String>();
		
		result.add(CONTA_CORRENTE_FIELD);
		result.add(NR_RECEBIMENTO_FIELD);
		result.add(RECIBOS_FIELD);
		result.add(TIPO_CONTA_FIELD);
		
		return result;
	}
	
	@Override
	public String getOrderByField() {
		return null;
	}
	
	@Override
	public String getValue(Object record, String calcFieldID) throws ConfigurationException {
		
		String			result			=	"";
		// Each row must carry a Long "id" attribute, the same key that prepareData stored in the
		// map.
		Long			id				=	(Long)((IBeanAttributes)record).getAttribute("id");
		Recebimentos	recebimento		=	recebimentosMap.get(id);
		
		if (recebimento != null) {
			Contascorrentes	contascorrente = recebimento.getContascorrentes();
			
			// Each branch fills one column; an ID that matches no branch leaves the empty string.
			if (CONTA_CORRENTE_FIELD.equals(calcFieldID)){
				result	=	recebimento.getId().getNumberConta() + "";
			}
			else if (NR_RECEBIMENTO_FIELD.equals(calcFieldID)){
				result	=	recebimento.getId().getNumberRecebimento() + "";
			}
			else if (INDIVIDUO_FIELD.equals(calcFieldID)){
				result	=	recebimento.getContascorrentes().getIndividuoId()  + "";
			}
			else if (ALUNO_FIELD.equals(calcFieldID)){
				// Gives course code, a dash, then student code: course 9119 with student 123 gives
				// "9119-123". If no student with a code is linked, the result stays empty.
				if (contascorrente.getAlunos() != null && contascorrente.getAlunos().getId().getCodeAluno() != null) {
					result	=	contascorrente.getAlunos().getId().getCodeCurso()  + "-" + contascorrente.getAlunos().getId().getCodeAluno();
				}
			}
			else if (CANDIDATO_FIELD.equals(calcFieldID)){
				if (contascorrente.getCandidatos() != null && contascorrente.getCandidatos().getId().getCodeCandidato() != null) {
					// Gives the academic year description, a slash, then the candidate code, but
					// only when a candidate with a code is linked.
					result	=	ALRATROStoredProcedures.getAnoLectivoDescription(contascorrente.getCandidatos().getId().getCodeLectivo()) + "/" + contascorrente.getCandidatos().getId().getCodeCandidato();
				}
			}
			else if (RECIBOS_FIELD.equals(calcFieldID)){
				// Reads the detalherecibos SQL expression field that prepareData adds to the
				// query.
				result	=	recebimento.getAttributeAsString("detalherecibos");
			}
			else if (TIPO_CONTA_FIELD.equals(calcFieldID)){
				result	=	recebimento.getContascorrentes().getCcType().toString();
			}
		}
		
		return result;
	}
	
	@Override
	public void prepareData(List<IBeanAttributes> results) throws ConfigurationException {
		
		Map<String, Long>	businessIDs			=	new HashMap<String, Long>();
		boolean				isEcommercePayments	=	false;
		boolean				isOmniChannelDetail	=	false;

		// Only the first row's type is checked, so all rows are taken to be of that type. If it is
		// neither type, no IDs are gathered and no query runs.
		if (results.size() > 0) {
			
			isEcommercePayments	=	results.get(0) instanceof EcommercePayments;
			
			if (!isEcommercePayments) {
				isOmniChannelDetail	=	results.get(0) instanceof OmniChannelDetail;
			}
		}
		
		for (IBeanAttributes bean : results) {
			if (isEcommercePayments) {
				EcommercePayments	ePaymentRecord	=	(EcommercePayments)bean;
				
				// Every e-commerce row is registered, but only rows with status P go into the
				// receipt search.
				recebimentosMap.put(ePaymentRecord.getId(), null);
				
				if (PaymentStatus.P.name().equals(ePaymentRecord.getStatus())) {
					String businessId	= ePaymentRecord.getBusinessId();
					
					// For this processor, the entity and reference from the payment context are
					// inserted before the last dash segment of the business ID, which must contain
					// a dash. For example, "A-B-7" with entity 111 and reference 222 becomes
					// "A-B-" + "111-222" + "-7" = "A-B-111-222-7"; a missing key inserts "null".
					if ("ECOMMERCE_SIBSOPP_REFMB_REALTIME".equalsIgnoreCase(ePaymentRecord.getEcommerceProcessor())){
						String reference	=	"";
						
						Map<String,String> paymentContext		= CollectionUtils.stringToKeyValueMap(ePaymentRecord.getPaymentContext());
						
						
						reference	=	reference + "-" + paymentContext.get("entity");
						reference	=	reference + "-" + paymentContext.get("reference");
						
						businessId	=	businessId.substring(0, businessId.lastIndexOf("-"))+ reference + businessId.substring(businessId.lastIndexOf("-"));
					}
					
					businessIDs.put(businessId, ePaymentRecord.getId());
				}
			}
			else if (isOmniChannelDetail) {
				OmniChannelDetail	omniChannelDetail	=	(OmniChannelDetail)bean;
				
				// Only rows with a non-zero amount or a non-zero merchant fee are registered and
				// matched.
				if( (omniChannelDetail.getImportancia() != null && omniChannelDetail.getImportancia().compareTo(BigDecimal.ZERO)!=0 ) 
						|| (omniChannelDetail.getTxServicoComerciante() != null &&  omniChannelDetail.getTxServicoComerciante().compareTo(BigDecimal.ZERO)!=0) ){
					recebimentosMap.put( omniChannelDetail.getId(),null);
					
					String businessId	= omniChannelDetail.getReferenciaComerciante();
					
					Long reference = omniChannelDetail.getRefPagamento();
					Long entity = omniChannelDetail.getCodEntidade();
					
					if(reference != null && businessId != null){
						// This is the same insertion, but the reference is left-padded to nine
						// digits: "A-7" with entity 111 and reference 45 gives
						// "A-111-000000045-7". Without a reference, the merchant reference is used
						// unchanged.
						businessId	=	businessId.substring(0, businessId.lastIndexOf("-"))+ "-" + entity + "-" + StringUtils.leftPad(reference.toString(),9,"0") +businessId.substring(businessId.lastIndexOf("-"));
						businessIDs.put(businessId, omniChannelDetail.getId());
					}else{
						businessIDs.put(businessId, omniChannelDetail.getId());
					}				
				}		
			}
		}
		
		// With no business IDs there is nothing to match, so the query is skipped and the
		// registered rows keep null receipts.
		if (businessIDs.size() > 0) {
			try {
				
				Query<Recebimentos>	recebimentosQuery	=	Recebimentos.getDataSetInstance().query();
				
				// The query loads the reference, account number, receipt number and account type
				// that getValue and the matching below read.
				recebimentosQuery.addField("descReferencia");
				recebimentosQuery.addField(Recebimentos.FK().id().NUMBERCONTA());
				recebimentosQuery.addField(Recebimentos.FK().id().NUMBERRECEBIMENTO());
				recebimentosQuery.addField(Recebimentos.FK().contascorrentes().CCTYPE());
				
				StringBuffer	queryField	=	new StringBuffer();
				
				// A correlated subquery that joins the document numbers of this receipt's recibos
				// and appends " (A)" to each one whose status is 'A'. this_ is the alias the query
				// gives the Recebimentos table.
				queryField.append("(SELECT STRING_AGG(FATURACAO.DEVOLVE_NR_DOCUMENTO(TRI.ID_IFINANCEIRA,\n");
				queryField.append("                                       TRI.ID_SERIE_RECB, TRI.NR_RECIBO, 'R') ||\n");
				queryField.append("                   DECODE(MANU_CXA.ESTADO_RECIBO(TRI.ID_IFINANCEIRA,\n");
				queryField.append("                                TRI.ID_SERIE_RECB, TRI.NR_RECIBO), 'A', ' (A)'))\n");
				queryField.append(" FROM   RECEB_RECIBO TRI\n");
				queryField.append(" WHERE  TRI.NR_CONTA       = this_.NR_CONTA\n");
				queryField.append(" AND    TRI.NR_RECEBIMENTO = this_.NR_RECEBIMENTO)\n");
				
				recebimentosQuery.addSQLExpressionField("detalherecibos", queryField.toString(), StandardBasicTypes.STRING);
			    
				// Joins the current account so that its type can be selected with the receipt.
				recebimentosQuery.addJoin(Recebimentos.FK().contascorrentes(), JoinType.NORMAL);

		        // Combines the filters with OR, so a receipt is returned if its reference matches
		        // any of the business IDs.
		        final FilterSet<Recebimentos> businessIdFilterSet = recebimentosQuery.filterSet(ConditionOperator.OR);
				
				for (String businessID : businessIDs.keySet()) {
					StringBuffer	filtro	=	new StringBuffer();
					
					// Quotes are doubled so the reference cannot break out of the SQL literal
					filtro.append("lower({ref}) like '" + businessID.toLowerCase().replace("'", "''") + "-%' ");
					
					// The {ref} placeholder is bound to descReferencia, which turns each filter
					// into a case-insensitive "starts with ID-" test.
					businessIdFilterSet.addFilter ( new FilterExtendedSQL (
							filtro.toString(),
                            new String[] {"ref", "descReferencia"})
	                );
					
				}
				
				// The prefix match is repeated in Java because the query does not say which
				// business ID each receipt satisfied.
				List<Recebimentos>	recebimentosList	=	recebimentosQuery.asList();
				
				for (Recebimentos recebimento : recebimentosList) {
					for (Map.Entry<String, Long> entry : businessIDs.entrySet()) {
						// Each receivement is assigned to the first entry whose key followed by "-" is a prefix, ignoring case.
						// HashMap iteration order decides the winner when several keys match.
						if  (recebimento.getDescReferencia().toLowerCase().startsWith(entry.getKey().toLowerCase() + "-")) {
							// Stores the receipt under the row ID so that getValue can find it.
							recebimentosMap.put(entry.getValue(), recebimento);
							break;
						}
					}
				}
				
			} catch (DataSetException e) {
				// If the query fails, the error is printed and every registered row keeps a null
				// receipt, so its columns come out empty.
				e.printStackTrace();
			}
		}
		
		
	}
	
}

package pt.bratevex.alratro.business.utils.digitalsignature;

/**
 * The institutional digital signature of the institutions: one instance for the whole installation
 * and, in multi-institution mode, one for each public institution.
 */
public class InstituicaoAlratroBusinessDigitalSignature extends AbstractInstituicaoAlratroBusinessDigitalSignature {

}

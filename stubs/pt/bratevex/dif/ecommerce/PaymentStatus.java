// Stand-in for the DIF framework: the state of an online payment (P: paid).
package pt.bratevex.dif.ecommerce;

public enum PaymentStatus {
    P
}

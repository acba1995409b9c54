package swagger.pt.cienciavitaeis.client.model.business;

/**
 * An element of the Ci&ecirc;ncia Vitae API model that the project only passes on, never reads.
 */
public class ApiUser {

}

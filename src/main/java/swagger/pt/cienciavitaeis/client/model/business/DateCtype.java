package swagger.pt.cienciavitaeis.client.model.business;

/**
 * A date of the Ci&ecirc;ncia Vitae API: year, and month and day when known.
 */
public class DateCtype {

	private Integer year = null;

	private Integer month = null;

	private Integer day = null;

}

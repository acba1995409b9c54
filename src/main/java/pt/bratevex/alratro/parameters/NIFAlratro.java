/*
 * Number wrapper around a nullable Long NIF: the numeric conversions delegate to it and throw
 * NullPointerException while it is unset, while toString returns null.
 */
package pt.bratevex.alratro.parameters;

public class NIFAlratro extends Number {

	private static final long	serialVersionUID	= 145345345346546L;

	Long						nif;

	@Override
	public double doubleValue() {
		return this.nif.doubleValue();
	}

	@Override
	public float floatValue() {
		return this.nif.floatValue();
	}

	public Long getNif() {
		return nif;
	}

	@Override
	public int intValue() {
		return this.nif.intValue();
	}

	@Override
	public long longValue() {
		return this.nif;
	}

	public void setNif(Long nif) {
		this.nif = nif;
	}

	@Override
	public String toString() {
		return this.nif != null ? this.nif.toString() : null;
	}

}

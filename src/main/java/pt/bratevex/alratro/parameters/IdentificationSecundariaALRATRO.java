package pt.bratevex.alratro.parameters;

import pt.bratevex.alratro.model.data.alratro.Individuo;

/**
 * Secondary identification. It loads and saves through the inherited helpers with the flag set
 * to false.
 */
public class IdentificationSecundariaALRATRO extends AbstractIdentificationALRATRO {

	public IdentificationSecundariaALRATRO() {
		super();
	}

	public IdentificationSecundariaALRATRO(Individuo individuo) {
		this();
		this.loadFromIndividuo(individuo);
	}

	@Override
	public boolean isSecundaria() {
		return true;
	}

	@Override
	public void loadFromIndividuo(Individuo individuo) {
		this._loadFromIndividuo(individuo, false);
	}

	public Individuo saveToIndividuo(Individuo individuo) {
		return this._saveToIndividuo(individuo, false);
	}
}

/*
 * Three content change kinds, inserted, updated and deleted, with no extra state.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.objects;

public enum CienciaVitaeContentAction {
	INSERTED,
	UPDATED,
	DELETED;
}

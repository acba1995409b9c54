/*
 * Maps CSE.T_ESTAGIOS_ORIENTADOR, which joins an internship place to a supervisor record from
 * cse_mestrados. Both links are lazy many-to-one relations that own their columns, so the objects
 * set here are what fill ID_ESTAGIO_LOCAL and CD_DOCJURI_EXT; there are no scalar id fields. FK
 * gives query paths that can run through the place.
 */
package pt.bratevex.alratro.model.data.cse;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An external supervisor of an internship at one of its places.
 */
@javax.persistence.Entity
@javax.persistence.Table(name = "T_ESTAGIOS_ORIENTADOR", schema = "CSE")
public class EstagiosOrientador extends AbstractBeanAttributes {

	/**
	 * For example, FK().estagiosLocal().ID() yields the path to the place's key, and
	 * FK().estagiosLocal().estagios() goes on to the internship.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath("id");
		}

		public EstagiosLocal.FK estagiosLocal() {
			return new EstagiosLocal.FK(buildPath("estagiosLocal"));
		}

		public DocjuriExt.FK docjuriExt() {
			return new DocjuriExt.FK(buildPath("docjuriExt"));
		}

	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<EstagiosOrientador> getDataSetInstance() {
		return ALRATROFactory.getDataSet(EstagiosOrientador.class);
	}

	private Long id;

	/**
	 * The key comes from the generator named nextIdEstagiosOrientador, with strategy
	 * NextIdGenerator.NAME.
	 */
	@javax.persistence.Id
	@javax.persistence.GeneratedValue(generator = "nextIdEstagiosOrientador")
	@org.hibernate.annotations.GenericGenerator(name = "nextIdEstagiosOrientador", strategy = pt.bratevex.alratro.model.data.NextIdGenerator.NAME)
	@javax.persistence.Column(name = "ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private EstagiosLocal estagiosLocal;

	/**
	 * Writable join: the key of the EstagiosLocal given to setEstagiosLocal is stored in
	 * ID_ESTAGIO_LOCAL, and a null object leaves the column empty.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "ID_ESTAGIO_LOCAL")
	public EstagiosLocal getEstagiosLocal() {
		return estagiosLocal;
	}

	public void setEstagiosLocal(EstagiosLocal estagiosLocal) {
		this.estagiosLocal = estagiosLocal;
	}

	private DocjuriExt docjuriExt;

	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_DOCJURI_EXT")
	public DocjuriExt getDocjuriExt() {
		return docjuriExt;
	}

	public void setDocjuriExt(DocjuriExt docjuriExt) {
		this.docjuriExt = docjuriExt;
	}

}

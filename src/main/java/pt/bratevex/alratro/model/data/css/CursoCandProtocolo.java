/*
 * Maps CSS.T_CURSO_CAND_PROTOCOLO, pairing one course offering with one protocol. Unlike its
 * neighbours it keeps no scalar id fields: both relations write their own join columns, so the
 * link is changed by setting the related objects. The FK class builds paths into both, and
 * getDataSetInstance returns the data set from ALRATROFactory.
 */
package pt.bratevex.alratro.model.data.css;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.css.CursoInstituic;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A protocol (agreement) open to the candidates of a course at an institution.
 */
@Entity
@Table(name = "T_CURSO_CAND_PROTOCOLO", schema = "CSS")
public class CursoCandProtocolo extends AbstractBeanAttributes {

	/**
	 * Only the key is a scalar attribute; the two links are reached through FK.
	 */
	public static class Fields {
		public static final String ID = "id";

		public static String[] values() {
			return new String[] { ID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public CursoInstituic.FK cursoInstituic() {
			return new CursoInstituic.FK(buildPath("cursoInstituic"));
		}

		public Protocolo.FK protocolo() {
			return new Protocolo.FK(buildPath("protocolo"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CursoCandProtocolo> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CursoCandProtocolo.class);
	}

	private Long id;
	private CursoInstituic cursoInstituic;
	private Protocolo protocolo;

	/**
	 * No generator: the id is set by the caller before saving.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Writable join: the entity set here decides ID_CURSO_INSTITUIC on save, as does the protocol
	 * for ID_PROTOCOLO below.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CURSO_INSTITUIC")
	public CursoInstituic getCursoInstituic() {
		return cursoInstituic;
	}

	public void setCursoInstituic(CursoInstituic cursoInstituic) {
		this.cursoInstituic = cursoInstituic;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROTOCOLO")
	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}
}

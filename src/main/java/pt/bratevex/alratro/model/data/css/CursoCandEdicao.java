/*
 * Maps CSS.T_CURSO_CAND_EDICAO, a numbered and named edition that belongs to a CursoInstituic and
 * a PlanoEdicao. Each link is kept as a writable Long id (cursoInstituicId, planoEdicaoId) plus a
 * lazy relation that reads the same column but is never written, so callers change links through
 * the ids. The FK class gives query paths to the scalar fields and on into both linked entities,
 * and getDataSetInstance returns the data set from ALRATROFactory.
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
import pt.bratevex.alratro.model.data.cse.PlanoEdicao;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An edition of a course open to applications.
 */
@Entity
@Table(name = "T_CURSO_CAND_EDICAO", schema = "CSS")
public class CursoCandEdicao extends AbstractBeanAttributes {

	/**
	 * Scalar attribute names; the relation paths cursoInstituic and planoEdicao are built only in
	 * FK.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String NUMERO = "numero";
		public static final String NOME = "nome";
		public static final String CURSOINSTITUICID = "cursoInstituicId";
		public static final String PLANOEDICAOID = "planoEdicaoId";

		public static String[] values() {
			return new String[] { ID, NUMERO, NOME, CURSOINSTITUICID, PLANOEDICAOID };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String NUMERO() {
			return buildPath(Fields.NUMERO);
		}

		public String NOME() {
			return buildPath(Fields.NOME);
		}

		public String CURSOINSTITUICID() {
			return buildPath(Fields.CURSOINSTITUICID);
		}

		public String PLANOEDICAOID() {
			return buildPath(Fields.PLANOEDICAOID);
		}

		/**
		 * Opens a path into the course offering, e.g. FK().cursoInstituic().ACTIVO().
		 */
		public CursoInstituic.FK cursoInstituic() {
			return new CursoInstituic.FK(buildPath("cursoInstituic"));
		}

		public PlanoEdicao.FK planoEdicao() {
			return new PlanoEdicao.FK(buildPath("planoEdicao"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<CursoCandEdicao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(CursoCandEdicao.class);
	}

	private Long id;

	private Long numero;

	private String nome;

	private CursoInstituic cursoInstituic;

	private Long cursoInstituicId;

	private PlanoEdicao planoEdicao;

	private Long planoEdicaoId;

	/**
	 * No generator: the id must be set before the entity is saved.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "NUMERO")
	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	@Column(name = "NOME")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Read-only over ID_CURSO_INSTITUIC; a change here is not written, as cursoInstituicId owns
	 * the column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CURSO_INSTITUIC", insertable = false, updatable = false)
	public CursoInstituic getCursoInstituic() {
		return cursoInstituic;
	}

	public void setCursoInstituic(CursoInstituic cursoInstituic) {
		this.cursoInstituic = cursoInstituic;
	}

	@Column(name = "ID_CURSO_INSTITUIC")
	public Long getCursoInstituicId() {
		return cursoInstituicId;
	}

	public void setCursoInstituicId(Long cursoInstituicId) {
		this.cursoInstituicId = cursoInstituicId;
	}

	/**
	 * Read-only over ID_PLANO_EDICAO; set planoEdicaoId to change the plan.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_EDICAO", insertable = false, updatable = false)
	public PlanoEdicao getPlanoEdicao() {
		return planoEdicao;
	}

	public void setPlanoEdicao(PlanoEdicao planoEdicao) {
		this.planoEdicao = planoEdicao;
	}

	@Column(name = "ID_PLANO_EDICAO")
	public Long getPlanoEdicaoId() {
		return planoEdicaoId;
	}

	public void setPlanoEdicaoId(Long planoEdicaoId) {
		this.planoEdicaoId = planoEdicaoId;
	}
}

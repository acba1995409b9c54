/*
 * Maps ALRATRO.T_TBHABILITACOES, a qualification with a numeric code, a description, a PUBLICO
 * text and a degree from cse.TableGrausCurso. The degree column CD_GRAU is mapped twice: once as
 * the writable number tableGrausCursoId, and once as a lazy, read-only association. getInstance
 * fetches a row by code through the factory's data set. FK can descend into the degree's own
 * paths.
 */
package pt.bratevex.alratro.model.data.alratro;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An academic qualification.
 */
@Entity
@Table(name = "T_TBHABILITACOES", schema = "ALRATRO")
public class TableHabilitacoes extends AbstractBeanAttributes {

	public static class Fields {
		public static final String CODEHABILITACAO = "codeHabilitacao";
		public static final String DESCHABILITACAO = "descHabilitacao";
		public static final String PUBLICO = "publico";

		public static String[] values() {
			return new String[] { CODEHABILITACAO, DESCHABILITACAO, PUBLICO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String CODEHABILITACAO() {
			return buildPath(Fields.CODEHABILITACAO);
		}

		public String DESCHABILITACAO() {
			return buildPath(Fields.DESCHABILITACAO);
		}

		public String PUBLICO() {
			return buildPath(Fields.PUBLICO);
		}

		/**
		 * Starts a TableGrausCurso path under tableGrausCurso, so degree columns can be named in a
		 * query on qualifications.
		 */
		public pt.bratevex.alratro.model.data.cse.TableGrausCurso.FK tableGrausCurso() {
			return new pt.bratevex.alratro.model.data.cse.TableGrausCurso.FK(buildPath("tableGrausCurso"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<TableHabilitacoes> getDataSetInstance() {
		return ALRATROFactory.getDataSet(TableHabilitacoes.class);
	}

	/**
	 * A null id returns null with no lookup. Otherwise 3L is looked up as "3", and a
	 * DataSetException passes through to the caller.
	 */
	public static TableHabilitacoes getInstance(Long id) throws pt.bratevex.dif.model.dataset.DataSetException {
		return id == null ? null : getDataSetInstance().get(id.toString());
	}

	private Long codeHabilitacao;
	private String descHabilitacao;
	private String publico;

	@Id
	@Column(name = "CD_HABILITACAO", unique = true, nullable = false)
	public Long getCodeHabilitacao() {
		return codeHabilitacao;
	}

	public void setCodeHabilitacao(Long codeHabilitacao) {
		this.codeHabilitacao = codeHabilitacao;
	}

	@Column(name = "DS_HABILITACAO")
	public String getDescHabilitacao() {
		return descHabilitacao;
	}

	public void setDescHabilitacao(String descHabilitacao) {
		this.descHabilitacao = descHabilitacao;
	}

	@Column(name = "PUBLICO")
	public String getPublico() {
		return publico;
	}

	public void setPublico(String publico) {
		this.publico = publico;
	}

	/**
	 * This number is the value saved to CD_GRAU, so setting it alone is enough to change the
	 * stored degree.
	 */
	private Long tableGrausCursoId;

	private pt.bratevex.alratro.model.data.cse.TableGrausCurso tableGrausCurso;

	/**
	 * The degree (course type) the qualification stands for.
	 */
	@Column(name = "CD_GRAU")
	public Long getTableGrausCursoId() {
		return tableGrausCursoId;
	}

	public void setTableGrausCursoId(Long tableGrausCursoId) {
		this.tableGrausCursoId = tableGrausCursoId;
	}

	/**
	 * insertable and updatable are false, so the provider writes CD_GRAU only from
	 * tableGrausCursoId. Setting this association without also setting tableGrausCursoId leaves
	 * the stored degree unchanged.
	 */
	@javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
	@javax.persistence.JoinColumn(name = "CD_GRAU", insertable = false, updatable = false)
	public pt.bratevex.alratro.model.data.cse.TableGrausCurso getTableGrausCurso() {
		return tableGrausCurso;
	}

	public void setTableGrausCurso(pt.bratevex.alratro.model.data.cse.TableGrausCurso tableGrausCurso) {
		this.tableGrausCurso = tableGrausCurso;
	}
}

/*
 * Maps one application period of CSS.T_PERIODOS_CANDIDATURA. It holds start and end timestamps and
 * lazy many-to-one links to the course edition, course, lective year, regime, contingent, access
 * way, contest and institution rows. Each link owns its join column, so the object given to a
 * setter decides the key that is written. Fields names only the three scalar properties, while FK
 * chains paths into every linked entity. getDataSetInstance returns the data set ALRATROFactory
 * gives for the class.
 */
package pt.bratevex.alratro.model.data.css;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An application period of a course, regime and lective year.
 */
@Entity
@Table(name = "T_PERIODOS_CANDIDATURA", schema = "CSS")
public class PeriodosCandidatura extends AbstractBeanAttributes {

	/**
	 * values() returns a new array on each call with only the scalar names; the link names appear
	 * only as FK methods.
	 */
	public static class Fields {
		public static final String ID = "id";
		public static final String DATEINICIO = "dateInicio";
		public static final String DATEFIM = "dateFim";

		public static String[] values() {
			return new String[] { ID, DATEINICIO, DATEFIM };
		}
	}

	/**
	 * Each relation method wraps the target's FK around the path built for this property. So a
	 * chain such as FK().tableRegCand().DESCREGCAND() reaches a column of the linked table.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public String ID() {
			return buildPath(Fields.ID);
		}

		public String DATEINICIO() {
			return buildPath(Fields.DATEINICIO);
		}

		public String DATEFIM() {
			return buildPath(Fields.DATEFIM);
		}

		public CursoCandEdicao.FK cursoCandEdicao() {
			return new CursoCandEdicao.FK(buildPath("cursoCandEdicao"));
		}

		public CursoCand.FK cursoCand() {
			return new CursoCand.FK(buildPath("cursoCand"));
		}

		public TableLectivo.FK tableLectivo() {
			return new TableLectivo.FK(buildPath("tableLectivo"));
		}

		public TableRegCand.FK tableRegCand() {
			return new TableRegCand.FK(buildPath("tableRegCand"));
		}

		public TableContigente.FK tableContigente() {
			return new TableContigente.FK(buildPath("tableContigente"));
		}

		public TableAcesso.FK tableAcesso() {
			return new TableAcesso.FK(buildPath("tableAcesso"));
		}

		public Concurso.FK concurso() {
			return new Concurso.FK(buildPath("concurso"));
		}

		public pt.bratevex.alratro.model.data.alratro.TableInstituic.FK tableInstituic() {
			return new pt.bratevex.alratro.model.data.alratro.TableInstituic.FK(buildPath("tableInstituic"));
		}
	}

	/**
	 * Starts a chain with a null path.
	 */
	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<PeriodosCandidatura> getDataSetInstance() {
		return ALRATROFactory.getDataSet(PeriodosCandidatura.class);
	}

	private Long id;

	private Date dateInicio;

	private Date dateFim;

	private CursoCandEdicao cursoCandEdicao;

	private CursoCand cursoCand;

	private TableLectivo tableLectivo;

	private TableRegCand tableRegCand;

	/**
	 * The key is set by the caller; no generator is declared.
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
	 * TIMESTAMP keeps the time of day, so a period can open and close within one day. Neither end
	 * is declared non-null.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_INICIO")
	public Date getDateInicio() {
		return dateInicio;
	}

	public void setDateInicio(Date dateInicio) {
		this.dateInicio = dateInicio;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_FIM")
	public Date getDateFim() {
		return dateFim;
	}

	public void setDateFim(Date dateFim) {
		this.dateFim = dateFim;
	}

	/**
	 * Unlike the read-only links in other entities here, these join columns are insertable and
	 * updatable. Setting a link to null therefore writes a null key on save.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CURSO_CAND_EDICAO")
	public CursoCandEdicao getCursoCandEdicao() {
		return cursoCandEdicao;
	}

	public void setCursoCandEdicao(CursoCandEdicao cursoCandEdicao) {
		this.cursoCandEdicao = cursoCandEdicao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO")
	public CursoCand getCursoCand() {
		return cursoCand;
	}

	public void setCursoCand(CursoCand cursoCand) {
		this.cursoCand = cursoCand;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO")
	public TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_REG_CAND")
	public TableRegCand getTableRegCand() {
		return tableRegCand;
	}

	public void setTableRegCand(TableRegCand tableRegCand) {
		this.tableRegCand = tableRegCand;
	}

	private TableContigente tableContigente;

	/**
	 * Hibernate's ForeignKey with the name "none" stops schema generation from creating a database
	 * constraint for this column. The same holds for the acesso, concurso and instituic links
	 * below.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CONTIGENTE")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableContigente getTableContigente() {
		return tableContigente;
	}

	public void setTableContigente(TableContigente tableContigente) {
		this.tableContigente = tableContigente;
	}

	private TableAcesso tableAcesso;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_ACESSO")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public TableAcesso getTableAcesso() {
		return tableAcesso;
	}

	public void setTableAcesso(TableAcesso tableAcesso) {
		this.tableAcesso = tableAcesso;
	}

	private Concurso concurso;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONCURSO")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public Concurso getConcurso() {
		return concurso;
	}

	public void setConcurso(Concurso concurso) {
		this.concurso = concurso;
	}

	private pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	@org.hibernate.annotations.ForeignKey(name = "none")
	public pt.bratevex.alratro.model.data.alratro.TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	/** The year of the period (its key). */
	@javax.persistence.Transient
	public String getTableLectivoId() {
		// Returns null when there is no lectivo link. Otherwise it reads codeLectivo through the
		// lazy link, which may need that link to be loadable at call time.
		return tableLectivo == null ? null : tableLectivo.getCodeLectivo();
	}
}

/*
 * Maps a row of LND.T_PAUTAS: an assigned key, a class code, two dates and lazy links to an
 * evaluation, a subject, a lective year, a period, a sheet state, an institution and a course.
 * Every link owns its join columns, so those columns are written from the linked rows' keys and
 * there are no separate scalar id fields to keep in step. No Fields or FK helpers exist;
 * getDataSetInstance gives the data set through which rows are read and saved.
 */
package pt.bratevex.alratro.model.data.lnd;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * A grade sheet (pauta): the course unit, year, period and class it grades, its evaluation, its
 * state, and when grading starts and the evaluation took place.
 */
@Entity
@Table(name = "T_PAUTAS", schema = "LND")
public class Pautas extends AbstractBeanAttributes {

	public static IDataSet<Pautas> getDataSetInstance() {
		return ALRATROFactory.getDataSet(Pautas.class);
	}

	private Long codePauta;

	/**
	 * Text, unlike the numeric keys used by the links.
	 */
	private String codeTurma;

	private Date dateLancNotas;

	private Date dateAvalia;

	/**
	 * No generator: set codePauta before saving.
	 */
	@Id
	@Column(name = "CD_PAUTA", nullable = false)
	public Long getCodePauta() {
		return codePauta;
	}

	public void setCodePauta(Long codePauta) {
		this.codePauta = codePauta;
	}

	@Column(name = "CD_TURMA")
	public String getCodeTurma() {
		return codeTurma;
	}

	public void setCodeTurma(String codeTurma) {
		this.codeTurma = codeTurma;
	}

	/**
	 * TIMESTAMP keeps the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DT_LANC_NOTAS")
	public Date getDateLancNotas() {
		return dateLancNotas;
	}

	public void setDateLancNotas(Date dateLancNotas) {
		this.dateLancNotas = dateLancNotas;
	}

	/**
	 * DATE keeps only the day; the time part of a Date set here is not stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DT_AVALIA")
	public Date getDateAvalia() {
		return dateAvalia;
	}

	public void setDateAvalia(Date dateAvalia) {
		this.dateAvalia = dateAvalia;
	}

	private pt.bratevex.alratro.model.data.cse.TableEpoava tableEpoava;

	/**
	 * The evaluation is keyed by two columns, group and evaluation code, both written from the
	 * TableEpoava key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "CD_GRU_AVA", referencedColumnName = "CD_GRU_AVA"), @JoinColumn(name = "CD_AVALIA", referencedColumnName = "CD_AVALIA") })
	public pt.bratevex.alratro.model.data.cse.TableEpoava getTableEpoava() {
		return tableEpoava;
	}

	public void setTableEpoava(pt.bratevex.alratro.model.data.cse.TableEpoava tableEpoava) {
		this.tableEpoava = tableEpoava;
	}

	private pt.bratevex.alratro.model.data.cse.TableDiscip tableDiscip;

	/**
	 * Lazy, like every link here: the subject row is loaded on first access, which may need an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DISCIP")
	public pt.bratevex.alratro.model.data.cse.TableDiscip getTableDiscip() {
		return tableDiscip;
	}

	public void setTableDiscip(pt.bratevex.alratro.model.data.cse.TableDiscip tableDiscip) {
		this.tableDiscip = tableDiscip;
	}

	private pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_LECTIVO")
	public pt.bratevex.alratro.model.data.cse.TableLectivo getTableLectivo() {
		return tableLectivo;
	}

	public void setTableLectivo(pt.bratevex.alratro.model.data.cse.TableLectivo tableLectivo) {
		this.tableLectivo = tableLectivo;
	}

	private pt.bratevex.alratro.model.data.alratro.TablePeriodos tablePeriodos;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_DURACAO")
	public pt.bratevex.alratro.model.data.alratro.TablePeriodos getTablePeriodos() {
		return tablePeriodos;
	}

	public void setTablePeriodos(pt.bratevex.alratro.model.data.alratro.TablePeriodos tablePeriodos) {
		this.tablePeriodos = tablePeriodos;
	}

	private pt.bratevex.alratro.model.data.lnd.TableSitPauta tableSitPauta;

	/**
	 * The sheet's state comes from TableSitPauta, joined on its code.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_SITUACAO")
	public pt.bratevex.alratro.model.data.lnd.TableSitPauta getTableSitPauta() {
		return tableSitPauta;
	}

	public void setTableSitPauta(pt.bratevex.alratro.model.data.lnd.TableSitPauta tableSitPauta) {
		this.tableSitPauta = tableSitPauta;
	}

	private pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INSTITUIC")
	public pt.bratevex.alratro.model.data.alratro.TableInstituic getTableInstituic() {
		return tableInstituic;
	}

	public void setTableInstituic(pt.bratevex.alratro.model.data.alratro.TableInstituic tableInstituic) {
		this.tableInstituic = tableInstituic;
	}

	private pt.bratevex.alratro.model.data.cse.Cursos cursos;

	/**
	 * Written from the course key; with no course linked the column is stored as null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO")
	public pt.bratevex.alratro.model.data.cse.Cursos getCursos() {
		return cursos;
	}

	public void setCursos(pt.bratevex.alratro.model.data.cse.Cursos cursos) {
		this.cursos = cursos;
	}

}

/*
 * Datasets of the CSE module's entities. Every method forwards to the entity's static
 * getDataSetInstance, which gets the dataset from ALRATROFactory, and the class keeps no fields.
 * One getter narrows its result to HibernateDataSet; all the others return the IDataSet interface.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.TableTipins;
import pt.bratevex.alratro.model.data.cse.TableEpoava;
import pt.bratevex.alratro.model.data.cse.ActCurrAlu;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.PrescPlano;
import pt.bratevex.alratro.model.data.cse.Avaluno;
import pt.bratevex.alratro.model.data.cse.TableActCurr;
import pt.bratevex.alratro.model.data.cse.TableActivExtra;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the CSE module.
 */
public class CSEServiceImpl {

	public IDataSet<Alunos> getAlunosDataSet() {
		return Alunos.getDataSetInstance();
	}

	public IDataSet<Avaluno> getAvalunoDataSet() {
		return Avaluno.getDataSetInstance();
	}

	public IDataSet<TableEpoava> getTableEpoavaDataSet() {
		return TableEpoava.getDataSetInstance();
	}

	public IDataSet<TableTipins> getTableTipinsDataSet() {
		return TableTipins.getDataSetInstance();
	}

	/**
	 * The cast is unchecked. It works only while ActCurrAlu's dataset really is a
	 * HibernateDataSet; otherwise the mismatch shows up as a ClassCastException.
	 */
	public HibernateDataSet<ActCurrAlu> getActCurrAluDataSet() {
		return (HibernateDataSet<ActCurrAlu>) ActCurrAlu.getDataSetInstance();
	}

	public IDataSet<TableActCurr> getTableActCurrDataSet() {
		return TableActCurr.getDataSetInstance();
	}

	public IDataSet<TableActivExtra> getTableActivExtraDataSet() {
		return TableActivExtra.getDataSetInstance();
	}

	/**
	 * Entities written with their full package name, such as Turma, behave the same as the
	 * imported ones.
	 */
	public IDataSet<pt.bratevex.alratro.model.data.cse.Turma> getTurmaDataSet() {
		return pt.bratevex.alratro.model.data.cse.Turma.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.TableLectivo> getTableLectivoDataSet() {
		return pt.bratevex.alratro.model.data.cse.TableLectivo.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.Estagios> getEstagiosDataSet() {
		return pt.bratevex.alratro.model.data.cse.Estagios.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.SumarioEstagio> getSumarioEstagioDataSet() {
		return pt.bratevex.alratro.model.data.cse.SumarioEstagio.getDataSetInstance();
	}

	/**
	 * No filter is applied here; callers narrow the rows through the returned dataset.
	 */
	public IDataSet<Inscri> getInscriDataSet() {
		return Inscri.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.Cursos> getCursosDataSet() {
		return pt.bratevex.alratro.model.data.cse.Cursos.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.TableDiscip> getTableDiscipDataSet() {
		return pt.bratevex.alratro.model.data.cse.TableDiscip.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.TableTurnos> getTableTurnosDataSet() {
		return pt.bratevex.alratro.model.data.cse.TableTurnos.getDataSetInstance();
	}

	public IDataSet<Histalun> getHistalunDataSet() {
		return Histalun.getDataSetInstance();
	}

	/**
	 * PrescPlano is imported at the top, so this getter uses the short name.
	 */
	public IDataSet<PrescPlano> getPrescPlanoDataSet() {
		return PrescPlano.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.Plandisc> getPlandiscDataSet() {
		return pt.bratevex.alratro.model.data.cse.Plandisc.getDataSetInstance();
	}

	public IDataSet<pt.bratevex.alratro.model.data.cse.Disopcao> getDisopcaoDataSet() {
		return pt.bratevex.alratro.model.data.cse.Disopcao.getDataSetInstance();
	}

}

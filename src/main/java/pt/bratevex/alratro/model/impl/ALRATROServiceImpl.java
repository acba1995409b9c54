/*
 * Entry point to the datasets of the ALRATRO module's entities. The class has no fields, and every
 * method passes the call on to the entity's static getDataSetInstance, which gets the dataset from
 * ALRATROFactory. As a result, two instances of this service return the same datasets whenever the
 * factory does.
 */
package pt.bratevex.alratro.model.impl;

import pt.bratevex.alratro.model.data.alratro.TableNatural;
import pt.bratevex.alratro.model.data.alratro.TableArqbi;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.data.alratro.Fotografias;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.Pedido;
import pt.bratevex.alratro.model.data.alratro.PedidoDet;
import pt.bratevex.alratro.model.data.alratro.TableInstProv;
import pt.bratevex.alratro.model.data.alratro.TablePeriodos;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.alratro.model.data.alratro.TableDescconstraints;
import pt.bratevex.alratro.model.data.alratro.TableDesccampos;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif.model.dataset.IDataSet;

/**
 * The datasets of the ALRATRO module.
 */
public class ALRATROServiceImpl {

	public IDataSet<TablePostais> getTablePostaisDataSet() {
		return TablePostais.getDataSetInstance();
	}

	public IDataSet<TableInstituic> getTableInstituicDataSet() {
		return TableInstituic.getDataSetInstance();
	}

	public IDataSet<Individuo> getIndividuoDataSet() {
		return Individuo.getDataSetInstance();
	}

	public IDataSet<Pedido> getPedidoDataSet() {
		return Pedido.getDataSetInstance();
	}

	public IDataSet<PedidoDet> getPedidoDetDataSet() {
		return PedidoDet.getDataSetInstance();
	}

	/**
	 * The cast is unchecked: it assumes the factory backs TableTiposId with a HibernateDataSet and
	 * fails with a ClassCastException at the point of use if it does not. Callers get the
	 * Hibernate-specific API in exchange.
	 */
	public HibernateDataSet<TableTiposId> getTableTiposIdDataSet() {
		return (HibernateDataSet<TableTiposId>) TableTiposId.getDataSetInstance();
	}

	public IDataSet<TableDescconstraints> getTableDescconstraintsDataSet() {
		return TableDescconstraints.getDataSetInstance();
	}

	/**
	 * This entity is named by its fully qualified name instead of an import; the behaviour is the
	 * same as for the imported entities.
	 */
	public IDataSet<pt.bratevex.alratro.model.data.alratro.TableNaciona> getTableNacionaDataSet() {
		return pt.bratevex.alratro.model.data.alratro.TableNaciona.getDataSetInstance();
	}

	public IDataSet<TableInstProv> getTableInstProvDataSet() {
		return TableInstProv.getDataSetInstance();
	}

	public IDataSet<Fotografias> getFotografiasDataSet() {
		return Fotografias.getDataSetInstance();
	}

	public IDataSet<TableArqbi> getTableArqbiDataSet() {
		return TableArqbi.getDataSetInstance();
	}

	public IDataSet<TableNatural> getTableNaturalDataSet() {
		return TableNatural.getDataSetInstance();
	}

	public IDataSet<TableDesccampos> getTableDesccamposDataSet() {
		return TableDesccampos.getDataSetInstance();
	}

	/**
	 * Like the other getters, this one passes through to the entity's static factory and applies
	 * no filter.
	 */
	public IDataSet<pt.bratevex.alratro.model.data.alratro.TableDepart> getTableDepartDataSet() {
		return pt.bratevex.alratro.model.data.alratro.TableDepart.getDataSetInstance();
	}

	public IDataSet<TablePeriodos> getTablePeriodosDataSet() {
		return TablePeriodos.getDataSetInstance();
	}

	/**
	 * The fully qualified name means adding an import for AssocProfGrupo would not change anything
	 * here.
	 */
	public IDataSet<pt.bratevex.alratro.model.data.alratro.AssocProfGrupo> getAssocProfGrupoDataSet() {
		return pt.bratevex.alratro.model.data.alratro.AssocProfGrupo.getDataSetInstance();
	}

}

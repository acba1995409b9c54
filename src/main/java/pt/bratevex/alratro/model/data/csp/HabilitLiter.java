/*
 * Maps one row of the qualification table to a JPA entity whose composite key is a HabilitLiterId,
 * with scalar columns plus seven lazily loaded many-to-one links to the employee and to other
 * tables. The nested FK class composes property-path strings: FK() starts a builder with no
 * prefix, and each relation method passes its built path to the target entity's own FK, so calls
 * chain, as in FK().funcionarios() or FK().id().CODENIVEL(). getDataSetInstance returns the
 * dataset ALRATROFactory gives for this class. The employee column is shared between the key and
 * the funcionarios link, and only the key writes it.
 */
package pt.bratevex.alratro.model.data.csp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.Relations;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

/**
 * An academic qualification of an employee; the current one is flagged 'S'.
 */
@Entity
@Table(name = "T_HABILIT_LITER", schema = "CSP")
public class HabilitLiter extends AbstractBeanAttributes {

	/**
	 * Path builder over this entity's properties: plain-value methods return a path string, and
	 * relation methods return the related entity's builder seeded with the path so far, so a path
	 * can continue into a linked table's columns.
	 */
	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		public HabilitLiterId.FK id() {
			return new HabilitLiterId.FK(buildPath("id"));
		}

		public String CODEACTUAL() {
			return buildPath("codeActual");
		}

		public String DATEOBTENCAO() {
			return buildPath("dateObtencao");
		}

		public String DESCRICAO() {
			return buildPath("descricao");
		}

		public String CODETIPO() {
			return buildPath("codeTipo");
		}

		public String DATAINTEGRATIONRECORDID() {
			return buildPath("dataIntegrationRecordId");
		}

		public Funcionarios.FK funcionarios() {
			return new Funcionarios.FK(buildPath("funcionarios"));
		}

		public pt.bratevex.alratro.model.data.alratro.TableHabilitacoes.FK tableHabilitacoes() {
			return new pt.bratevex.alratro.model.data.alratro.TableHabilitacoes.FK(buildPath("tableHabilitacoes"));
		}

		public TableAreaCientifica.FK tableAreaCientifica() {
			return new TableAreaCientifica.FK(buildPath("tableAreaCientifica"));
		}

		public pt.bratevex.alratro.model.data.alratro.TableInstProv.FK tableInstProv() {
			return new pt.bratevex.alratro.model.data.alratro.TableInstProv.FK(buildPath("tableInstProv"));
		}

		public pt.bratevex.alratro.model.data.alratro.TableNaciona.FK tableNaciona() {
			return new pt.bratevex.alratro.model.data.alratro.TableNaciona.FK(buildPath("tableNaciona"));
		}

		public pt.bratevex.alratro.model.data.alratro.TableCursosProv.FK tableCursosProv() {
			return new pt.bratevex.alratro.model.data.alratro.TableCursosProv.FK(buildPath("tableCursosProv"));
		}

		public TableClassQual.FK tableClassQual() {
			return new TableClassQual.FK(buildPath("tableClassQual"));
		}
	}

	/**
	 * Root builder, constructed with a null path because it is not reached through any relation.
	 */
	public static FK FK() {
		return new FK(null);
	}

	/**
	 * Each call goes through ALRATROFactory, keyed by this class.
	 */
	public static IDataSet<HabilitLiter> getDataSetInstance() {
		return ALRATROFactory.getDataSet(HabilitLiter.class);
	}

	/**
	 * Composite key; its employee part is the only field that writes CD_FUNCIONARIO, see
	 * getFuncionarios.
	 */
	private HabilitLiterId id;

	private Character codeActual;

	private java.util.Date dateObtencao;

	private String descricao;

	private Character codeTipo;

	private Long dataIntegrationRecordId;

	private Funcionarios funcionarios;

	private pt.bratevex.alratro.model.data.alratro.TableHabilitacoes tableHabilitacoes;

	private TableAreaCientifica tableAreaCientifica;

	private pt.bratevex.alratro.model.data.alratro.TableInstProv tableInstProv;

	private pt.bratevex.alratro.model.data.alratro.TableNaciona tableNaciona;

	private pt.bratevex.alratro.model.data.alratro.TableCursosProv tableCursosProv;

	private TableClassQual tableClassQual;

	/**
	 * Embedded key, so both key columns come from the HabilitLiterId fields, and its equals and
	 * hashCode decide the identity of this entity.
	 */
	@EmbeddedId
	public HabilitLiterId getId() {
		return id;
	}

	public void setId(HabilitLiterId id) {
		this.id = id;
	}

	@Column(name = "CD_ACTUAL")
	public Character getCodeActual() {
		return codeActual;
	}

	public void setCodeActual(Character codeActual) {
		this.codeActual = codeActual;
	}

	@Column(name = "DT_OBTENCAO")
	public java.util.Date getDateObtencao() {
		return dateObtencao;
	}

	public void setDateObtencao(java.util.Date dateObtencao) {
		this.dateObtencao = dateObtencao;
	}

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "CD_TIPO")
	public Character getCodeTipo() {
		return codeTipo;
	}

	public void setCodeTipo(Character codeTipo) {
		this.codeTipo = codeTipo;
	}

	@Column(name = "ID_DATA_INTEGRATION_RECORD")
	public Long getDataIntegrationRecordId() {
		return dataIntegrationRecordId;
	}

	public void setDataIntegrationRecordId(Long dataIntegrationRecordId) {
		this.dataIntegrationRecordId = dataIntegrationRecordId;
	}

	/**
	 * Read-only mapping over CD_FUNCIONARIO, the same column as id.codeFuncionario: setting
	 * another Funcionarios here changes nothing on save, so to move a qualification to another
	 * employee, change the key instead. The related row is loaded lazily, on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_FUNCIONARIO", insertable = false, updatable = false)
	public Funcionarios getFuncionarios() {
		return funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	/**
	 * Writable link: unlike funcionarios, this link and the other table links below own their join
	 * columns, so the referenced row's key is what gets stored in CD_HABILITACAO, and a null link
	 * stores a null column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_HABILITACAO")
	public pt.bratevex.alratro.model.data.alratro.TableHabilitacoes getTableHabilitacoes() {
		return tableHabilitacoes;
	}

	public void setTableHabilitacoes(pt.bratevex.alratro.model.data.alratro.TableHabilitacoes tableHabilitacoes) {
		this.tableHabilitacoes = tableHabilitacoes;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_AREA_CIENTIFICA")
	public TableAreaCientifica getTableAreaCientifica() {
		return tableAreaCientifica;
	}

	public void setTableAreaCientifica(TableAreaCientifica tableAreaCientifica) {
		this.tableAreaCientifica = tableAreaCientifica;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_INST_PROV")
	public pt.bratevex.alratro.model.data.alratro.TableInstProv getTableInstProv() {
		return tableInstProv;
	}

	public void setTableInstProv(pt.bratevex.alratro.model.data.alratro.TableInstProv tableInstProv) {
		this.tableInstProv = tableInstProv;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_NACIONA")
	public pt.bratevex.alratro.model.data.alratro.TableNaciona getTableNaciona() {
		return tableNaciona;
	}

	public void setTableNaciona(pt.bratevex.alratro.model.data.alratro.TableNaciona tableNaciona) {
		this.tableNaciona = tableNaciona;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CURSO_PROV")
	public pt.bratevex.alratro.model.data.alratro.TableCursosProv getTableCursosProv() {
		return tableCursosProv;
	}

	public void setTableCursosProv(pt.bratevex.alratro.model.data.alratro.TableCursosProv tableCursosProv) {
		this.tableCursosProv = tableCursosProv;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "CD_CLASS_QUAL")
	public TableClassQual getTableClassQual() {
		return tableClassQual;
	}

	public void setTableClassQual(TableClassQual tableClassQual) {
		this.tableClassQual = tableClassQual;
	}
}

/*
 * Maps ALRATRO.T_DET_OPERACAO: each row records one field's old and new value, keyed by an
 * embedded operation-id and field-name pair. A lazy many-to-one join to Operacoes reuses the key's
 * OPER_ID column. FK builds paths into the key and the operation, and getDataSetInstance returns a
 * dataset from the shared factory.
 */
package pt.bratevex.alratro.model.data.alratro;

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
 * A field change of an audit log operation: the field's value before and after.
 */
@Entity
@Table(name = "T_DET_OPERACAO", schema = "ALRATRO")
public class DetOperacao extends AbstractBeanAttributes {

	/**
	 * Only the two value properties are listed; key parts are reached through
	 * DetOperacaoId.Fields.
	 */
	public static class Fields {
		public static final String VALORANTIGO = "valorAntigo";
		public static final String VALORNOVO = "valorNovo";

		public static String[] values() {
			return new String[] { VALORANTIGO, VALORNOVO };
		}
	}

	public static class FK extends Relations {
		public FK(String path) {
			super(path);
		}

		/**
		 * FK().id() gives DetOperacaoId.FK the path "id", so FK().id().OPERID() yields
		 * "id.operId".
		 */
		public DetOperacaoId.FK id() {
			return new DetOperacaoId.FK(buildPath("id"));
		}

		public Operacoes.FK operacoes() {
			return new Operacoes.FK(buildPath("operacoes"));
		}
	}

	public static FK FK() {
		return new FK(null);
	}

	public static IDataSet<DetOperacao> getDataSetInstance() {
		return ALRATROFactory.getDataSet(DetOperacao.class);
	}

	private DetOperacaoId id;

	private String valorAntigo;

	private String valorNovo;

	private Operacoes operacoes;

	/**
	 * The embedded key supplies OPER_ID and CAMPO, and both must be set before saving.
	 */
	@EmbeddedId
	public DetOperacaoId getId() {
		return id;
	}

	public void setId(DetOperacaoId id) {
		this.id = id;
	}

	/**
	 * Values over 4000 characters do not fit the declared column length.
	 */
	@Column(name = "VALOR_ANTIGO", length = 4000)
	public String getValorAntigo() {
		return valorAntigo;
	}

	public void setValorAntigo(String valorAntigo) {
		this.valorAntigo = valorAntigo;
	}

	@Column(name = "VALOR_NOVO", length = 4000)
	public String getValorNovo() {
		return valorNovo;
	}

	public void setValorNovo(String valorNovo) {
		this.valorNovo = valorNovo;
	}

	/**
	 * OPER_ID is part of the key, so this join is read-only: the stored operation comes from
	 * id.operId, and setOperacoes alone changes nothing in the row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "OPER_ID", insertable = false, updatable = false)
	public Operacoes getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(Operacoes operacoes) {
		this.operacoes = operacoes;
	}

}

/*
 * Registers the student and candidate data-change request types as singleton implementations of
 * ITipoPedidoAlteracaoDados, each under its own id so a caller can pick either variant by that id.
 */
package pt.bratevex.alratro.ioc;

import pt.bratevex.alratro.pedidosgenericos.ITipoPedidoAlteracaoDados;
import pt.bratevex.alratro.pedidosgenericos.PedidoAlteracaoDadosAlunoImpl;
import pt.bratevex.alratro.pedidosgenericos.PedidoAlteracaoDadosCandidatoImpl;
import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public class TiposAlteracaoDadosModule implements IIoCModule {

	@Override
	public void configure(IoCBinder binder) {

		binder.bind(ITipoPedidoAlteracaoDados.class, PedidoAlteracaoDadosAlunoImpl.class).withId("ALTERACAO_DADOS_ALUNO").asSingleton();

		binder.bind(ITipoPedidoAlteracaoDados.class, PedidoAlteracaoDadosCandidatoImpl.class).withId("ALTERACAO_DADOS_CANDIDATO").asSingleton();
	}

}

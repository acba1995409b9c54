/*
 * Starts the sigesnet application through its @Init method, mixing background tasks with steps run
 * on the calling thread. Two tasks go to an executor, which is parallel or sequential depending on
 * a development startup parameter. One task calls MailPersistentPool.getPool() and the other
 * starts an AlertasInternosCollector for the instance returned by the registered
 * ISIGESInstanceInitializer. Meanwhile init sets the language options, runs a PL/SQL block that
 * links the DIF user to each institution, and seeds default AtributoNegocio rows. Both database
 * steps check for existing data first, so repeated starts add nothing twice, and init waits on the
 * executor before returning.
 */
package pt.bratevex.alratro.entities;

import java.sql.SQLException;

import org.hibernate.Session;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.utils.IBeanAttributesDataSet;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.presentation.config.PresentationConfiguration;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;
import pt.bratevex.dif.startup.DIFStartupConfiguration;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.dif.utils.multithreading.IMultiThreadExecutor;
import pt.bratevex.dif.utils.multithreading.MultiThreadExecuterUtils;
import pt.bratevex.dif.utils.multithreading.TaskExecutor;
import pt.bratevex.alratro.alertas.AlertasInternosCollector;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.entities.alratro.conceitos.AtributoNegocioCalcType;
import pt.bratevex.alratro.entities.alratro.conceitos.AtributoNegocioValueType;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.UcAnoLetivo;
import pt.bratevex.alratro.model.data.alratro.AtributoNegocio;

@ApplicationDefinition (
	id = "sigesnet",
	name = "ALRATRO net",
	provider = "bratevex"
)
public class SIGESnetApplication {

	// Inserts one AtributoNegocio for a bean column unless a match already exists. The unique id
	// joins the bean's simple class name and the column with a dot, so Inscri.class with inscrito
	// gives Inscri.inscrito. A row counts as a match when its uniqueId equals that id, or when
	// both its ormEntityId and ormColumnId equal the class name and the column. Rows keyed either
	// way therefore block a duplicate.
	private void adicionarConceitoPadrao(Class<? extends IBeanAttributesDataSet> beanClass, String columnName, String nome, 
			String descricao, AtributoNegocioValueType type, AtributoNegocioCalcType calcType, String code) throws DataSetException {
		String uid = beanClass.getSimpleName() + "." + columnName;
		Query<AtributoNegocio> queryExistente = AtributoNegocio.getDataSetInstance().query();
		((FilterSet) ((FilterSet) queryExistente.filterSet(ConditionOperator.OR)).equals("uniqueId", uid)
			.filterSet(ConditionOperator.AND)).equals("ormEntityId", beanClass.getSimpleName()).equals("ormColumnId", columnName);
		if (queryExistente.count() == 0) {
			AtributoNegocio atributoNegocio = new AtributoNegocio();
			atributoNegocio.setNome(nome);
			atributoNegocio.setDescricao(descricao);
			atributoNegocio.setOrmEntityId(beanClass.getSimpleName());
			atributoNegocio.setOrmColumnId(columnName);
			atributoNegocio.setUniqueId(uid);
			// The value and calculation types are stored in their database form through
			// getDbrRepresentation, and autoUpdate is always seeded as 0.
			atributoNegocio.setValueType(type.getDbrRepresentation());
			atributoNegocio.setCalcType(calcType.getDbrRepresentation());
			atributoNegocio.setCalcCode(code);
			atributoNegocio.setAutoUpdate(0L);
			atributoNegocio = (AtributoNegocio) AtributoNegocio.getDataSetInstance().insert(atributoNegocio);
			DIFLogger.getLogger().info("Adicionado atributo de negócio padrao: " + uid + " - " + nome);
		}
	}

	// Makes sure a user named DIF exists in alratro_users and is linked in tbinstusers to every
	// institution code in alratro.t_tbinstituic. The MINUS drops the codes DIF already has, so
	// only new links are inserted. For example, with institutions 1, 2 and 3 and DIF already on 1,
	// rows for 2 and 3 are added.
	private void atribuirInstituicoesAoUtilizadorDIF() throws DataSetException {
		StringBuilder b = new StringBuilder();
		b.append("declare\n");
		b.append("  total number;\n");
		b.append("begin\n");
		b.append("  select count(*) into total\n");
		b.append("  from alratro_users\n");
		b.append("  where username = 'DIF';\n");
		b.append("  if (total = 0) then\n");
		b.append("    insert into alratro_users (username, fullname)\n");
		b.append("    values ('DIF','Utilizador da DIF');\n");
		b.append("  end if;\n");
		b.append("  insert into tbinstusers (cd_instituic, username)\n");
		b.append("  select cd_instituic, 'DIF' from alratro.t_tbinstituic\n");
		b.append("  minus\n");
		b.append("  select cd_instituic, username from alratro.t_tbinstusers\n");
		b.append("  where username = 'DIF';\n");
		b.append("end;");
		// The flag from openTransaction decides who commits: when it is false this method commits
		// the work itself, and when it is true the commit is left to the code that opened the
		// transaction.
		boolean wasActive = ALRATROFactory.openTransaction(null);
		Session session = ALRATROFactory.getSession(null);
		try {
			// The whole block is sent as one statement. An SQLException is rethrown as a
			// DataSetException and propagates out of init.
			HibernateUtil.executeSQL(session, b.toString());
		} catch (SQLException e) {
			throw new DataSetException(e);
		}
		if (!wasActive) {
			session.getTransaction().commit();
		}
	}

	// Registers 16 default business attributes: five on Inscri, six on UcAnoLetivo, two on Alunos
	// and three on Cursos. Each call passes null as the calculation code, so only names,
	// descriptions and types are seeded here. An attribute already present is left untouched.
	private void criarConceitosALRATRO() throws DataSetException {
		adicionarConceitoPadrao(Inscri.class, "inscrito", "Inscrito", 
				"Tipo de disciplina normal, Inscrição não mobilidade nem creditação, estado não anulada nem desistente", 
				AtributoNegocioValueType.BOOLEAN, AtributoNegocioCalcType.EXPRESSION, null);
		adicionarConceitoPadrao(Inscri.class, "aprovado", "Aprovado", 
				"Tipo de disciplina normal, Inscrição não mobilidade nem creditação, estado aprovada, nota não nula e avaliação avaliada ou aprovada", 
				AtributoNegocioValueType.BOOLEAN, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(Inscri.class, "reprovado", "Reprovado", 
				"Tipo de disciplina normal, Inscrição não mobilidade nem creditação, estado reprovada  e avaliação avaliada ou reprovada", 
				AtributoNegocioValueType.BOOLEAN, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(Inscri.class, "desistente", "Desistente", 
				"Tipo de disciplina normal, Inscrição não mobilidade nem creditação, estado desistiu, nota 0 e avaliação desistiu ou faltou",
				AtributoNegocioValueType.BOOLEAN, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(Inscri.class, "sem_minimos", "Sem mínimos", 
				"Tipo de disciplina normal, Inscrição não mobilidade nem creditação, estado reprovada, nota 0 e avaliação avaliada ou reprovada", 
				AtributoNegocioValueType.BOOLEAN, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(UcAnoLetivo.class, "total_inscritos", "Total inscritos", 
				"Total do atributo de negócio inscritos", AtributoNegocioValueType.NUMBER, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(UcAnoLetivo.class, "total_aprovados", "Total aprovados", 
				"Total do atributo de negócio aprovados", AtributoNegocioValueType.NUMBER, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(UcAnoLetivo.class, "total_reprovados", "Total reprovados", 
				"Total do atributo de negócio reprovados", AtributoNegocioValueType.NUMBER, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(UcAnoLetivo.class, "total_desistentes", "Total desistentes", 
				"Total do atributo de negócio desistentes", AtributoNegocioValueType.NUMBER, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(UcAnoLetivo.class, "total_sem_minimos", "Total sem mínimos", 
				"Total do atributo de negócio sem mínimos", AtributoNegocioValueType.NUMBER, AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(UcAnoLetivo.class, "aproveitamento", "Aproveitamento", 
				"Aprovados / Inscritos", AtributoNegocioValueType.NUMBER, 
				AtributoNegocioCalcType.EXPRESSION, null);
		adicionarConceitoPadrao(Alunos.class, "graduado", "Graduado", 
				"Situação graduado com data final de curso preenchida", AtributoNegocioValueType.BOOLEAN, 
				AtributoNegocioCalcType.EXPRESSION, null);
		adicionarConceitoPadrao(Alunos.class, "inscrito", "Inscrito", 
				"Situação diferente de cancelou, desistiu, abandonou ou faleceu", AtributoNegocioValueType.BOOLEAN, 
				AtributoNegocioCalcType.EXPRESSION, null);
		adicionarConceitoPadrao(Cursos.class, "graduados", "Graduados", 
				"Total do atributo de negócio graduados", AtributoNegocioValueType.NUMBER, 
				AtributoNegocioCalcType.PLSQL_CODE, null);
		adicionarConceitoPadrao(Cursos.class, "inscritos", "Inscritos", 
				"Total do atributo de negócio inscritos", AtributoNegocioValueType.NUMBER, 
				AtributoNegocioCalcType.EXPRESSION, null);
		adicionarConceitoPadrao(Cursos.class, "sucesso_academico", "Sucesso académico", 
				"Graduados / Inscritos", AtributoNegocioValueType.NUMBER, 
				AtributoNegocioCalcType.EXPRESSION, null);
	}

	// Marked with the DIF @Init annotation. It declares Exception, so a failure in any synchronous
	// step or in the final wait propagates to its caller.
	@Init
	public void init() throws Exception {
		IMultiThreadExecutor executor;
		// When the multi-thread development parameter is on, the tasks below run in a pool
		// alongside the rest of init. Otherwise a sequential executor is used.
		if (DIFStartupConfiguration.getDevParamMultiThreadStartup()) { 
			executor = MultiThreadExecuterUtils.newExecutionPool("SIGESnetApp init");
		} else {
			executor = MultiThreadExecuterUtils.newSequencialExecutor("SIGESnetApp init");
		}

		executor.submitTask(new TaskExecutor() {
			@Override
			public void executeLogic() throws Exception {
				MailPersistentPool.getPool();
			}
		});
		
		executor.submitTask(new TaskExecutor(){

			@Override
			public void executeLogic() throws Exception {
				// The initializer is fetched from the IoC registry and asked for an instance with
				// a null argument, and the collector is built on that instance and then started.
				ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer)DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);
				AlertasInternosCollector collector = new AlertasInternosCollector(alratroInstance);
				collector.start();
			}
		});

		HTTPControllerConfiguration httpConfiguration = HTTPControllerConfiguration.getInstance();

		// Ignoring the browser language makes the configured ALRATRO default language apply.
		PresentationConfiguration.getInstance().setIgnoreBrowserDefaultLanguage(true);
		// The default language and the permission to switch languages both come from
		// ALRATROConfigurations, while the UI mode switch is always hidden.
		DIFGeneralConfigurationParameters.getInstance().setDefaultLanguage(ALRATROConfigurations.getInstance().getDefaultLanguange());
		httpConfiguration.setShowChangeLanguage(ALRATROConfigurations.getInstance().getPermiteAlterarLinguagem());
		httpConfiguration.setShowChangeUIMode(false);

		//-----------------------------------------
		// atribuir todas as instituições ao utilizador DIF
		//-----------------------------------------
		atribuirInstituicoesAoUtilizadorDIF();

		//-----------------------------------------
		// inserir atributos de negocio padrao
		//-----------------------------------------
		criarConceitosALRATRO();
		
		// Waits on the executor for both submitted tasks, so init does not return before the mail
		// pool and the alerts collector tasks have run.
		executor.waitForAllThreadsToFinish(true);
	}
}

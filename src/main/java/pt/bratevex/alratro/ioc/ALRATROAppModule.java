/*
 * Registers this application's implementations of framework interfaces with the IoC binder in a
 * single configure call. It covers core services (entity registration, instance initializer,
 * license, constraint messages and model configurations), authentication and password recovery
 * hooks, identification parameters with their constraints, sanity checks, user creators, RGPD
 * hooks, report templates, workflows, rules and payment details. Several interfaces, such as
 * IParameter, ISanityCheckTestSuite and IInjectUserCreator, are bound more than once, and each
 * binding is told apart by its id.
 */
package pt.bratevex.alratro.ioc;

import pt.bratevex.dif.centralauth.interfaces.ICentralAuthenticationBusinessUserValidation;
import pt.bratevex.dif.codegen.templates.IInjectUserCreator;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.annotations.alratro.ALRATROInstanceInitializerSingleInstanceImpl;
import pt.bratevex.dif.dem.config.IEntityRegistration;
import pt.bratevex.dif.dem.objects.ILicense;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.constraints.IParameterConstraint;
import pt.bratevex.dif.ioc.IDatabaseVersion;
import pt.bratevex.dif.model.hibernate.IConstraintMessage;
import pt.bratevex.dif.oauth.remoteauth.IRemoteUserBusinessData;
import pt.bratevex.dif.presentation.entities.system.admin.ecommerce.IPaymentBusinessDetailsCalcField;
import pt.bratevex.dif.presentation.entities.system.passwordrecovery.IPasswordRecoveryEmail;
import pt.bratevex.dif.reporting.engine.ReportTemplateManager;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationBehaviour;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationSpecific;
import pt.bratevex.dif.rules.registration.IRulesRegistrator;
import pt.bratevex.dif.sanitycheck.ISanityCheckTestSuite;
import pt.bratevex.dif.utils.configurations.IApplicationModelConfigurations;
import pt.bratevex.dif.utils.security.ISuperUserMode;
import pt.bratevex.dif.workflow.IWorkflow;
import pt.bratevex.alratro.business.reports.RUCReportTemplateContextImpl;
import pt.bratevex.alratro.ecommerce.ECommerceBusinessCXAImpl;
import pt.bratevex.alratro.ecommerce.PaymentBusinessDetailsCXACalcField;
import pt.bratevex.alratro.entities.model.ConstraintMessageBDImpl;
import pt.bratevex.alratro.license.AlratroLicenseImpl;
import pt.bratevex.alratro.model.AlraTroApplicationModels;
import pt.bratevex.alratro.parameters.IdentificationFiscalALRATROConstraint;
import pt.bratevex.alratro.parameters.IdentificationFiscalALRATROParameter;
import pt.bratevex.alratro.parameters.IdentificationALRATROConstraint;
import pt.bratevex.alratro.parameters.IdentificationALRATROParameter;
import pt.bratevex.alratro.parameters.NaturalidadeALRATROParameter;
import pt.bratevex.alratro.presentation.passwordrecovery.PasswordRecoveryEmailAlratroImpl;
import pt.bratevex.alratro.rgpd.RGPDApplicationAlratroBehaviour;
import pt.bratevex.alratro.rgpd.RGPDSIGESApplication;
import pt.bratevex.alratro.sanitycheck.CheckClientName;
import pt.bratevex.alratro.sanitycheck.CheckDatabaseVersions;
import pt.bratevex.alratro.sanitycheck.CheckALRATROBaseGroups;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.alratro.users.CandidatoUser;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.EntidadeUser;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.alratro.workflows.AnulacaoInscricaoUC.AnulacaoInscricaoUCWorkflow;
import pt.bratevex.alratro.workflows.Candidatura.CandidatoDadosPessoaisWorkflow;
import pt.bratevex.alratro.workflows.Candidatura.CandidaturaWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento.FADoutoramentoAvaliacaoPropostaTeseWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento.FADoutoramentoDefesaTeseWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento.FADoutoramentoRegistoTeseOrientadorWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento.FormacaoAvancadaDoutoramentoWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.mestrado.FAMestradoWorkflow;
import pt.bratevex.alratro.workflows.FormacaoAvancada.prorrogacao.ProrrogacaoWorkflow;
import pt.bratevex.alratro.workflows.PedidoProtocolo.PedidoProtocoloWorkflow;
import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;

/**
 * IoC module binding the ALRATRO implementations of framework interfaces.
 */
public class ALRATROAppModule implements IIoCModule {
	
	/**
	 * The deprecation suppression spans the whole method, so it covers every binding in it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void configure(IoCBinder binder) {
		
		// Entity registration and the instance initializer are singletons. License, constraint
		// messages and model configurations use asFinal, and the license and constraint messages
		// also override an earlier binding.
		binder.bind(IEntityRegistration.class, EntityRegistrator.class).withId("EntityRegistration").asSingleton();
		binder.bind(ISIGESInstanceInitializer.class, ALRATROInstanceInitializerSingleInstanceImpl.class).asSingleton();
		binder.bind(ILicense.class,AlratroLicenseImpl.class).override().asFinal();
		binder.bind(IConstraintMessage.class, ConstraintMessageBDImpl.class).override().asFinal();
		binder.bind(IApplicationModelConfigurations.class,AlraTroApplicationModels.class).asFinal();
		
		// The e-commerce bindings are delegated to ECommerceBusinessCXAImpl, which receives the
		// binder and its own class.
		ECommerceBusinessCXAImpl.bindIoC(binder, ECommerceBusinessCXAImpl.class);
		// This binding is made without an id, override or scope, unlike most of those around it.
		binder.bind(IDynamicGroupsRefresher.class, DefaultDynamicGroupsRefresherImpl.class);
		
		// The ALRATRO password recovery email takes the place of the earlier binding through
		// override.
		binder.bind(IPasswordRecoveryEmail.class, PasswordRecoveryEmailAlratroImpl.class).override();
		
		// Authentication hooks. The remote user binding makes OAuth remote logins resolve the
		// individual through RemoteUserBusinessDataALRATROImpl.
		binder.bind(ICentralAuthenticationBusinessUserValidation.class, ALRATROCentralAuthenticationBusinessUserValidation.class).override();
		binder.bind(IRemoteUserBusinessData.class, RemoteUserBusinessDataALRATROImpl.class).override();
		// Like the two authentication hooks above, the database version uses override, so the
		// ALRATRO class takes the place of the earlier binding.
		binder.bind(IDatabaseVersion.class, ALRATRODatabaseVersion.class).override();
		// The digital signature types are written with fully qualified names because they are not
		// imported. The binding is keyed by the id InstituicaoAlratroBusinessDigitalSignature.
		binder.bind(pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business.IBusinessDigitalSignature.class,
				pt.bratevex.alratro.business.utils.digitalsignature.InstituicaoAlratroBusinessDigitalSignature.class).withId("InstituicaoAlratroBusinessDigitalSignature");
		
		// Each identification parameter is registered under its own id, and its constraint under a
		// separate id. The ids are used exactly as written, mixed case included, e.g.
		// "identificationALRATRO" and "identificationsigesconstraint".
		binder.bind(IParameter.class, IdentificationALRATROParameter.class).withId("identificationALRATRO");
		binder.bind(IParameterConstraint.class, IdentificationALRATROConstraint.class).withId("identificationsigesconstraint");
		binder.bind(IParameter.class, IdentificationFiscalALRATROParameter.class).withId("identificationFiscalALRATRO");
		binder.bind(IParameterConstraint.class, IdentificationFiscalALRATROConstraint.class).withId("identificationfiscalsigesconstraint");
		// Naturalidade gets a parameter binding but no constraint binding here.
		binder.bind(IParameter.class, NaturalidadeALRATROParameter.class).withId("naturalidadeALRATRO");
			
		// Three sanity check suites are bound to the same interface and differ only by id.
		binder.bind(ISanityCheckTestSuite.class, CheckALRATROBaseGroups.class).withId("ALRATRORequiredGroups");
		binder.bind(ISanityCheckTestSuite.class, CheckClientName.class).withId("ALRATROClientName");
		binder.bind(ISanityCheckTestSuite.class, CheckDatabaseVersions.class).withId("checkDatabaseVersions");
		
		// Each user creator's id is its simple class name. For example,
		// AlunoUser.class.getSimpleName() gives "AlunoUser", so renaming a class changes its id.
		binder.bind(IInjectUserCreator.class, AlunoUser.class).withId(AlunoUser.class.getSimpleName());
		binder.bind(IInjectUserCreator.class, CandidatoUser.class).withId(CandidatoUser.class.getSimpleName());
		binder.bind(IInjectUserCreator.class, DocenteUser.class).withId(DocenteUser.class.getSimpleName());
		binder.bind(IInjectUserCreator.class, FuncionarioUser.class).withId(FuncionarioUser.class.getSimpleName());
		binder.bind(IInjectUserCreator.class, EntidadeUser.class).withId(EntidadeUser.class.getSimpleName());
		
		// The ALRATRO RGPD specifics are registered under "alratro", while the behaviour replaces the
		// existing binding.
		binder.bind(IRGPDApplicationSpecific.class, RGPDSIGESApplication.class).withId("alratro");
		binder.bind(IRGPDApplicationBehaviour.class, RGPDApplicationAlratroBehaviour.class).override();
		
		// The report template context is registered through ReportTemplateManager.addBind rather
		// than directly on the binder.
		ReportTemplateManager.addBind(RUCReportTemplateContextImpl.class, binder);
		// The ten workflow classes get no explicit withId, and their ids are left to
		// bindWithAnnotationID.
		binder.bindWithAnnotationID(IWorkflow.class, ProrrogacaoWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, FAMestradoWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, FormacaoAvancadaDoutoramentoWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, FADoutoramentoRegistoTeseOrientadorWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, FADoutoramentoAvaliacaoPropostaTeseWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, FADoutoramentoDefesaTeseWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, AnulacaoInscricaoUCWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, PedidoProtocoloWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, CandidaturaWorkflow.class);
		binder.bindWithAnnotationID(IWorkflow.class, CandidatoDadosPessoaisWorkflow.class);
		
		// Registers the rule classes listed in ALRATROApplicationRuleRegistrator.
		binder.bind(IRulesRegistrator.class,ALRATROApplicationRuleRegistrator.class).withId("ALRATRORulesRegistrator");
		// Super user mode replaces the earlier binding and is kept as a singleton.
		binder.bind(ISuperUserMode.class, SuperUserModeALRATROImpl.class).override().asSingleton();
		// The payment details calc field is bound by annotation id and overrides any earlier
		// binding.
		binder.bindWithAnnotationID(IPaymentBusinessDetailsCalcField.class, PaymentBusinessDetailsCXACalcField.class).override();
		
	}

}

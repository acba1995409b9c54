// Stand-in for the DIF framework host: the framework's own calls of the plug-ins that its pages, sign-in services and
// engines make (not in the repo), from the command line: `<call> <arguments>`, on the program set up as the start sets it
// up (DIFRuntime: same database, IoC modules, registrations); each call prints what the plug-in answers.
package pt.bratevex.dif.startup;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import alratro.entities.manager.CienciaVitaeDataIntegrationManager;
import pt.bratevex.alratro.business.reports.ALRATROReportSurveyHelper;
import pt.bratevex.alratro.entities.a3esis.A3ESISCourseValidationManager;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.csp.HabilitLiter;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.users.profiles.AbstractReportUserProfileAlratro;
import pt.bratevex.dif.centralauth.impl.BusinessUserValidationResult;
import pt.bratevex.dif.centralauth.interfaces.ICentralAuthenticationBusinessUserValidation;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.controller.objects.DIFSession;
import pt.bratevex.dif.controller.objects.DIFUserInSession;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsentUser;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstance;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstanceArea;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplateArea;
import pt.bratevex.dif.dem.objects.ILicense;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.ioc.IDatabaseVersion;
import pt.bratevex.dif.model.hibernate.IConstraintMessage;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.oauth.remoteauth.IRemoteUserBusinessData;
import pt.bratevex.dif.oauth.remoteauth.RemoteUserData;
import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;
import pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business.IBusinessDigitalSignature;
import pt.bratevex.dif.presentation.entities.system.passwordrecovery.IPasswordRecoveryEmail;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.ServerProcessResult;
import pt.bratevex.dif.reporting.engine.AbstractFreeMarkerReportTemplateContext;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationBehaviour;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.sanitycheck.ISanityCheckTestSuite;
import pt.bratevex.utils.ioc.modules.IoCBinder.Binding;

public class FrameworkCalls {

    private static final DIFIoCRegistry registry = DIFIoCRegistry.getRegistry();
    private static DIFRuntime runtime;

    private static final String USAGE = "calls: databaseVersion | constraintText <code> <name> | samlUser <userName> [<attribute>=<value>...]"
            + " | oauthUser email|id <value> | recoveryEmails <userID> | recoveryUsers <email> | license"
            + " | createUser aluno|candidato|docente|funcionario|entidade <record id> | sanityChecks | rgpd <userID>"
            + " | rucContext <rucID> | rucProfile Funcionario|FuncaoDocente|Regencia <profile id> <userID> <rucID>"
            + " | rucSurvey <rucID> <userID> <surveyID> | a3esValidate <course:plan> [<year>] | a3esExport <course:plan>"
            + " | cienciaVitaeDegrees <cienciaID> <codeFuncionario> | digitalSignatures | confirmPayment <paymentID> | isCurriculumApiAvailable";

    public static void main(String[] args) throws Exception {
        runtime = DIFRuntime.start();
        int status = 0;
        StageDispatcher.begin();
        try {
            call(args.length == 0 ? "" : args[0], Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
            StageDispatcher.commit();
        } catch (Exception e) {
            StageDispatcher.rollback();
            Throwable cause = e;
            while (cause.getCause() != null && cause.getCause() != cause)
                cause = cause.getCause();
            System.out.println("error: " + e + (cause == e ? "" : "\ncause: " + cause));
            status = 1;
        }
        System.exit(status);
    }

    private static void call(String call, String[] a) throws Exception {
        switch (call) {
        case "databaseVersion":
            print("version", registry.getImplementation(IDatabaseVersion.class).getDataBaseVersion());
            break;
        case "constraintText":
            print("text", registry.getImplementation(IConstraintMessage.class).getDescription(a[0], a[1]));
            break;
        case "samlUser": {
            Map<String, Object> attributes = new LinkedHashMap<>();
            for (String pair : Arrays.copyOfRange(a, 1, a.length))
                attributes.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            BusinessUserValidationResult result = registry.getImplementation(ICentralAuthenticationBusinessUserValidation.class)
                    .isBusinessUserValid(attributes, context(null), a[0]);
            print("valid", result.isValid());
            print("attributes", result.getUserAttributes());
            break;
        }
        case "oauthUser": {
            RemoteUserData user = new RemoteUserData();
            user.setSearchEmail(a[0].equals("email"));
            if (user.getSearchEmail())
                user.setEmail(a[1]);
            else
                user.setBusinessAttributeIdValue(a[1]);
            print("attributes", registry.getImplementation(IRemoteUserBusinessData.class).getUserData(user).getUserAttributes());
            break;
        }
        case "recoveryEmails":
            print("emails", registry.getImplementation(IPasswordRecoveryEmail.class).getEmails(a[0]));
            break;
        case "recoveryUsers":
        {
            java.util.Set<IDIFUser> users = registry.getImplementation(IPasswordRecoveryEmail.class).getUsersByEmail(a[0], "pt");
            print("users", users.size());
            for (IDIFUser user : users)
                print("user", user.getID() + " (" + user.getEmail() + ")");
        }
            break;
        case "license":
            print("registered", registry.getImplementation(ILicense.class).isRegistered());
            break;
        case "createUser": {
            // the rule of the kind, its parameter's name and the dataset of its record
            String kind = a[0].substring(0, 1).toUpperCase() + a[0].substring(1);
            Class<?> type = Map.<String, Class<?>>of("aluno", pt.bratevex.alratro.model.data.cse.Alunos.class, "candidato",
                    pt.bratevex.alratro.model.data.css.Candidatos.class, "docente", Funcionarios.class, "funcionario", Funcionarios.class,
                    "entidade", pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo.class).get(a[0]);
            Object record = pt.bratevex.alratro.model.ALRATROFactory.getDataSet(type).get(a[1]);
            if (record == null)
                throw new IllegalArgumentException("no " + a[0] + " " + a[1]);
            List<String> mails = Arrays.asList(mailFolder().list());
            RuleResult<?> result = (RuleResult<?>) registry.getImplementation(IRulesManager.class).executeRule("SIGESUSER.create" + kind + "User",
                    Map.of("sigesdirectory", new ALRATRODirectoryImpl(null)), Map.of("stageContext", context(null), a[0], record));
            print("success", result.isSuccess());
            print("user", result.getResult() instanceof IDIFUser ? ((IDIFUser) result.getResult()).getID() : result.getResult());
            for (File mail : mailFolder().listFiles())
                if (!mails.contains(mail.getName()))
                    print("mail", mail);
            break;
        }
        case "sanityChecks":
            for (Binding b : registry.getBindings())
                if (b.type == ISanityCheckTestSuite.class)
                    print(b.id, registry.getImplementation(ISanityCheckTestSuite.class, b.id).runTests());
            break;
        case "rgpd": {
            IRGPDApplicationBehaviour rgpd = registry.getImplementation(IRGPDApplicationBehaviour.class);
            String businessID = rgpd.getUserBusinessID(a[0]);
            print("businessID", businessID);
            print("name", businessID == null ? null : rgpd.getUserBusinessName(businessID));
            DataConsentUser consent = new DataConsentUser();
            consent.setUserId(a[0]);
            print("email", rgpd.getUserEMail(consent));
            break;
        }
        case "rucContext": {
            AbstractFreeMarkerReportTemplateContext ruc = registry.getImplementation(AbstractFreeMarkerReportTemplateContext.class, "RUCReport");
            Object business = ruc.getReportInstanceAssociatedBusinessObjectByID(a[0]);
            if (business == null)
                throw new IllegalArgumentException("no Ruc " + a[0]);
            print("areas", ruc.getSQLTemplates().keySet());
            print("contextVariables", ruc.getContextVarsForBusinessObject((AbstractBeanAttributes) business));
            ruc.getAreaBusinessActions().forEach(action -> print("businessAction", action.getId()));
            break;
        }
        case "rucProfile": {
            // the reports engine names a profile "<profile>-<business id>" and makes it for that business id
            AbstractReportUserProfileAlratro profile = (AbstractReportUserProfileAlratro) Class
                    .forName("pt.bratevex.alratro.users.profiles.ReportUserProfile" + a[0] + "Impl").getConstructor(Long.class)
                    .newInstance(Long.valueOf(a[1].substring(a[1].lastIndexOf('-') + 1)));
            profile.setId(a[1]);
            Object ruc = registry.getImplementation(AbstractFreeMarkerReportTemplateContext.class, "RUCReport").getReportInstanceAssociatedBusinessObjectByID(a[3]);
            print("valid", profile.validateProfile(context(a[2]), ruc == null ? Map.of() : Map.of("ruc", ruc)));
            break;
        }
        case "rucSurvey": {
            ReportInstance instance = new ReportInstance();
            instance.setBusinessKey(a[0]);
            ALRATROReportSurveyHelper helper = (ALRATROReportSurveyHelper) registry.getImplementation(AbstractFreeMarkerReportTemplateContext.class, "RUCReport")
                    .getSurveyHelperInstance(context(a[1]), instance);
            if (helper == null)
                throw new IllegalArgumentException("user " + a[1] + " is no staff member");
            ReportInstanceArea area = new ReportInstanceArea();
            area.setReportTemplateArea(new ReportTemplateArea());
            area.getReportTemplateArea().setSurveyId(Long.valueOf(a[2]));
            print("pending", helper.getSurveyStatus(area).getPendingCount());
            break;
        }
        case "a3esValidate":
        case "a3esExport": {
            DIFContext context = context(null);
            ServerProcessResult result;
            do {
                Thread.sleep(50);
                result = call.equals("a3esExport") ? A3ESISCourseValidationManager.exportarPlanoServerProcess(a[0], context)
                        : A3ESISCourseValidationManager.validarPlanoServerProcess(a[0], context, a.length > 1 ? a[1] : A3ESISCourseValidationManager.getAnoLetivoAtual());
            } while ("running".equals(result.getStatus()));
            print("status", result.getStatus() + ("failed".equals(result.getStatus()) ? ": " + result.getCurrentActionDescription() : ""));
            print("result", result.getProps());
            print("log", result.getLog());
            break;
        }
        case "cienciaVitaeDegrees": {
            // the Ciencia Vitae API's replacement, as the start runs it
            swagger.pt.cienciavitaeis.server.CienciaVitaeApiServer.start();
            Funcionarios funcionario = Funcionarios.getDataSetInstance().get(a[1]);
            if (funcionario == null)
                throw new IllegalArgumentException("no teacher " + a[1]);
            Map<String, String> messages = new HashMap<>();
            CienciaVitaeDataIntegrationManager.importCienciaVitaeDegreeTranslateToHabilitLiter(
                    registry.getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null), context(null), a[0], funcionario, messages);
            print("messages", messages);
            for (HabilitLiter row : HabilitLiter.getDataSetInstance().query().equals(HabilitLiter.FK().id().CODEFUNCIONARIO(), a[1]).asList())
                // a reference the import left empty is printed empty
                print("degree", row.getId().getCodeNivel() + ": " + (row.getTableHabilitacoes() == null ? "" : row.getTableHabilitacoes().getDescHabilitacao())
                        + ", " + (row.getTableCursosProv() == null ? "" : row.getTableCursosProv().getDescCurso())
                        + ", " + (row.getTableInstProv() == null ? "" : row.getTableInstProv().getDescInstituicao()) + ", " + row.getDateObtencao());
            break;
        }
        case "digitalSignatures":
            for (IBusinessDigitalSignature signature : registry.getImplementations(IBusinessDigitalSignature.class))
                signature.getInstances().forEach((id, instance) -> print(id, instance.getInstanceName()));
            break;
        case "confirmPayment": {
            pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments payment = pt.bratevex.dif.ecommerce.ECommerceManager.confirmPayment(Long.valueOf(a[0]));
            print("status", payment == null ? "no payment " + a[0] : payment.getStatus() + ", business " + payment.getBusinessSuccess() + ": " + payment.getBusinessMessage());
            break;
        }
        case "isCurriculumApiAvailable":
            swagger.pt.cienciavitaeis.server.CienciaVitaeApiServer.start();
            print("available", registry.getImplementation(IRulesManager.class).executeRule("cienciavitaeis.isCurriculumApiAvailable",
                    Map.of("sigesdirectory", registry.getImplementation(ISIGESInstanceInitializer.class).getALRATROInstance(null), "context", context(null)), Map.of()));
            break;
        default:
            System.out.println(USAGE);
        }
    }

    /** A request's context on a new session, of the user when one is given (as signed in). */
    private static DIFContext context(String userID) throws Exception {
        DIFSession session = runtime.getDispatcher().getSession(null);
        if (userID != null) {
            IDIFUser user = registry.getImplementation(IIdentityManager.class).getUser(userID);
            if (user == null)
                throw new IllegalArgumentException("no user " + userID);
            session.setUser(new DIFUserInSession(user));
        }
        return new DIFContext(new DIFRequest("FrameworkCalls", null, new HashMap<>(), session));
    }

    private static File mailFolder() {
        File folder = MailPersistentPool.getPool().getFolder();
        folder.mkdirs();
        return folder;
    }

    private static void print(String name, Object value) {
        System.out.println(name + ": " + value);
    }
}

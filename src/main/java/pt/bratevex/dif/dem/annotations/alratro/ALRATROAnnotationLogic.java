/*
 * Generates Java source text that initializes fields carrying one of the six Inject annotations of
 * this package. For each annotation and field pair, it compares the annotation's name with each
 * annotation's canonical name. On a match, it adds one assignment statement through addEnhancement
 * under the keys "CGStageInstance" and "__Stage__InjectedAttributesInitMethod__". Five branches
 * cast the result of getInjectedUser, keyed by the user class's simple name, to that user class.
 * The InjectALRATRO branch instead calls getALRATROInstance with the session. Any other annotation
 * name adds nothing.
 */
package pt.bratevex.dif.dem.annotations.alratro;

import pt.bratevex.dif.codegen.util.ClassEnhancementContext;
import pt.bratevex.dif.codegen.util.IClassEnhancer;
import pt.bratevex.dif.dem.DEMAnnotationLogic;
import pt.bratevex.dif.exception.codegen.DIFCodeGenerationException;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.alratro.users.CandidatoUser;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.EntidadeUser;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.utils.bytecode.holders.AnnotationHolder;
import pt.bratevex.utils.bytecode.holders.AttributeHolder;
import pt.bratevex.utils.inspection.exception.ResourceNotFoundException;

public class ALRATROAnnotationLogic extends DEMAnnotationLogic {

	public ALRATROAnnotationLogic(String annotationFQName, String annotationName, boolean isPrimary) {

		super(annotationFQName, annotationName, isPrimary);
	}

	public void addSourceCodeForAnnotation(IClassEnhancer classEnhancer, ClassEnhancementContext classEnhancementContext, AnnotationHolder annotation, AttributeHolder attribute)
		throws ResourceNotFoundException, DIFCodeGenerationException {

		// The name is pasted right after "this.", so it must be a field of the class that receives
		// the generated statement.
		String attributeName = attribute.getName();
		String annotationName = annotation.getName();
		//Stage
		if (annotationName.equals(InjectAluno.class.getCanonicalName())) {
			classEnhancementContext
				.addEnhancement(
					"CGStageInstance",
					"__Stage__InjectedAttributesInitMethod__",
					"this."
						+attributeName
						+"=("
						+AlunoUser.class.getCanonicalName()
						+")getTemplateResources().getInjectedUser(\""
						+AlunoUser.class.getSimpleName()
						+"\",getContext());");
		} else if (annotationName.equals(InjectCandidato.class.getCanonicalName())) {
			classEnhancementContext
				.addEnhancement(
					"CGStageInstance",
					"__Stage__InjectedAttributesInitMethod__",
					"this."
						+attributeName
						+"=("
						+CandidatoUser.class.getCanonicalName()
						+")getTemplateResources().getInjectedUser(\""
						+CandidatoUser.class.getSimpleName()
						+"\",getContext());");
		} else if (annotationName.equals(InjectDocente.class.getCanonicalName())) {
			classEnhancementContext
				.addEnhancement(
					"CGStageInstance",
					"__Stage__InjectedAttributesInitMethod__",
					"this."
						+attributeName
						+"=("
						+DocenteUser.class.getCanonicalName()
						+")getTemplateResources().getInjectedUser(\""
						+DocenteUser.class.getSimpleName()
						+"\",getContext());");
		} else if (annotationName.equals(InjectFuncionario.class.getCanonicalName())) {
			classEnhancementContext
				.addEnhancement(
					"CGStageInstance",
					"__Stage__InjectedAttributesInitMethod__",
					"this."
						+attributeName
						+"=("
						+FuncionarioUser.class.getCanonicalName()
						+")getTemplateResources().getInjectedUser(\""
						+FuncionarioUser.class.getSimpleName()
						+"\",getContext());");
		} else if (annotationName.equals(InjectEntidade.class.getCanonicalName())) {
			classEnhancementContext
					.addEnhancement(
						"CGStageInstance",
						"__Stage__InjectedAttributesInitMethod__",
						"this."
							+attributeName
							+"=("
							+EntidadeUser.class.getCanonicalName()
							+")getTemplateResources().getInjectedUser(\""
							+EntidadeUser.class.getSimpleName()
							+"\",getContext());");
		} else if (annotationName.equals(InjectALRATRO.class.getCanonicalName())) {
			// The double opening parenthesis makes the cast apply to getIoCImplementation's result
			// before getALRATROInstance is called on it. The implementation is looked up under the
			// interface's own canonical name.
			classEnhancementContext
					.addEnhancement(
						"CGStageInstance",
						"__Stage__InjectedAttributesInitMethod__",
						"this."
							+attributeName
							+"=(("
							+ISIGESInstanceInitializer.class.getCanonicalName()
							+")getTemplateResources().getIoCImplementation(\""
							+ISIGESInstanceInitializer.class.getCanonicalName()
							+"\")).getALRATROInstance(getContext().getSession());");
		}
	}

}

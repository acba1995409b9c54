/*
 * Holds string constants grouped in nested classes, so each value is reached by a dotted path such
 * as SIGESBOFeatures.CSE.Alunos.FichaAluno.InscreverUC. Each value is a lowercase key whose
 * underscore-separated segments largely follow that nesting path. Every field is a static final
 * String literal, which makes it a compile-time constant that the Java compiler copies into each
 * class that reads it. Changing a value therefore means recompiling the classes that use it.
 */
package pt.bratevex.alratro;

public class SIGESBOFeatures {

	/**
	 * The nested classes are inner, non-static classes, yet their constants are read through the
	 * class path with no instance needed, so the classes serve only as namespaces.
	 */
	public class A3ESIS {

		public class EXPORTACAO {

			public final static String ValidarCursoPlano = "a3esis_exportacao_validarCursoPlano";
		}
	}

	public class ALRATRO {

		public class Tables {

			public final static String desprotegerRegisto = "alratro_tables_desprotegerRegisto";
			public final static String protegerRegisto = "alratro_tables_protegerRegisto";
		}
	}

	public class CSE {

		public class Alunos {

			public class FichaAluno {

				public final static String InscreverUC = "cse_alunos_ficha_inscreverUC";
				/**
				 * The name TabuladorDadosMilitares recurs under CSE, CSS, CSD and CSP with a
				 * different value in each, so the enclosing path decides which key is read.
				 */
				public final static String TabuladorDadosMilitares = "cse_alunos_ficha_dadosMilitaresAlunos";
			}
		}

		public class Curriculum {

			public class Cursos {

				public final static String AssociarDepartamento = "cse_curriculum_cursos_associarDepartamento";
				public final static String EliminarAssociacaoDepartamento = "cse_curriculum_cursos_eliminarAssociacaoDepartamento";
			}

			public class UnidadesCurriculares {

				public final static String DesprotegerRegistos = "cse_uc_desprotegerRegistos";
				public final static String ProtegerRegistos = "cse_uc_protegerRegistos";
			}
		}
	}

	public class CSS {

		public class Candidatos {

			public class FichaCandidato {

				public final static String TabuladorDadosMilitares = "css_candidatos_ficha_dadosMilitaresCandidatos";
			}
		}
	}

	public class CSD {

		public class Docentes {

			public class FichaDocente {

				public final static String TabuladorDadosMilitares = "csd_docentes_ficha_dadosMilitaresDocente";
			}
		}
	}

	public class CSP {

		public class Funcionarios {

			public class FichaFuncionario {

				public final static String TabuladorDadosMilitares = "csp_funcionarios_ficha_dadosMilitaresFuncionario";
			}
		}
	}

	public class DOCUMENTOS {

		public class Funcionarios {
			
			public class GestaoDocumentos {
				
				public final static String DelegarDocumentos = "documentos_funcionarios_gestaoDocumentos_csp_funcionarios_ficha_delegarDocumentos";				
			}
			
			public class GestaoRequerimentos {
				
				public final static String DelegarRequisicoes = "documentos_funcionarios_gestaoDocumentos_csp_funcionarios_ficha_delegarRequerimentos";
			}
		}
	}
	
	public class CXA {

		public class InstituicoesFinanceiras {

			public class SeriesDocumentos {

				public final static String GerirSeriesFaturacao = "cxa_instituicoesfinanceiras_seriesdocumentos_criarseriefaturacao";
			}
		}
	}
	
	/**
	 * Unlike the other groups, these constants sit directly in PREVINA with no deeper nesting.
	 */
	public class PREVINA {
		public final static String previnaAcompanhamentoAcademico = "previna_homedocente_previnaacompanhamentoacademico";
		public final static String previnaMachineLearningProcessor = "previna_gestaoanalise_previnamachinelearningprocessor";
	}

}

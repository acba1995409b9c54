/*
 * Holds four string constants that name curricular and extracurricular activities and their
 * tables, for use as fixed business identifier labels.
 */
package pt.bratevex.alratro.entities.csenet.atividadescurriculares;

public class AtividadesCurricularesUtils {

    public static final String ATIVIDADE_CURRICULAR_BUSINESS_ID   = "Atividade curricular";
    public static final String ATIVIDADE_EXTRACURRICULAR_BUSINESS_ID   = "Atividade extracurricular";
    public static final String TABELA_ATIVIDADE_CURRICULAR_BUSINESS_ID   = "Tabela atividade curricular";
    public static final String TABELA_ATIVIDADE_EXTRACURRICULAR_BUSINESS_ID = "Tabela atividade extracurricular";

}

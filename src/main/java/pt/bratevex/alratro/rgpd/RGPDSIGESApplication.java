/*
 * Registers four consent definitions with the RGPD manager. Each is built as a fresh
 * ConsentDefinition with a Portuguese title and description, an English translation, a business
 * ID, a profile ID and flags, and is then passed to addConsentDefinition in turn. All four start
 * disabled and need neither e-mail confirmation nor uploaded proof; only the RAIDES statistics
 * consent is mandatory. deletePersonalData does no work and returns null.
 */
package pt.bratevex.alratro.rgpd;

import java.io.IOException;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rgpd.api.ActionResult;
import pt.bratevex.dif.rgpd.api.ConsentDefinition;
import pt.bratevex.dif.rgpd.api.IRGPDApplicationSpecific;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryException;

/**
 * Declares the ALRATRO consent definitions and registers each with the RGPD manager.
 */
public class RGPDSIGESApplication implements IRGPDApplicationSpecific {
    
    @Override
    public void declareConsents(RGPDManager rgpdManager) throws DocumentRepositoryException, DataSetException, IOException {
        
        // One variable is reused, but each definition gets a new instance before it is filled, so
        // no settings carry over from one to the next.
        ConsentDefinition consentDef;
        
        // Consent for supplying personal data to the national RAIDES survey, for the
        // alunosLeccionamento profile.
        consentDef = new ConsentDefinition();
        
        consentDef.setTitle("Autorizo a recolha dos meus dados pessoais por forma a que seja possível à Instituição de Ensino fornecer dados aos inquéritos estatísticos nacionais");
        consentDef.setDescription("O RAIDES é um o inquérito anual ao Registo de Alunos Inscritos e Diplomados do Ensino Superior, de âmbito nacional, dirigido a todos os estabelecimentos do ensino superior, que visa caracterizar o sistema de ensino superior, na vertente de alunos inscritos e diplomados.<br/>" +
        		"A realização deste inquérito é dirigida pela DGEEC (Direção Geral de Estatísticas da Educação e Ciência), e o seu preenchimento é obrigatório por imposição legal.<br/>" +
        		"Por esta razão é obrigatória a obtenção do seu consentimento"
        		);
        // The English text mirrors the Portuguese title and description above, passed as language,
        // then title, then description.
        consentDef.addTranslation("en", "I authorize the gathering of my personal data to enable the institution to provide data for national inquiries", "RAIDES is an annual survey of enrolled and graduated students of national higher education, aimed at all higher education establishments, "
        		+ "which aims to characterize the higher education system in the field of enrolled students and graduates.<br/>This survey is conducted by DGEEC (General Directorate of Education and Science Statistics), "
        		+ "and its completion is mandatory by law. <br/>"
        		+ "For this reason it is mandatory to obtain your consent.");
        // Each of the four definitions uses a different business ID.
        consentDef.setBusinessId("alunosGatherPersonalDataForRAIDES");
        consentDef.setProfileId("alunosLeccionamento");
        // Mandatory and enabled are set separately, so this consent is marked mandatory while also
        // disabled.
        consentDef.setEnabled(false);
        consentDef.setMandatory(true);
        consentDef.setMustConfirmBymail(false);
        consentDef.setMustUploadProof(false);
        
        rgpdManager.addConsentDefinition(consentDef);
        
        // Consent for administrative staff and teachers to see a student's personal contacts, for
        // the alunos profile.
        consentDef = new ConsentDefinition();
        
        consentDef.setTitle("Autorizo a consulta dos meus contactos pessoais pelos funcionários administrativos e pelos meus docentes");
        consentDef.setDescription("Autorizo a consulta dos meus contactos pessoais (número de telefone, morade e email pessoal) pelos funcionários administrativos e pelos meus docentes nos serviços de gestão da minha informação como por exemplo: Lançamento de notas, sumários, faltas, pedido de revisão de notas, requisição de documentos ou requerimentos, e outros serviços similares.");
        consentDef.addTranslation("en", "I authorize the consultation of my personal contacts by administrative staff and my teachers", 
        		"I authorize the consultation of my personal contacts (telephone number, address and personal email) by administrative staff and my teachers in the services of management of my information such as: Release of notes,"
        		+ " summaries, absences, application for review of notes, requisition of documents or applications, and other similar services.");
        consentDef.setBusinessId("alunosShowPersonalContactsToBO");
        consentDef.setProfileId("alunos");
        consentDef.setEnabled(false);
        consentDef.setMandatory(false);
        consentDef.setMustConfirmBymail(false);
        consentDef.setMustUploadProof(false);
        
        rgpdManager.addConsentDefinition(consentDef);
        
        // The same kind of consent for the docentes profile, limited by its text to administrative
        // staff.
        consentDef = new ConsentDefinition();
        
        consentDef.setTitle("Autorizo a consulta dos meus contactos pessoais pelos funcionários administrativos");
        consentDef.setDescription("Autorizo a consulta dos meus contactos pessoais (número de telefone e email pessoal) pelos funcionários administrativos  nos serviços de gestão da minha informação como por exemplo: Consulta de pautas, notas e sumários, horários, pedido de revisão de notas, e outros serviços similares.");
        consentDef.addTranslation("en", "I authorize the consultation of my personal contacts by administrative staff", 
        		"I authorize the consultation of my personal contacts (telephone number and personal email) by administrative staff in the services of management of my information such as: Consultation of guidelines, notes and summaries,"
        		+" schedules, application for review of grades, and other similar services.");
        consentDef.setBusinessId("docentesShowPersonalContactsToBO");
        consentDef.setProfileId("docentes");
        consentDef.setEnabled(false);
        consentDef.setMandatory(false);
        consentDef.setMustConfirmBymail(false);
        consentDef.setMustUploadProof(false);
        
        rgpdManager.addConsentDefinition(consentDef);
        
        // Consent for using the personal e-mail for contacts; unlike the three above, it has no
        // profile ID.
        consentDef = new ConsentDefinition();
        
        consentDef.setTitle("Autorizo a utilização do meu email pessoal para contactos");
        consentDef.setDescription("Autorizo a utilização do meu email pessoal para contactos relacionados com os serviços de gestão da minha informação como por exemplo: Lançamento de notas, sumários, faltas, pedido de revisão de notas, requisição de documentos ou requerimentos, e outros serviços similares.");
        consentDef.addTranslation("en", "I authorize the use of my personal email address", 
        		"I authorize the use of my personal email for contacts related to the services of management of my information such as: Release of notes, summaries, faults, application for review of notes, request of documents or applications, "
        		+ "and other similar services.");
        consentDef.setBusinessId("individuoUsoMailPessoal");
        consentDef.setProfileId(null);
        consentDef.setEnabled(false);
        consentDef.setMandatory(false);
        consentDef.setMustConfirmBymail(false);
        consentDef.setMustUploadProof(false);
        // Only this definition sets answeredWhenDisabled, to true; the others keep
        // ConsentDefinition's default.
        consentDef.setAnsweredWhenDisabled(true);
        
        rgpdManager.addConsentDefinition(consentDef);
        
    }

    /**
     * Returns null without deleting anything, so no ActionResult is produced for the given user
     * ID.
     */
    @Override
    public ActionResult deletePersonalData(String userID) {
        return null;
    }

}

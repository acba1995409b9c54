/*
 * Fills three computed grid columns for internship rows: student name, course code and curricular
 * unit. prepareData has to run first. It gathers student and inscription id pairs from the page of
 * results, queries students with their inscriptions in one statement, and indexes the rows by
 * student id and by inscription register id. getValue then unwraps each row, either an internship
 * or a location holding one, and answers the requested column from those caches.
 */
package pt.bratevex.alratro.gestaoentidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterExtendedSQL;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.EstagiosLocal;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;

public class GestaoEntidadesAlunosCalcField extends AbstractCalcField {
  
  /**
   * Keyed by student id; when a student matches several inscription rows, the last row put wins,
   * but name and course come from the student and are the same in each row.
   */
  private Map<Long, Object[]> alunosCache = null;
  
  /**
   * Keyed by inscription register id; only rows that actually joined an inscription are stored
   * here.
   */
  private Map<Long, Object[]> ucCache = null;

  public GestaoEntidadesAlunosCalcField() {
    super();
  }

  @Override
  public String getOrderByField() {
    return null;
  }

  @Override
  public String getValue(Object record, String calcFieldID) {
    // Rows of any other type leave estagios null, and every column then returns null.
    Estagios estagios = null;
    
    if(record instanceof EstagiosLocal)
      estagios = ((EstagiosLocal)record).getEstagios();
    else if(record instanceof Estagios)
      estagios = (Estagios)record;
     
    if(estagios != null)
    {
      if(calcFieldID.equals("aluno"))
      {        
        if(estagios.getIdAluno() != null)
        {
          Long idAluno = estagios.getIdAluno();
          
          if(idAluno != null)
          {
            Object[] aluno = alunosCache.get(idAluno);
            
            // Index 3 is the full name, following the field order used in prepareData.
            if(aluno != null)
              return aluno[3].toString();
          }
        }
      }
      else if(calcFieldID.equals("codeCurso"))
      {        
        if(estagios.getIdAluno() != null)
        {
          Long idAluno = estagios.getIdAluno();
          if(idAluno != null)
          {
            Object[] aluno = alunosCache.get(idAluno);
            
            if(aluno != null)
              return aluno[1].toString();
          }
        }
      }      
      else if(calcFieldID.equals("uc"))
      {
        if(estagios.getIdInscri() != null)
        {
          Long idInscri = estagios.getIdInscri();
          
          if(idInscri != null)
          {
            Object[] uc = ucCache.get(idInscri);
            
            if(uc != null)
              return "["+uc[5].toString()+"] "+uc[6].toString();
          }          
        }        
      }
    }
    
    return null;
  }

  @Override
  public void prepareData(List<IBeanAttributes> results) {
    try {
      // Stays empty for an empty page; otherwise the property path depends on the row type,
      // because location rows reach the student id through their estagios association.
      String idAlunoBean = "";
      
      if(!results.isEmpty())
      {
        IBeanAttributes record = results.get(0);
        if(record instanceof EstagiosLocal)
          idAlunoBean = "estagios.idAluno";
        else if(record instanceof Estagios)
          idAlunoBean = "idAluno";  
      }
      
      // Each record contributes a pair of student id and inscription id.
      String listaParesIDsFilter = CollectionUtils.listToCommaSeparatedString(results, new String[]{idAlunoBean,"ID_INSCRI_NOT_NULL"});
      
      // A pair whose second value came out empty ends in ",)", which is not valid SQL, so "(7,)"
      // is rewritten as "(7,-1)" to line up with the -1 sentinel used in the filter.
      if(StringUtils.isNotBlank(listaParesIDsFilter) && listaParesIDsFilter.contains(",)"))
      {
        listaParesIDsFilter = listaParesIDsFilter.replace(",)", ",-1)");
      }
      
      // The left outer joins keep students without inscriptions. Their registerId becomes -1 and
      // still matches a pair carrying -1. A pair carrying -1 also matches every row of that student.
      List<Object[]> alunos = Alunos.getDataSetInstance().query()
          .addJoin(Alunos.FK().individuo(), JoinType.NORMAL)      
          .addJoin(Alunos.FK().histaluns().histPeriodoses().inscris(), JoinType.LEFT_OUTER_JOIN)
          .addJoin(Alunos.FK().histaluns().histPeriodoses().inscris().tableDiscip(), JoinType.LEFT_OUTER_JOIN)          
          .addFilter(new FilterExtendedSQL("(({idAluno},nvl({registerId},-1)) in ("+listaParesIDsFilter+") or ({idAluno},-1) in ("+listaParesIDsFilter+"))",
                                           "idAluno","idAluno","registerId",Alunos.FK().histaluns().histPeriodoses().inscris().REGISTERID())
                      )
          .addFields("idAluno",
                     Alunos.FK().id().CODECURSO(),
                     Alunos.FK().id().CODEALUNO(),
                     Alunos.FK().individuo().NAMECOMPLETO(),
                     Alunos.FK().histaluns().histPeriodoses().inscris().REGISTERID(),
                     Alunos.FK().histaluns().histPeriodoses().inscris().id().CODEDISCIP(),
                     Alunos.FK().histaluns().histPeriodoses().inscris().tableDiscip().DESCDISCIP()
                    )
          .asSelectedColumnsList();
      
      // The caches are replaced rather than cleared, so entries from an earlier page never carry
      // over.
      alunosCache = new HashMap<Long, Object[]>();
      ucCache = new HashMap<Long, Object[]>();
      
      for (Object[] aluno : alunos) {
        //ID_ALUNO, CODECURSO, CODEALUNO, NAMECOMPLETO, REGISTERID, CODEDISCIP, DESCDISCIP ==> According to Fields
        alunosCache.put((Long)aluno[0], aluno);
        // Rows from the outer join that found no inscription have a null register id and go only
        // into the student cache.
        if(aluno[4] != null)
          ucCache.put((Long)aluno[4], aluno);
      }            
    }
    catch (DataSetException e) {
      // The error is printed and the caches are emptied, so getValue returns null for every column.
      e.printStackTrace();
      alunosCache = new HashMap<Long, Object[]>();
      ucCache = new HashMap<Long, Object[]>();
    }    
  }

}

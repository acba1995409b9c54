/*
 * Base for stages that list internships in grids fed by AJAX calls. One handler returns
 * internships with their type and status descriptions and adds no entity filter. The other returns
 * the internship locations of the entity whose code the subclass supplies, filtered to that entity
 * and sorted by student. Both attach one shared calculated-field helper that fills student name,
 * course code and curricular unit from a batch query, and both set all four REST action flags on
 * the response. The two required dates are bound to the grid form.
 */
package pt.bratevex.alratro.gestaoentidade;

import java.util.Date;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.alratro.model.data.cse.Estagios;
import pt.bratevex.alratro.model.data.cse.EstagiosLocal;

public abstract class AbstractGestaoEstagiosEntidade {
  
  @Context
  protected IDIFContext context;
  
  /**
   * Subclasses supply the entity code; when it is null, the per-entity handler returns null
   * instead of a grid.
   */
  protected abstract Long getCodeEntidad();

  @Parameter(constraints = "required", linkToForm = "listaEstagiosEntidadesGrid")
  protected Date      listaEstagiosEntidadesGriddataFim;

  @Parameter(constraints = "required", linkToForm = "listaEstagiosEntidadesGrid")
  protected Date      listaEstagiosEntidadesGriddataInicio;

  
  @OnAJAX("listaEstagiosAJAX")
  public IJSONResponse getListaEstagios() throws Exception {
    // No filter is added to this grid, so it is not limited to one entity.
    JSONResponseDataSetGrid<Estagios> response = new JSONResponseDataSetGrid<Estagios>(Estagios.getDataSetInstance());
    
    response.addFields(Estagios.Fields.values());
    response.addField(Estagios.FK().tableTipoEstagio().DESCRICAO(), JoinType.NORMAL);
    // Status is joined with a left outer join, so internships without a status are kept, with an
    // empty description.
    response.addField(Estagios.FK().tableStatus().DESCSTATUS(), JoinType.LEFT_OUTER_JOIN);
    response.addField(Estagios.FK().tableTipoEstagio().ID());
    response.addField(Estagios.FK().tableTipoEstagio().DESCRICAO());
    response.addField(Estagios.FK().ID());
    response.addField(Estagios.FK().IDALUNO());
    response.addField(Estagios.FK().TEMA());
    response.addField(Estagios.FK().DATEINICIO());
    response.addField(Estagios.FK().DATEFIM());
    response.addField(Estagios.FK().REGISTERID());
    
    response.addField(Estagios.FK().tableStatus().DESCSTATUS());
        
    response.addField(Estagios.FK().IDINSCRI());
    // Exposes idInscri under the name ID_INSCRI_NOT_NULL with -1 in place of null; the calculated
    // field reads this column to build its student and inscription pairs.
    response.addSQLExpressionField("ID_INSCRI_NOT_NULL", "nvl({idInscri},-1)", StandardBasicTypes.BIG_DECIMAL, "idInscri", "idInscri");    
    
    // One instance serves all three calculated columns, so the caches filled by its prepareData
    // are shared by name, unit and course.
    GestaoEntidadesAlunosCalcField calcField = new GestaoEntidadesAlunosCalcField();
    response.addCalculatedField("aluno", calcField);
    response.addCalculatedField("uc", calcField);
    response.addCalculatedField("codeCurso", calcField);    
    
    response.setHandleRESTActions(true, true, true, true);
    return response;
  }
  
  @OnAJAX("listaEstagiosPorEntidadeAJAX")
  public IJSONResponse getListaEstagiosPorEntidadeAJAX() {
    if(getCodeEntidad() != null)
    {
      JSONResponseDataSetGrid<EstagiosLocal> response = new JSONResponseDataSetGrid<EstagiosLocal>(
              EstagiosLocal.getDataSetInstance());      
      
      response.addFields(EstagiosLocal.Fields.values());
      response.addField(EstagiosLocal.FK().tableEntidades().CODEENTIDAD());
      response.addField(EstagiosLocal.FK().tableEntidades().NAMEENTIDAD());      

      
      response.addField(EstagiosLocal.FK().estagios().tableTipoEstagio().ID());
      response.addField(EstagiosLocal.FK().estagios().tableTipoEstagio().DESCRICAO());
      
      response.addField(EstagiosLocal.FK().estagios().ID());
      response.addField(EstagiosLocal.FK().estagios().IDALUNO());
      response.addField(EstagiosLocal.FK().estagios().TEMA());
      response.addField(EstagiosLocal.FK().estagios().DATEINICIO());
      response.addField(EstagiosLocal.FK().estagios().DATEFIM());
      response.addField(EstagiosLocal.FK().estagios().REGISTERID());
      
      response.addField(EstagiosLocal.FK().estagios().tableStatus().DESCSTATUS());
      
      response.addField(EstagiosLocal.FK().estagios().IDINSCRI());
      // This is the same -1 substitution, but the column is tied to the nested inscription path
      // through estagios, matching how location rows are read by the calculated field.
      response.addSQLExpressionField("ID_INSCRI_NOT_NULL", "nvl({idInscri},-1)", StandardBasicTypes.BIG_DECIMAL, 
                                       "idInscri", EstagiosLocal.FK().estagios().IDINSCRI());
      
      GestaoEntidadesAlunosCalcField calcField = new GestaoEntidadesAlunosCalcField();
      response.addCalculatedField("aluno", calcField);
      response.addCalculatedField("uc", calcField);
      response.addCalculatedField("codeCurso", calcField);      
                  
      // Default ordering is by student id ascending, so one student's locations appear together.
      response.addDefaultSort(new Sort(SortMode.ASCENDING, EstagiosLocal.FK().estagios().IDALUNO()));
      
      // The entity code is compared as a string with EQUALS, so only locations linked to that
      // entity are returned.
      response.addFilter(new Filter(EstagiosLocal.FK().tableEntidades().CODEENTIDAD(),FilterType.EQUALS,getCodeEntidad().toString()));

      response.setHandleRESTActions(true, true, true, true);

      return response;
    }
    // Reached only when getCodeEntidad is null; no grid response is produced.
    return null;
  }

}

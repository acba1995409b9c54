/*
 * Marks each protocol row in a grid "true" or "false" depending on whether the protocol is linked
 * to a candidate course. prepareData runs one distinct query over course-protocol links. It keeps
 * links whose institution course is missing or active ("S"), optionally restricted to the course
 * codes given to the constructor. getValue then checks each row's protocol id against the
 * resulting list. Before prepareData runs the list is empty, so every row reads false.
 */
package pt.bratevex.alratro.entities.calcfields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.css.CursoCandProtocolo;
import pt.bratevex.alratro.model.data.web_projeto.Protocolo;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public class ProtocoloAssociadoCursoCSS extends AbstractCalcField {

    private final Long[] cursoIDs;
    private List<Long>   protocolosAssociadosAosCursos = new ArrayList<Long>();

    public ProtocoloAssociadoCursoCSS(Long... cursoIDs) {
        this.cursoIDs = cursoIDs;
    }

    @Override
    public String getOrderByField() {
        return null;
    }

    @Override
    public String getValue(Object record, String calcFieldID) throws ConfigurationException {
        // Records must be Protocolo instances; any other type throws ClassCastException.
        Protocolo protocolo = (Protocolo) record;
        return Boolean.toString(this.protocolosAssociadosAosCursos.contains(protocolo.getId()));
    }

    @Override
    public void prepareData(List<IBeanAttributes> results) throws ConfigurationException {
        try {
            Query<CursoCandProtocolo> query = CursoCandProtocolo.getDataSetInstance().query()
                    .addField(CursoCandProtocolo.FK().protocolo().ID());
            query.setDistinct(true);

            // The left outer join keeps links that have no institution course, and the isNull
            // branch of the OR filter then accepts them.
            query.addJoin(CursoCandProtocolo.FK().cursoInstituic(), JoinType.LEFT_OUTER_JOIN);
            ((FilterSet) query.filterSet(ConditionOperator.OR))
                    .isNull(CursoCandProtocolo.FK().cursoInstituic().ACTIVO())
                    .equals(CursoCandProtocolo.FK().cursoInstituic().ACTIVO(), "S");

            // Calling the constructor with no arguments gives an empty array, not null, so the
            // course filter still applies with an empty list; only an explicit null skips it.
            if (this.cursoIDs != null) {
                query.addJoin(CursoCandProtocolo.FK().cursoInstituic().cursoCand(), JoinType.LEFT_OUTER_JOIN);
                query.in(CursoCandProtocolo.FK().cursoInstituic().cursoCand().CODECURSO(),
                        Arrays.asList(this.cursoIDs));
            }

            // Only the protocol id field is selected, and it is read back as Long so that the
            // contains check in getValue compares like types.
            this.protocolosAssociadosAosCursos = CollectionUtils.toListFromBeansAsType(
                    CursoCandProtocolo.FK().protocolo().ID(), query.asList(), Long.class);
        } catch (DataSetException e) {
            // On error the failure is passed on to the caller instead of keeping the previous list.
            throw new RuntimeException(e);
        }
    }

}

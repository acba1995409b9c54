// Stand-in for the DIF1 users model: a DIF1 user, known outside by its external id (domain name).
package pt.bratevex.dif1.model.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "USERS", schema = "DIF1")
public class Users {

    public static class FK {
        private final String path;

        public FK(String path) { this.path = path; }

        public String EXTERNALID() { return path == null ? "externalId" : path + ".externalId"; }
    }

    private Long id;

    private String externalId;

    @Id
    @Column(name = "ID")
    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    @Column(name = "EXTERNAL_ID")
    public String getExternalId() { return externalId; }

    public void setExternalId(String externalId) { this.externalId = externalId; }
}

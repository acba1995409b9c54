// Stand-in for the DIF1 users model: one key/value detail of a DIF1 user.
package pt.bratevex.dif1.model.data;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "USERDETAILS", schema = "DIF1")
public class Userdetails {

    public static class FK {
        public Users.FK users() { return new Users.FK("users"); }
    }

    public static FK FK() { return new FK(); }

    private UserdetailsId id;

    private String value;

    private Users users;

    @EmbeddedId
    public UserdetailsId getId() { return id; }

    public void setId(UserdetailsId id) { this.id = id; }

    @Column(name = "DETAIL_VALUE")
    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "USER_ID", insertable = false, updatable = false)
    public Users getUsers() { return users; }

    public void setUsers(Users users) { this.users = users; }
}

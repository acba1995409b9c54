// Stand-in for the DIF1 users model: key of a user detail (user and detail key).
package pt.bratevex.dif1.model.data;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class UserdetailsId implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String key;

    @Column(name = "USER_ID")
    public Long getUserId() { return userId; }

    public void setUserId(Long userId) { this.userId = userId; }

    @Column(name = "DETAIL_KEY")
    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    @Override
    public boolean equals(Object other) {
        return other instanceof UserdetailsId && Objects.equals(userId, ((UserdetailsId) other).userId) && Objects.equals(key, ((UserdetailsId) other).key);
    }

    @Override
    public int hashCode() { return Objects.hash(userId, key); }
}

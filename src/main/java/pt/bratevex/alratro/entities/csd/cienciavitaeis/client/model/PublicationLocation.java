/*
 * Holds a city string and a Country3 object. With no @JsonProperty, Jackson binds them under the
 * keys "city" and "country".
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.client.model;

public class PublicationLocation {

    public String city;
    public Country3 country;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Country3 getCountry() {
        return country;
    }

    public void setCountry(Country3 country) {
        this.country = country;
    }

}

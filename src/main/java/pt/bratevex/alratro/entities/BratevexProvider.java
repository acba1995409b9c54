/*
 * Registers a provider through its annotation and exposes the same display name as a constant.
 */
package pt.bratevex.alratro.entities;

import pt.bratevex.dif.dem.annotations.entities.ProviderDefinition;

@ProviderDefinition(id = "bratevex", name = "Fornecedor Exemplo")
public class BratevexProvider {
    public final static String NAME = "Fornecedor Exemplo";
}

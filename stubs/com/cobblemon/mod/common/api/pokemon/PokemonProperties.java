// Stand-in for Cobblemon's PokemonProperties: "<species> key=value ..." (level, nature, uncatchable),
// and the Pokémon and entity made from them.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    @Nullable
    private String species;
    @Nullable
    private Integer level;
    @Nullable
    private String nature;
    private boolean uncatchable;

    public void setLevel(@Nullable Integer level) {
        this.level = level;
    }

    public void setNature(@Nullable String nature) {
        this.nature = nature;
    }

    public Pokemon create() {
        if (species == null) throw new IllegalStateException("No species given");
        return new Pokemon(new Species(species), level == null ? 1 : level, nature == null ? "hardy" : nature, uncatchable);
    }

    public PokemonEntity createEntity(Level world) {
        return new PokemonEntity(world, create());
    }

    public static final class Companion {
        private Companion() {}

        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String token : text.trim().split("\\s+")) {
                int eq = token.indexOf('=');
                if (eq < 0) {
                    properties.species = token.toLowerCase();
                    continue;
                }
                String value = token.substring(eq + 1);
                switch (token.substring(0, eq).toLowerCase()) {
                    case "level" -> properties.level = Integer.parseInt(value);
                    case "nature" -> properties.nature = value;
                    case "uncatchable" -> properties.uncatchable = Boolean.parseBoolean(value);
                    // Keys other than level, nature and uncatchable are dropped in this stub,
                    // while Cobblemon's parser reads many more, such as shiny and gender.
                    default -> { }
                }
            }
            return properties;
        }
    }
}

// Stand-in for Cobblemon's Species: a species by name.
package com.cobblemon.mod.common.pokemon;

public record Species(String name) {
    public String getName() {
        return name;
    }
}

// Stand-in for DataFixerUpper's Type: the data fixer type of a block entity; none are used here.
package com.mojang.datafixers.types;

public interface Type<A> {
}

// Stand-in for DataFixerUpper's Codec: writes a value in a format.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}

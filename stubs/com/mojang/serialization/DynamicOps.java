// Stand-in for DataFixerUpper's DynamicOps: a format values are written in.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
